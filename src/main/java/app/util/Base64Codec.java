/*
 * Decodes Base64 text to bytes using Android's default flags.
 */
package app.util;

import android.util.Base64;

public class Base64Codec {

    public static byte[] decodeBase64(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
