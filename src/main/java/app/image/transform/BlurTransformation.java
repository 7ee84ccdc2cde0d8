package app.image.transform;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import f.a.a.q.p.a0.e_2;
import f.a.a.q.r.d.l_2;

import java.security.MessageDigest;

/**
 * 图片模糊处理
 */
public class BlurTransformation extends l_2 {

    private Context context;
    private int radius;

    public BlurTransformation(Context context, int radius) {
        this.context = context;
        this.radius = radius;
    }

    @Override
    public Bitmap c(@NonNull e_2 pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bitmap = super.c(pool, toTransform, outWidth, outHeight);
        // Quarter size in each dimension, e.g. 400x300 becomes 100x75, so the blur works on a
        // sixteenth of the pixels. Sides under 4 px become 0, which createScaledBitmap rejects.
        Bitmap scale = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 4, bitmap.getHeight() / 4, true);
        return app.util.BitmapBlur.blurSafe(context, scale, radius);
    }

    @Override
    public void b(@NonNull MessageDigest messageDigest) {

    }
}
