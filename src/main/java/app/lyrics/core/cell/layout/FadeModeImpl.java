package app.lyrics.core.cell.layout;

import app.lyrics.core.cell.view.LyricCell;

import com.zaltatro.framework.lyric3.BaseLyricView;

public interface FadeModeImpl {

    /**
     * @param dstY the row's distance from the playing row's place in the view
     */
    int getAlpha(float dstY, BaseLyricView view, LyricCell cell);
}
