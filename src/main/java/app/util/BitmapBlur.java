package app.util;

import android.content.Context;
import android.graphics.Bitmap;

public class BitmapBlur {

    /**
     * Box blur of the given radius, run twice over rows and columns (close to a gaussian blur).
     * Returns the input bitmap unchanged when blurring fails.
     */
    public static Bitmap blurSafe(Context context, Bitmap source, int radius) {
        try {
            int w = source.getWidth();
            int h = source.getHeight();
            int[] pixels = new int[w * h];
            source.getPixels(pixels, 0, w, 0, 0, w, h);
            int[] tmp = new int[w * h];
            for (int pass = 0; pass < 2; pass++) {
                boxBlur(pixels, tmp, w, h, radius);
                boxBlur(tmp, pixels, h, w, radius);
            }
            Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            out.setPixels(pixels, 0, w, 0, 0, w, h);
            return out;
        } catch (Throwable e) {
            e.printStackTrace();
            return source;
        }
    }

    /**
     * Blurs each row of src (w x h) and writes it transposed into dst (h x w).
     */
    private static void boxBlur(int[] src, int[] dst, int w, int h, int radius) {
        int div = radius * 2 + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            long a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = src[row + Math.min(Math.max(i, 0), w - 1)];
                a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                dst[x * h + y] = (int) (a / div) << 24 | (int) (r / div) << 16 | (int) (g / div) << 8 | (int) (b / div);
                int p1 = src[row + Math.min(x + radius + 1, w - 1)];
                int p0 = src[row + Math.max(x - radius, 0)];
                a += (p1 >>> 24) - (p0 >>> 24);
                r += ((p1 >> 16) & 0xff) - ((p0 >> 16) & 0xff);
                g += ((p1 >> 8) & 0xff) - ((p0 >> 8) & 0xff);
                b += (p1 & 0xff) - (p0 & 0xff);
            }
        }
    }
}
