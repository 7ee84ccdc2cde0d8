/*
 * Band with bounds, a style and a visible flag; draw uses only its height, bottom minus top,
 * placed at the y the caller passes, not at top.
 */
package app.lyrics.core.cell.view;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A band drawn behind lyric rows, between top and bottom in row coordinates.
 */
public class CellRect {
    public boolean visible = true;
    private int style;
    private float top;
    private float bottom;

    public void setStyle(int style) {
        this.style = style;
    }

    public void setBounds(float top, float bottom) {
        this.top = top;
        this.bottom = bottom;
    }

    public float getTop() {
        return top;
    }

    public float getHeight() {
        return bottom - top;
    }

    /**
     * Clears the bounds and shows the band again; the style stays.
     */
    public void reset() {
        top = 0;
        bottom = 0;
        visible = true;
    }

    public void draw(Canvas canvas, int left, float y, int width, Paint paint) {
        canvas.drawRect(left, y, left + width, y + getHeight(), paint);
    }
}
