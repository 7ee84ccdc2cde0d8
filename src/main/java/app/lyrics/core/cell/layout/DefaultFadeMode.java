package app.lyrics.core.cell.layout;

import app.lyrics.core.cell.view.LyricCell;

import com.zaltatro.framework.lyric3.BaseLyricView;

/**
 * Alpha 255 at the playing row's place, falling linearly to 0 one view height away.
 */
public class DefaultFadeMode implements FadeModeImpl {

    @Override
    public int getAlpha(float dstY, BaseLyricView view, LyricCell cell) {
        return Math.max(0, (int) ((1 - Math.abs(dstY) / view.getHeight()) * 255));
    }
}
