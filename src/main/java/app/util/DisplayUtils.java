/*
 * Reads screen sizes in pixels, converts dp to pixels and reports the SDK level. Sizes and the
 * context-based conversion come from that context's display metrics, so they follow whatever
 * density and orientation those metrics hold at the time of the call.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.zaltatro.cloudplayer.CloudPlayerApplication;

public class DisplayUtils {

    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static int getScreenWidth(Context context) {
        return getScreenSize(context)[0];
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel, e.g. 3 dp at density 1.5 gives 4.5
     * + 0.5 = 5.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Uses the system resources' density instead of a context's.
     */
    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * The screen size, e.g. "1920x1080": stays the same on one device.
     */
    public static String getDeviceSuffix() {
        int[] size = getScreenSize(CloudPlayerApplication.getAppContext());
        return size[0] + "x" + size[1];
    }
}
