/*
 * Header contract: reports its height, draws itself at dstY against a BaseLyricView, and takes a
 * text size and a gravity.
 */
package app.lyrics.core.cell.view;

import android.graphics.Canvas;

import com.zaltatro.framework.lyric3.BaseLyricView;

/**
 * Drawn above the first lyric row.
 */
public interface CellHeader {

    float getHeight();

    void draw(Canvas canvas, float dstY, BaseLyricView view);

    void setTextSize(float size);

    void setGravity(int gravity);
}
