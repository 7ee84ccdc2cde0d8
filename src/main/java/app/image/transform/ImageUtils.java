/*
 * Static helpers that wrap Glide loads. Two methods turn a URL template into a concrete size by
 * replacing its "{size}" path segment. One loads a blurred image and one builds a tinted gradient
 * background from the image's palette. The rest load into an ImageView with the default
 * placeholder and error mipmaps, with the rounded-corner loads using RoundedTransformation.
 */
package app.image.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.palette.graphics.Palette;

import com.zaltatro.cloudplayer.tv.R;

import app.util.ColorUtil;
import app.util.DisplayUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 图片加载
 */
public class ImageUtils {

    /**
     * 大图
     *
     * @param url
     * @return
     */
    public static String toLargeUrl(String url) {
        // Null or empty input comes back unchanged; every "/{size}/" segment is replaced, so
        // ".../{size}/a.jpg" becomes ".../480/a.jpg".
        if (!TextUtils.isEmpty(url)) {
            url = url.replace("/{size}/", "/480/");
        }
        return url;
    }

    /**
     * 缩略图
     *
     * @param url
     * @return
     */
    public static String toSmallUrl(String url) {
        // Same substitution as toLargeUrl but with 240, for thumbnails.
        if (!TextUtils.isEmpty(url)) {
            url = url.replace("/{size}/", "/240/");
        }
        return url;
    }

    /**
     * 模糊效果
     *
     * @param context
     * @param url
     * @param view
     */
    public static void loadBlurred(Context context, String url, ImageView view) {
        // Fixed radius 25; BlurTransformation also shrinks the crop to a quarter size, so the view
        // shows an upscaled blurred image.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .transform(new BlurTransformation(context, 25)).into(view);
    }

    /**
     * 动态背景
     *
     * @param context
     * @param url
     * @param view
     */
    public static void loadPaletteBackground(final Context context, String url, final ImageView view) {
        // The bitmap goes to a custom target instead of the view, so it is only used to compute
        // the background and never becomes the view's image.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        // The dark vibrant swatch is null when the palette finds no such colour,
                        // which the null checks below handle.
                        Palette.Swatch swatch = Palette.generate(bitmap).getDarkVibrantSwatch();
                        if (swatch == null) {
                            swatch = Palette.generate(bitmap).getDarkVibrantSwatch();
                        }
                        int maskColor;
                        // Without a swatch the mask falls back to a fixed translucent black;
                        // otherwise it uses the swatch colour passed through applyAlpha with 0.7.
                        if (swatch == null) {
                            maskColor = Color.parseColor("#66000000");
                        } else {
                            maskColor = ColorUtil.applyAlpha(swatch.getRgb(), 0.7f);
                        }

                        // With ratio 1, overlayHeight equals the screen height, so both gradients
                        // span the full screen height.
                        int ratio = 1;

                        int[] screenSize = DisplayUtils.getScreenSize(context);
                        int screenHeight = screenSize[1];


                        int overlayHeight = screenHeight * ratio;

                        ShapeDrawable topOverlay = new ShapeDrawable(new RectShape());
                        // Fades from translucent black at y 0 to transparent at overlayHeight;
                        // CLAMP keeps the end colours beyond that range.
                        Shader topShader = new LinearGradient(
                                0, 0, 0, overlayHeight,
                                new int[]{Color.parseColor("#4d000000"), 0},
                                new float[]{0.0F, 1.0F},
                                Shader.TileMode.CLAMP);
                        topOverlay.getPaint().setShader(topShader);


                        ShapeDrawable bottomOverlay = new ShapeDrawable(new RectShape());
                        // The ramp starts at screenHeight minus overlayHeight, which is 0 with
                        // ratio 1, and darkens toward screenHeight. Coordinates use the screen
                        // height, not the view's, so a shorter view shows only the upper part of
                        // each ramp.
                        Shader bottomShader = new LinearGradient(0, screenHeight - overlayHeight, 0, screenHeight,
                                new int[]{0, Color.parseColor("#1F000000")},
                                new float[]{0.0F, 1.0F},
                                Shader.TileMode.CLAMP);
                        bottomOverlay.getPaint().setShader(bottomShader);

                        Drawable drawable = new ColorDrawable(maskColor);
                        // Layers draw in array order: the solid mask first, then the top and
                        // bottom gradients over it.
                        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{drawable, topOverlay, bottomOverlay});
                        // Only the background changes, so any image the view already shows stays
                        // drawn on top of it.
                        view.setBackgroundDrawable(layerDrawable);
                    }

                    // The background holds only colours and shaders, not the bitmap, so nothing
                    // needs undoing when the load is cleared.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }


                });
    }

    /**
     * 加载图片
     *
     * @param context
     * @param resourceId
     * @param view
     */
    public static void loadPlaceholderResource(Context context, Integer resourceId, ImageView view) {
        // Loads a resource id as a bitmap, showing the default mipmap while loading and the error
        // mipmap on failure.
        Glide.with(context)
                .asBitmap()
                .placeholder(R.mipmap.ic_default)
                .error(R.mipmap.ic_error)
                .load(resourceId)
                .into(view);
    }


    /**
     * 圆角
     *
     * @param context
     * @param url
     * @param view
     * @param radius
     */
    public static void loadRounded(Context context, String url, ImageView view, int radius) {
        // The int radius is widened to float and used for all four corners.
        Glide.with(context)
                .asBitmap()
                .placeholder(R.mipmap.ic_default)
                .error(R.mipmap.ic_error)
                .load(url)
                .transform(new RoundedTransformation(radius)).into(view);
    }

    public static void loadRoundedWithCorners(Context context, String url, ImageView view,
                                              int topLeft, int topRight, int botLeft, int botRight) {
        // The constructor takes corners in the order left-top, right-top, right-bottom,
        // left-bottom, so botRight is passed before botLeft to match.
        Glide.with(context)
                .asBitmap()
                .placeholder(R.mipmap.ic_default)
                .error(R.mipmap.ic_error)
                .load(url)
                .transform(new RoundedTransformation(topLeft, topRight, botRight, botLeft)).into(view);
    }
}
