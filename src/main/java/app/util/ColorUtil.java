package app.util;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

public class ColorUtil {

    /**
     * The same colour with its alpha set to fraction (0..1) of full.
     */
    public static int applyAlpha(int color, float fraction) {
        return Color.argb(Math.round(255 * fraction), Color.red(color), Color.green(color), Color.blue(color));
    }

    public static ColorFilter createColorFilter(int color) {
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
