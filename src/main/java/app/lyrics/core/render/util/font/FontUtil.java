package app.lyrics.core.render.util.font;

import android.graphics.Paint;

public class FontUtil {

    /**
     * Line height of the paint's font: descent minus ascent.
     */
    public static float getTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }
}
