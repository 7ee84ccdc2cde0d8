/*
 * Center-crops an image for Glide, shrinks it to a quarter of each side and blurs the result
 * through BitmapBlur.blurSafe with a fixed radius. The cache key, equality and hash code are all
 * built from the class name plus the radius, so two instances with the same radius share cached
 * results.
 */
package app.image.transform;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.security.MessageDigest;

/**
 * 图片模糊处理
 */
public class BlurTransformation extends CenterCrop {

    private Context context;
    private int radius;

    public BlurTransformation(Context context, int radius) {
        this.context = context;
        this.radius = radius;
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bitmap = super.transform(pool, toTransform, outWidth, outHeight);
        // Integer division on both sides, so a 481x360 crop becomes 120x90 before blurring.
        Bitmap scale = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 4, bitmap.getHeight() / 4, true);
        return app.util.BitmapBlur.blurSafe(context, scale, radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // For radius 25 the hashed string is the class name with "25" appended, so each radius
        // gets its own disk cache entry.
        messageDigest.update((getClass().getName() + radius).getBytes(Key.CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        // The context is ignored here, so only the radius decides equality.
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return (getClass().getName() + radius).hashCode();
    }
}
