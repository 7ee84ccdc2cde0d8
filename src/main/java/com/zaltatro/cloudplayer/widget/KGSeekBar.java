/*
 * Draws marker circles over a seek bar's track and routes touch releases near them to a listener.
 * In range mode, two circles mark minPercentage and maxPercentage, and the ProgressClipDrawable
 * layers installed by wrapProgressLayers are given that range on every progress change. Otherwise,
 * one circle marks climaxPointPercentage. onLayout computes the track width, vertical center and
 * radius that onDraw and the hit tests rely on, so positions set before the first layout only take
 * effect on a later draw. Touch can be disabled, limited to the thumb, or intercepted on release
 * to report taps past the range ends. Focus swaps the thumb drawable and the view height.
 */
package com.zaltatro.cloudplayer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.zaltatro.cloudplayer.tv.R;

import app.util.DisplayUtils;
import app.loading.ProgressClipDrawable;

public class KGSeekBar extends AppCompatSeekBar {
    /**
     * Type codes passed to onClimaxPointClick: TYPE_MAX for a release right of the max marker,
     * TYPE_MIN for one left of the min marker.
     */
    public static final int TYPE_MAX = 1;

    public static final int TYPE_MIN = 0;

    public static final String TAG = "KGSeekBar";
    /**
     * Set through setFrom and true by default; when true, isThumbAtClimax ignores the thumb
     * padding dimension.
     */
    private boolean fromUser;
    /**高潮点距离SeekBar的范围*/
    private int climaxLeft, climaxRight;
    /**
     * The caller's listener; the framework holds a wrapper installed by setOnSeekBarChangeListener
     * that forwards to this one.
     */
    private OnSeekBarChangeListener seekBarListener;
    /**
     * Kept by the setThumb override; it is null until a thumb is set, and the hit tests then treat
     * the thumb as zero width.
     */
    private Drawable thumbDrawable;
    private boolean lastTouchHandled;
    /**
     * Scratch x coordinate, reused for both range circles in onDraw.
     */
    private int indicatorX;
    private int touchStep;
    /**
     * Pixels added on each side of the climax point's drawn extent when isNearClimaxPoint tests a
     * release.
     */
    private int touchSlop = 50;
    private Paint paint;
    private int paintColor;
    private boolean climaxPointVisible;
    private int climaxPointRadius;
    /**
     * Fraction of the track width where the single marker sits; zero or below means no marker is
     * drawn.
     */
    private float climaxPointPercentage;
    /**
     * Pixel x of the marker center, left padding included.
     */
    private int climaxPointLeft;
    private int centerY;
    /**
     * Track width inside the horizontal padding; it is zero until onLayout runs.
     */
    private int progressWidth;
    private boolean disableTapAndDrag = false;
    /**
     * When true, ACTION_DOWN is accepted only on the thumb, so tapping the track does not seek.
     */
    private boolean preventTapping;
    /**
     * 当不支持点击和拖动时,点击进度条需要交互
     */
    private Runnable unableTapCallback = null;
    /**
     * Chooses two range markers over the single climax marker in onDraw.
     */
    private boolean rangeMode;
    /**
     * Range ends as fractions of getMax(); minProgress and maxProgress are the same ends in
     * progress units, fixed when setRange runs.
     */
    private float minPercentage;
    private float maxPercentage;
    private int minProgress;
    private int maxProgress;
    /**
     * 高潮点 回调接口
     */
    private ClimaxPointClickListener climaxPointListener;

    public KGSeekBar(Context context) {
        this(context, null);
    }

    /**
     * Set by any MOVE or CANCEL after the last DOWN; on a release near the climax point it
     * separates a tap from a drag.
     */
    private boolean dragged = false;

    /**
     * Static accessors used by the wrapper listener in setOnSeekBarChangeListener.
     */
    public static OnSeekBarChangeListener getUserListener(KGSeekBar seekBar) {
        return seekBar.seekBarListener;
    }

    public static void refreshProgressRange(KGSeekBar seekBar) {
        seekBar.updateProgressRange();
    }

    public KGSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The focus listener swaps between focused and unfocused thumbs and resizes the view; the
     * thumb offset is reset to 0 after each swap.
     */
    public KGSeekBar(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.climaxPointVisible = true;
        this.climaxPointRadius =0;
        this.centerY = 0;
        this.climaxPointLeft = 0;
        this.progressWidth = 0;
        // -1 as an ARGB int is 0xFFFFFFFF, opaque white, applied by initPaint just below.
        this.paintColor = -1;
        initPaint();

        this.climaxLeft = 0;
        this.climaxRight = 0;
        this.touchSlop = 50;
        this.fromUser = true;
        this.dragged = false;
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    setThumb(context.getResources().getDrawable(R.drawable.kg_player_thumb_kg_seekbar_focus));
                    setThumbOffset(0);
                } else {
                    setThumb(context.getResources().getDrawable(R.drawable.kg_player_thumb_kg_seekbar));
                    setThumbOffset(0);
                }
                // Requires the view to already have layout params when focus changes, since params
                // is dereferenced directly.
                ViewGroup.LayoutParams params = KGSeekBar.this.getLayoutParams();
                if (hasFocus) {
                    // 30dp while focused and 20dp otherwise.
                    params.height = DisplayUtils.dpToPx(30.0F);
                } else {
                    params.height = DisplayUtils.dpToPx(20.0F);
                }
                KGSeekBar.this.setLayoutParams(params);
            }
        });
    }

    private void initPaint() {
        this.paint = new Paint();
        this.paint.setColor(this.paintColor);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setAntiAlias(true);
    }

    /**
     * Example: a marker at x=200 with radius 6 spans 194..206, and with the slop of 50 any x from
     * 144 to 256 counts as near.
     */
    private boolean isNearClimaxPoint(int x) {
        return x >= this.climaxLeft - this.touchSlop && x <= this.climaxRight + this.touchSlop;
    }

    /**
     * Thumb bounds are in track space, so they are shifted by paddingLeft minus the thumb offset.
     * The overlap is then shrunk by the padding dimension on each side unless the change comes
     * from the user or the view is pressed.
     */
    private boolean isThumbAtClimax() {
        if (thumbDrawable != null) {
            Rect rect = thumbDrawable.getBounds();
            int offset = getThumbOffset();
            int thumbPadding = this.getResources().getDimensionPixelSize(R.dimen.kg_playing_bar_thumb_default_padding);
            if (fromUser || this.isPressed()) {
                thumbPadding = 0;
            }
            if (climaxLeft < rect.right + getPaddingLeft() - offset - thumbPadding
                    && climaxRight > rect.left + getPaddingLeft() - offset + thumbPadding) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pushes the current range to both progress layers; only layers already replaced by
     * wrapProgressLayers respond. postInvalidate allows this to run off the UI thread.
     */
    private void updateProgressRange() {
        // The cast throws if the progress drawable is not a LayerDrawable.
        LayerDrawable progressDrawable = (LayerDrawable) getProgressDrawable();
        if (progressDrawable == null) {
            return;
        }
        Drawable progressLayer = progressDrawable.findDrawableByLayerId(android.R.id.progress);
        if (progressLayer instanceof ProgressClipDrawable) {
            ((ProgressClipDrawable) progressLayer).setProgressRange(minPercentage, maxPercentage);
        }
        Drawable progressSecondaryLayer = progressDrawable.findDrawableByLayerId(android.R.id.secondaryProgress);
        if (progressSecondaryLayer instanceof ProgressClipDrawable) {
            ((ProgressClipDrawable) progressSecondaryLayer).setProgressRange(minPercentage, maxPercentage);
        }
        postInvalidate();
    }

    private void tintThumbWhite() {
        // Requires a thumb to have been set.
        thumbDrawable.clearColorFilter();
        thumbDrawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
    }

    /**
     * 处理高潮点释放事件
     */
    private boolean handleClimaxPointRelease(MotionEvent event) {
        // Acts only on UP or CANCEL. The max area is tested before the min area, and the method
        // returns true only when a listener exists. A true result makes onTouchEvent skip super,
        // so the release does not seek.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Example: progress 30 of max 100 gives 0.3. A max of 0 yields NaN or Infinity.
            float progressPercent = getProgress() / (float) getMax(); // 当前播放进度
            if (isInMaxArea(x, y)) {
                if (climaxPointListener != null) {
                    climaxPointListener.onClimaxPointClick(TYPE_MAX, progressPercent);
                    return true;
                }
            } else if (isInMinArea(x, y)) {
                if (climaxPointListener != null) {
                    climaxPointListener.onClimaxPointClick(TYPE_MIN, progressPercent);
                    return true;
                }
            }
        }
        return false;
    }

    public void setClimaxPointColor(int color) {
        if (this.climaxPointVisible) {
            setPaintColor(color);
            invalidate();
        }
    }

    public boolean isClimaxPointVisible() {
        return this.climaxPointVisible;
    }

    public int getClimaxPointLeftMargin() {
        // Before layout the stored value is 0, so this returns paddingLeft and also stores it.
        if (this.climaxPointLeft < getPaddingLeft()) {
            this.climaxPointLeft = getPaddingLeft();
        }
        return this.climaxPointLeft;
    }

    public float getMaxPercentage() {
        return maxPercentage;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public float getMinPercentage() {
        return minPercentage;
    }

    public int getMinProgress() {
        return minProgress;
    }

    public boolean isPreventTapping() {
        return this.preventTapping;
    }

    public final boolean isOnLeftEdge(int x, int y) {
        // Example: paddingLeft 40 and a 20px-wide thumb make x from 0 to 29 the left edge zone.
        int halfThumbWidth = thumbDrawable != null ? thumbDrawable.getBounds().width() / 2 : 0;
        return y >= 0 && y <= getHeight() && x >= 0 && x < getPaddingLeft() - halfThumbWidth;
    }

    public final boolean isInMaxArea(int x, int y) {
        // A maxPercentage of zero or below disables the area; y is not checked.
        if (maxPercentage <= 0) {
            return false;
        }
        // Example: 0.8 × 500 + 40 = 440, so any x above 440 counts as inside.
        int maxX = (int) (maxPercentage * progressWidth + getPaddingLeft());
        return x > maxX;
    }

    public final boolean isInMinArea(int x, int y) {
        if (minPercentage <= 0) {
            return false;
        }
        // Example: 0.25 × 500 + 40 = 165, so any x below 165 counts as inside.
        int minX = (int) (minPercentage * progressWidth + getPaddingLeft());
        return x < minX;
    }

    public final boolean isOnRightEdge(int x, int y) {
        // Example: width 580, paddingRight 40 and half thumb width 10 make x from 551 to 580 the
        // right edge zone.
        int halfThumbWidth = thumbDrawable != null ? thumbDrawable.getBounds().width() / 2 : 0;
        return y >= 0 && y <= getHeight() && x > getWidth() - (getPaddingRight() - halfThumbWidth)
                && x <= getWidth();
    }

    /**
     * The thumb's bounds are widened by half its size on every side after converting the touch
     * point to track space. Example: a 20px thumb spanning 100..120 accepts x from 90 to 130.
     */
    public final boolean isOnThumb(int x, int y) {
        if (this.thumbDrawable != null) {
            Rect rect = this.thumbDrawable.getBounds();
            x -= this.getPaddingLeft();
            y -= this.getPaddingTop();
            if (x >= rect.left - rect.width() / 2 && x <= rect.right + rect.width() / 2
                    && y >= rect.top - rect.height() / 2 && y <= rect.bottom + rect.height() / 2) {
                return true;
            }
        }
        return false;
    }

    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Range markers need maxPercentage above 0. Otherwise the single marker is drawn, and
        // climaxLeft and climaxRight are recomputed on each draw, so hit tests use the last drawn
        // position.
        if (this.rangeMode && minPercentage >= 0 && maxPercentage > 0) {
            indicatorX = (int) (minPercentage * progressWidth) + getPaddingLeft();
            canvas.drawCircle(indicatorX, centerY, climaxPointRadius, paint);
            indicatorX = (int) (maxPercentage * progressWidth) + getPaddingLeft();
            canvas.drawCircle(indicatorX, centerY, climaxPointRadius, paint);

        } else if (climaxPointVisible && climaxPointPercentage > 0) {
            climaxPointLeft = ((int) (climaxPointPercentage * progressWidth)) + getPaddingLeft();
            climaxLeft = climaxPointLeft - climaxPointRadius;
            climaxRight = climaxPointLeft + climaxPointRadius;
            canvas.drawCircle(climaxPointLeft, centerY, climaxPointRadius, paint);
        }
    }

    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The marker radius equals the suggested minimum height.
        this.climaxPointRadius = this.getSuggestedMinimumHeight();
        // Vertical center of the view, used as the y of every marker.
        this.centerY = (bottom - top) / 2;
        this.progressWidth = this.getMeasuredWidth() - this.getPaddingLeft() - this.getPaddingRight();
    }

    public boolean onTouchEvent(MotionEvent event) {
        // While disabled, every event is consumed so nothing seeks; the callback fires only on
        // DOWN.
        if (disableTapAndDrag) {
            if (event.getAction() == MotionEvent.ACTION_DOWN && unableTapCallback != null) {
                unableTapCallback.run();
            }
            return true;
        } else {
            int x = (int) event.getX();
            int y = (int) event.getY();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                lastTouchHandled = false;
                touchStep = 0;
                dragged = false;
                // A DOWN is accepted only outside the edge zones and, when preventTapping is set,
                // only on the thumb. Returning false rejects the whole gesture.
                if (!isOnLeftEdge(x, y) && !isOnRightEdge(x, y) && (isOnThumb(x, y) || !isPreventTapping())) {
                    // Keeps a scrolling parent from stealing the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    return false;
                }
            } else if (event.getAction() != MotionEvent.ACTION_MOVE && event.getAction() != MotionEvent.ACTION_CANCEL) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    // A release inside a range area is consumed here without reaching super.
                    if (handleClimaxPointRelease(event)) {
                        setPressed(false);
                        return true;
                    }
                    // A release near a visible climax point with a listener always reports
                    // onPlainAreaClick.
                    if (climaxPointVisible && isNearClimaxPoint(x) && climaxPointListener != null) {
                        setPressed(false);
                        climaxPointListener.onPlainAreaClick();
                        // Without any MOVE since DOWN it is a tap: the hidden state is reported
                        // and the event is consumed. A drag falls through to super so the seek
                        // completes.
                        if (!dragged) {
                            dragged = false;
                            climaxPointListener.onClimaxPointStateChanged(false);
                            return true;
                        }
                        dragged = false;
                    }
                }
            } else {
                // Reached for MOVE and CANCEL.
                dragged = true;
                // On CANCEL inside a range area, progress snaps to that range end, and the
                // caller's listener is told directly with fromUser true.
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (isInMaxArea(x, y)) {
                        setProgress(maxProgress);
                        if (seekBarListener != null) {
                            seekBarListener.onProgressChanged(this, maxProgress, true);
                        }
                    } else if (isInMinArea(x, y)) {
                        setProgress(minProgress);
                        if (seekBarListener != null) {
                            seekBarListener.onProgressChanged(this, minProgress, true);
                        }
                    }
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            // Super performs the seek and the tracking callbacks; the pressed state follows
            // whether it handled the event.
            boolean result = super.onTouchEvent(event);
            if (result) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setPressed(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    setPressed(false);
                }
            }
            return result;
        }
    }

    public void setRange(float min, float max, boolean mode) {
        // Throws when min > max. Progress values are truncated from getMax(), so call setMax
        // first. Example: 0.25 and 0.8 with max 200 give 50 and 160.
        if (min > max) {
            throw new RuntimeException("minProgress greater maxProgress");
        }
        rangeMode = mode;
        minPercentage = min;
        maxPercentage = max;
        minProgress = (int) (minPercentage * getMax());
        maxProgress = (int) (maxPercentage * getMax());
        updateProgressRange();
    }

    /**
     * Replaces the progress and secondary layers with left-gravity ProgressClipDrawable wrappers,
     * copying each old layer's bounds so drawing does not jump before the next bounds update.
     */
    public void wrapProgressLayers() {
        LayerDrawable progressLayers = (LayerDrawable) getProgressDrawable();
        if (progressLayers == null) {
            return;
        }
        Rect rect = new Rect();
        Drawable progressLayer2 = progressLayers.findDrawableByLayerId(android.R.id.progress);
        if (progressLayer2 != null) {
            progressLayer2.copyBounds(rect);
            Drawable progressDrawable2 = new ProgressClipDrawable(progressLayer2, Gravity.LEFT,
                    ClipDrawable.HORIZONTAL);
            progressLayers.setDrawableByLayerId(android.R.id.progress, progressDrawable2);
            progressDrawable2.setBounds(rect);
        }

        Drawable progressSecondaryLayer = progressLayers.findDrawableByLayerId(android.R.id.secondaryProgress);
        if (progressSecondaryLayer != null) {
            progressSecondaryLayer.copyBounds(rect);
            Drawable progressDrawable2 = new ProgressClipDrawable(progressSecondaryLayer, Gravity.LEFT,
                    ClipDrawable.HORIZONTAL);
            progressLayers.setDrawableByLayerId(android.R.id.secondaryProgress, progressDrawable2);
            progressDrawable2.setBounds(rect);
        }
    }

    public void setAudioClimaxPointClickListener(ClimaxPointClickListener climaxPointListener) {
        this.climaxPointListener = climaxPointListener;
    }

    public void setClimaxPointPosPercentage(float position) {
        // Before layout only the fraction is stored and onDraw places the marker. After layout the
        // marker is hidden if it falls outside the track. Example: 0.5 of width 500 plus padding
        // 40 gives x=290, spanning 284..296 with radius 6.
        if (position > 0) {
            this.climaxPointPercentage = position;
            this.climaxPointVisible = true;
            if (this.progressWidth <= 0) {
                // This early return also skips invalidate.
                return;
            }
            this.climaxPointLeft = ((int) (this.climaxPointPercentage * this.progressWidth)) + getPaddingLeft();
            this.climaxLeft = this.climaxPointLeft - this.climaxPointRadius;
            this.climaxRight = this.climaxPointLeft + this.climaxPointRadius;
            if (this.climaxPointLeft < getPaddingLeft()
                    || this.climaxPointLeft > this.progressWidth + getPaddingLeft()) {
                this.climaxPointVisible = false;
            }
        } else {
            this.climaxPointVisible = false;
        }
        invalidate();
    }

    public void setDisableTapAndDrag(boolean disableTapAndDrag) {
        this.disableTapAndDrag = disableTapAndDrag;
    }

    public void setFrom(boolean fromUser) {
        this.fromUser = fromUser;
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        // The caller's listener is stored and wrapped, so every progress change also refreshes the
        // clip range.
        this.seekBarListener = listener;
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (getUserListener(KGSeekBar.this) != null) {
                    getUserListener(KGSeekBar.this).onProgressChanged(seekBar, progress, fromUser);
                }
                refreshProgressRange(KGSeekBar.this);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                if (getUserListener(KGSeekBar.this) != null) {
                    getUserListener(KGSeekBar.this).onStartTrackingTouch(seekBar);
                }
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                OnSeekBarChangeListener userListener = getUserListener(KGSeekBar.this);
                if (userListener != null) {
                    userListener.onStopTrackingTouch(seekBar);
                }
            }
        });
    }

    public void setOnUnableTapCallback(Runnable runnable) {
        this.unableTapCallback = runnable;
    }

    public void setPaintColor(int paintColor) {
        if (this.paint != null) {
            this.paint.setColor(paintColor);
        }
    }

    public void setPlayedProgressColor(int color) {
        // Requires a LayerDrawable; SRC_IN recolors the played layer while keeping its shape.
        final LayerDrawable progressLayers = (LayerDrawable) getProgressDrawable();
        final Drawable progressLayer = progressLayers.findDrawableByLayerId(android.R.id.progress);
        if (progressLayer != null) {
            progressLayer.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    public void setPreventTapping(boolean preventTapping) {
        this.preventTapping = preventTapping;
    }

    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
    }

    public void setProgressBackgroundColor(int color) {
        // Same as setPlayedProgressColor, but for the background layer.
        LayerDrawable progressLayers = (LayerDrawable) getProgressDrawable();
        Drawable progressLayer = progressLayers.findDrawableByLayerId(android.R.id.background);
        if (progressLayer != null) {
            progressLayer.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    public void setThumb(Drawable d) {
        super.setThumb(d);
        this.thumbDrawable = d;
    }

    /**
     * 高潮点 点击事件的回调接口
     */
    public interface ClimaxPointClickListener {
        /**
         * currPlayRate is progress divided by max at the moment of release.
         */
        void onClimaxPointClick(int type, float currPlayRate);

        /**
         * Called with false when the area near the climax point is tapped without dragging.
         */
        void onClimaxPointStateChanged(boolean isVisible);

        /**
         * Fired on every release near a visible climax point, before the tap/drag check.
         */
        void onPlainAreaClick();
    }
}
