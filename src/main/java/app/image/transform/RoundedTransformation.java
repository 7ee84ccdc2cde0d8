/*
 * Glide bitmap transformation that draws the input with a separate rounding radius for each
 * corner. It draws the full rounded rectangle four times, each time clipped to one quadrant of the
 * canvas, so each quadrant shows only its own corner's radius. The disk cache key, equals and
 * hashCode are all derived from the four radii.
 */
package app.image.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Arrays;

public class RoundedTransformation extends BitmapTransformation {

    /**
     * Holds the runtime class name and is written first into the disk cache key.
     */
    private final String keyId = getClass().getName();

    /**
     * Order is left-top, right-top, right-bottom, left-bottom; boxed Floats let Arrays.equals and
     * Arrays.hashCode compare the values.
     */
    private Float[] cornerRadii = new Float[4];

    /**
     * 四个角的圆角大小
     * <p>
     * 数字顺序 -> 左上，右上，右下，左下
     * <p>
     * RoundedTransformation rt = new RoundedTransformation(2f, 3f, 0f, 0f);
     *
     * @param lt 左上角
     * @param rt 右上角
     * @param rb 右下角
     * @param lb 左下角
     */
    public RoundedTransformation(float lt, float rt, float rb, float lb) {
        cornerRadii[0] = lt;
        cornerRadii[1] = rt;
        cornerRadii[2] = rb;
        cornerRadii[3] = lb;
    }

    /**
     * Sets the same radius on all four corners.
     */
    public RoundedTransformation(float allCorners) {
        cornerRadii[0] = allCorners;
        cornerRadii[1] = allCorners;
        cornerRadii[2] = allCorners;
        cornerRadii[3] = allCorners;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

        messageDigest.update(keyId.getBytes(Key.CHARSET));

        // The key is the class-name bytes followed by the four big-endian bytes of Arrays.hashCode
        // over the radii.
        final ByteBuffer radiusData = ByteBuffer.allocate(4);
        radiusData.putInt(Arrays.hashCode(cornerRadii));

        messageDigest.update(radiusData.array());

    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool,
                    @NonNull Bitmap inBitmap,
                    int outWidth,
                    int outHeight) {
        // The output keeps the input's size and ignores outWidth and outHeight; ARGB_8888 gives
        // the alpha channel that the cut corners need.
        final Bitmap roundedBitmap = pool.get(inBitmap.getWidth(), inBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        //Canvas and drawing Paint
        Canvas canvas = new Canvas(roundedBitmap);
        Paint paint = new Paint();
        // Input and canvas are the same size, so the shader maps input pixels one to one; CLAMP
        // only affects pixels outside the bitmap.
        Shader shader = new BitmapShader(inBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        //整个画布的矩形，四个角分别裁剪后各绘制一次
        RectF drawnRect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());

        //左上角矩形的圆角半径
        float lt_radius = cornerRadii[0];
        // The save and restore pair undoes each quadrant's clip; without it the clips would
        // intersect and later quadrants would draw nothing.
        canvas.save();
        //裁剪左上角矩形
        canvas.clipRect(0, 0, canvas.getWidth() / 2, canvas.getHeight() / 2);
        //画圆角左上
        canvas.drawRoundRect(drawnRect, lt_radius, lt_radius, paint);
        canvas.restore();

        float rt_radius = cornerRadii[1];
        canvas.save();
        // Halves use integer division, so on a 101-pixel-wide canvas the left quadrants end at 50
        // and the right ones start at 50, leaving no gap.
        canvas.clipRect(canvas.getWidth() / 2, 0, canvas.getWidth(), canvas.getHeight() / 2);
        canvas.drawRoundRect(drawnRect, rt_radius, rt_radius, paint);
        canvas.restore();

        float rb_radius = cornerRadii[2];
        canvas.save();
        canvas.clipRect(canvas.getWidth() / 2, canvas.getHeight() / 2, canvas.getWidth(), canvas.getHeight());
        canvas.drawRoundRect(drawnRect, rb_radius, rb_radius, paint);
        canvas.restore();

        float lb_radius = cornerRadii[3];
        canvas.save();
        canvas.clipRect(0, canvas.getHeight() / 2, canvas.getWidth() / 2, canvas.getHeight());
        canvas.drawRoundRect(drawnRect, lb_radius, lb_radius, paint);
        canvas.restore();


        return roundedBitmap;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof RoundedTransformation) {
            // Compares only the radii, element by element.
            return Arrays.equals(cornerRadii, ((RoundedTransformation) object).cornerRadii);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Mixes the class-name hash with the radii hash using Glide's Util.hashCode.
        return Util.hashCode(keyId.hashCode(),
                Arrays.hashCode(cornerRadii));
    }
}
