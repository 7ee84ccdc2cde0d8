package app.lyrics.core.cell.layout;

/**
 * Layout of a lyric row; the view hands it to each row.
 */
public interface CellLayout {
}
