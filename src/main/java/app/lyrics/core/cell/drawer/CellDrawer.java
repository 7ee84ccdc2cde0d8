package app.lyrics.core.cell.drawer;

/**
 * Draws rows in the CUSTOM render mode.
 */
public interface CellDrawer {
}
