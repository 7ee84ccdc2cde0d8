/*
 * Shared singleton that draws TV-style focus decorations. These are nine-patch halos around
 * focused views, focus-dependent text colors, a 1.15 scale on focus and a focus-only background.
 * The constructor converts every size from dp to pixels and reads every color once. After that the
 * only state that changes is scaleEnabled. The draw methods take the view's Canvas, so they are
 * meant to be called from inside a view's own drawing. If the constructor throws, whatever fields
 * it hadn't yet set stay 0.
 */
package app.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.cloudplayer.CloudPlayerApplication;
import com.zaltatro.cloudplayer.tv.R;

public class FocusHighlighter {
    private static final float SCALE_FOCUSED = 1.15f;
    private static final int ANIM_DURATION = 250;


    /**
     * Pixel size of each style's content area inside its nine-patch. drawFocus subtracts it from
     * the drawable's intrinsic size to find how far the halo overhangs the view.
     */
    private int searchWidth;
    private int searchHeight;
    private int loginWidth;
    private int loginHeight;
    private int settingsWidth;
    private int settingsHeight;
    private int songListWidth;
    private int songListHeight;
    private int cornerHeight;
    private int cornerWidth;

    /**
     * The Dim variants carry the same color with alpha factor 0.3 through ColorUtil.applyAlpha.
     * They are used for selected text.
     */
    private int focusColor;
    private int focusColorDim;
    private int normalColor;
    private int normalColorDim;
    private int backgroundColor;
    private int cornerRadius;
    /**
     * Chooses an animated scale change over an immediate one. Either way, the scale itself is
     * applied by setFocusScale.
     */
    private boolean scaleEnabled = false;

    public static final int STYLE_CORNER = 0;
    public static final int STYLE_SEARCH = 1;//搜索框
    public static final int STYLE_LOGIN = 2;//登录
    public static final int STYLE_SETTINGS = 3;//设置
    public static final int STYLE_SONG_LIST = 4;

    /**
     * The holder class is initialized on the first getInstance call. The constructor therefore
     * runs then, once, under the JVM's class-initialization lock.
     */
    public static final class InstanceHolder {
        private static final FocusHighlighter INSTANCE = new FocusHighlighter();

        private InstanceHolder() {
        }

        public static FocusHighlighter getInstance() {
            return INSTANCE;
        }
    }

    public static FocusHighlighter getInstance() {
        return InstanceHolder.getInstance();
    }

    private FocusHighlighter() {
        try {
            final Context appContext = CloudPlayerApplication.getAppContext();
            searchWidth = DisplayUtils.dpToPx(appContext, 72);
            searchHeight = DisplayUtils.dpToPx(appContext, 46);
            loginWidth = DisplayUtils.dpToPx(appContext, 112);
            loginHeight = DisplayUtils.dpToPx(appContext, 67);
            settingsWidth = DisplayUtils.dpToPx(appContext, 99);
            settingsHeight = DisplayUtils.dpToPx(appContext, 60);
            songListWidth = DisplayUtils.dpToPx(appContext, 86);
            songListHeight = DisplayUtils.dpToPx(appContext, 54);
            cornerHeight = DisplayUtils.dpToPx(appContext, 36);
            cornerWidth = cornerHeight;
            focusColor = appContext.getResources().getColor(R.color.tv_focus);
            focusColorDim = ColorUtil.applyAlpha(focusColor, 0.3f);
            normalColor = appContext.getResources().getColor(R.color.tv_nt);
            normalColorDim = ColorUtil.applyAlpha(normalColor, 0.3f);
            backgroundColor = appContext.getResources().getColor(R.color.tv_bc);
            cornerRadius = appContext.getResources().getDimensionPixelSize(R.dimen.tv_common_corner_radius);
        } catch (Throwable ignored) {
        }
    }

    /**
     * The cast throws ClassCastException if resId is not a nine-patch. A fresh load happens on
     * every draw call.
     */
    private NinePatchDrawable loadNinePatch(final int resId) {
        return (NinePatchDrawable) CloudPlayerApplication.getAppContext().getResources().getDrawable(resId);
    }

    private ColorFilter colorFilterFor(final int colorResId) {
        return ColorUtil.createColorFilter(CloudPlayerApplication.getAppContext().getResources().getColor(colorResId));
    }

    /**
     * An unknown style falls through to the corner halo. Nothing is drawn when hasFocus is false,
     * or in the layout editor's edit mode.
     */
    public void drawFocus(boolean hasFocus, int style, final View view, Canvas canvas) {
        if (view.isInEditMode()) {
            return;
        }
        if (hasFocus) {
            useSoftwareLayer(view);
            final int width;
            final int height;
            NinePatchDrawable ninePatch;
            switch (style) {
                case STYLE_LOGIN:
                    ninePatch = loadNinePatch(R.drawable.tv_login_btn_hover);
                    width = loginWidth;
                    height = loginHeight;
                    break;
                case STYLE_SETTINGS:
                    ninePatch = loadNinePatch(R.drawable.tv_settings_btn_hover);
                    width = settingsWidth;
                    height = settingsHeight;
                    break;
                case STYLE_SEARCH:
                    ninePatch = loadNinePatch(R.drawable.tv_search_btn_hover);
                    width = searchWidth;
                    height = searchHeight;
                    break;
                case STYLE_SONG_LIST:
                    ninePatch = loadNinePatch(R.drawable.tv_song_list_btn_hover);
                    width = songListWidth;
                    height = songListHeight;
                    break;
                case STYLE_CORNER:
                default:
                    ninePatch = loadNinePatch(R.drawable.tv_focus_border_corner);
                    width = cornerHeight;
                    height = cornerWidth;
                    break;
            }
            // Example: an intrinsic width of 120 px with a 72 px content width gives paddingX 48.
            // The bounds then run from -24 to the view width plus 24, so the halo overhangs each
            // side equally. With an odd padding, integer division leaves the total one pixel
            // short.
            final int paddingX = ninePatch.getIntrinsicWidth() - width;
            final int paddingY = ninePatch.getIntrinsicHeight() - height;
            ninePatch.setBounds(-paddingX / 2, -paddingY / 2, view.getWidth() + paddingX / 2, view.getHeight() + paddingY / 2);
            ninePatch.draw(canvas);
        }
    }

    public void drawFocusWithDrawable(boolean hasFocus, NinePatchDrawable ninePatch, int width, int height, final View view, Canvas canvas) {
        if (view.isInEditMode()) {
            return;
        }
        if (hasFocus) {
            useSoftwareLayer(view);
            final int paddingX = ninePatch.getIntrinsicWidth() - width;
            final int paddingY = ninePatch.getIntrinsicHeight() - height;
            ninePatch.setBounds(-paddingX / 2, -paddingY / 2, view.getWidth() + paddingX / 2, view.getHeight() + paddingY / 2);
            ninePatch.draw(canvas);
        }
    }

    /**
     * Stretches the drawable over the canvas size, not the view size, and only while focused.
     */
    public void drawDrawable(boolean hasFocus, Drawable drawable, final Canvas canvas, final View view) {
        if (view.isInEditMode()) {
            return;
        }
        if (!hasFocus || drawable == null) {
            return;
        }
        useSoftwareLayer(view);
        final int w = canvas.getWidth();
        final int h = canvas.getHeight();
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
    }

    /**
     * Builds a new ColorFilter on each call, and so does getNormalColorFilter.
     */
    public ColorFilter getFocusColorFilter() {
        return colorFilterFor(R.color.tv_be);
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public ColorFilter getNormalColorFilter() {
        return colorFilterFor(R.color.tv_di);
    }

    /**
     * Same as {@link #updateTextColorWithState} with isSelected set to false.
     */
    @Deprecated
    public void updateTextColor(boolean hasFocus, @NonNull final TextView view, @Nullable final TextView accessoryView) {
        updateTextColorWithState(hasFocus, false, view, accessoryView);
    }

    /**
     * Picks one of four colors. Focused text gets focusColor, or focusColorDim when selected.
     * Unfocused text gets normalColor, or normalColorDim when selected. The accessory view, if
     * given, always gets the same color as view.
     */
    public void updateTextColorWithState(boolean hasFocus, boolean isSelected, @NonNull final TextView view, @Nullable final TextView accessoryView) {
        if (hasFocus) {
            view.setTextColor(isSelected ? focusColorDim : focusColor);
            if (accessoryView != null) {
                accessoryView.setTextColor(isSelected ? focusColorDim : focusColor);
            }
        } else {
            view.setTextColor(isSelected ? normalColorDim : normalColor);
            if (accessoryView != null) {
                accessoryView.setTextColor(isSelected ? normalColorDim : normalColor);
            }
        }
    }

    /**
     * Switches the view to a software layer only on devices below KitKat. On newer devices, the
     * layer type is left as it is.
     */
    public void useSoftwareLayer(View view) {
        if (DisplayUtils.getSdkInt() < Build.VERSION_CODES.KITKAT) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void setFocusScale(final View view, boolean hasFocus) {
        if (view.isInEditMode()) {
            return;
        }
        useSoftwareLayer(view);
        if (hasFocus) {
            // bringToFront moves the view to the top of its parent's drawing order, so its 1.15
            // scale is drawn over its siblings.
            view.bringToFront();
            if (scaleEnabled) {
                view.animate().scaleX(SCALE_FOCUSED).scaleY(SCALE_FOCUSED).setDuration(ANIM_DURATION).start();
            } else {
                view.setScaleX(SCALE_FOCUSED);
                view.setScaleY(SCALE_FOCUSED);
            }
        } else {
            if (scaleEnabled) {
                view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(ANIM_DURATION).start();
            } else {
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
            }
        }
    }

    /**
     * When conditional is false, the background is cleared to transparent rather than left
     * unchanged.
     */
    public void setBackgroundColorConditional(int color, boolean conditional, @NonNull View view) {
        if (conditional) {
            view.setBackgroundColor(color);
        } else {
            view.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void applyBackground(boolean hasFocus, @NonNull View view) {
        setBackgroundColorConditional(backgroundColor, hasFocus, view);
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }
}
