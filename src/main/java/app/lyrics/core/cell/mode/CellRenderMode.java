/*
 * Row render modes; LyricCell draws MARQUEE and CUSTOM through drawNormal too.
 */
package app.lyrics.core.cell.mode;

public enum CellRenderMode {
    NORMAL, MARQUEE, CUSTOM
}
