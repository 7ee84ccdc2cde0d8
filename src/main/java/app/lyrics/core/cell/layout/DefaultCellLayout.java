/*
 * Implements CellLayout, which declares no members, and adds none of its own.
 */
package app.lyrics.core.cell.layout;

public class DefaultCellLayout implements CellLayout {
}
