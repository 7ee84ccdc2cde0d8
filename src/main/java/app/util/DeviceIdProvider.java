/*
 * Reports the device model name; a null model becomes empty text.
 */
package app.util;

import android.os.Build;

public class DeviceIdProvider {

    public static String getDeviceModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }
}
