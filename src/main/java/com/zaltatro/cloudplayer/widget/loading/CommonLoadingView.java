/*
 * Text view with a spinning arc icon, built as a looping eight-frame AnimationDrawable. Visibility
 * drives the LoadingPresenterImpl: show() runs when the view becomes shown, and stop() runs when
 * it is hidden or detached. The presenter reads the texts, colours and animation through the
 * getters and tints the icon through setIconColor.
 */
package com.zaltatro.cloudplayer.widget.loading;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.ArcShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.loading.core.LoadingPresenter;
import app.loading.core.LoadingPresenterImpl;
import app.util.DisplayUtils;

/**
 * Loading indicator: a turning arc left of a text. While shown, its LoadingPresenterImpl runs the
 * frame animation and, after the presenter's delay, switches to the secondary text and colour.
 */
public class CommonLoadingView extends TextView {
    /**
     * Each frame's arc starts 360 / 8 = 45 degrees further on, so the eight frames make one full
     * turn.
     */
    private static final int FRAMES = 8;

    private final String primaryText = "加载中...";
    private final String secondaryText = "网络较慢，请稍候...";
    private final int primaryColor = Color.WHITE;
    private final int secondaryColor = Color.parseColor("#FF1FA8F5");
    private final AnimationDrawable anim = new AnimationDrawable();
    /**
     * setLoadingView in the constructor hands this view to its presenter.
     */
    private final LoadingPresenter loadingPresenter = new LoadingPresenterImpl();

    public CommonLoadingView(Context context) {
        this(context, null);
    }

    public CommonLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 24 dp in pixels, which sets the icon size, the stroke width (size / 8, i.e. 3 dp) and
        // the gap to the text (size / 2, i.e. 12 dp).
        int size = DisplayUtils.dpToPx(context, 24);
        for (int i = 0; i < FRAMES; i++) {
            // Frame i draws a 270-degree arc starting at i * 45 degrees, e.g. frame 3 starts at
            // 135, so the 90-degree gap moves round frame by frame.
            ShapeDrawable arc = new ShapeDrawable(new ArcShape(i * 360f / FRAMES, 270));
            arc.setIntrinsicWidth(size);
            arc.setIntrinsicHeight(size);
            arc.getPaint().setStyle(Paint.Style.STROKE);
            arc.getPaint().setStrokeWidth(size / 8f);
            arc.getPaint().setAntiAlias(true);
            // At 100 ms per frame, one turn takes 800 ms.
            anim.addFrame(arc, 100);
        }
        anim.setOneShot(false);
        // The arc uses its 24 dp intrinsic size and sits left of the text.
        setCompoundDrawablesWithIntrinsicBounds(anim, null, null, null);
        setCompoundDrawablePadding(size / 2);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setText(primaryText);
        // SRC_IN keeps each arc's shape and replaces its paint colour with the given one.
        setIconColor(primaryColor);
        loadingPresenter.setLoadingView(this);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Also called from the View constructor, before the presenter exists.
        if (loadingPresenter == null) {
            return;
        }
        // isShown also checks the ancestors, so hiding a parent stops the presenter too.
        if (isShown()) {
            loadingPresenter.show();
        } else {
            loadingPresenter.stop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the presenter even when the view is still marked visible as it leaves the window.
        loadingPresenter.stop();
        super.onDetachedFromWindow();
    }

    public LoadingPresenter getLoadingPresenter() {
        return loadingPresenter;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }

    /**
     * Colour of the turning icon; also the "iconColor" property the presenter animates.
     */
    public void setIconColor(int color) {
        // Set on the AnimationDrawable, so every frame gets the tint.
        anim.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public AnimationDrawable getAnim() {
        return anim;
    }
}
