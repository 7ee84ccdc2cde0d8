/*
 * Four start-offset modes; as enum constants each is one instance, compared with ==.
 */
package app.lyrics.core.cell.mode;

public enum StartOffsetMode {
    FIRST, SECOND, MIDDLE, CUSTOM
}
