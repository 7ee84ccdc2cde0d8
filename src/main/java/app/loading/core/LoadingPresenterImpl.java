/*
 * Drives one CommonLoadingView. startAnimation resets state and runs the view's frame animation.
 * startMonitoring asks LoadingManager to schedule show and hide through a weak reference to an
 * internal callback. That callback runs on the manager's thread and posts to the view, where the
 * show step switches to the secondary text and fades the icon colour from primary to secondary.
 * resetState cancels the timers and restores the primary look, and most methods expect
 * setLoadingView to have been called first.
 */
package app.loading.core;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.zaltatro.cloudplayer.widget.loading.CommonLoadingView;

import java.lang.ref.WeakReference;

public class LoadingPresenterImpl implements LoadingPresenter {

    private static final String TAG = "LoadingPresenter";

    /**
     * Defaults to DELAY_10: show after 10 s, no hide.
     */
    private int delay = LoadingManager.getInstance().getDefaultDelay();
    private CommonLoadingView loadingView;
    /**
     * Set by startMonitoring and cleared by resetState; only checkVisibility reads it, so show and
     * onAttached schedule again regardless.
     */
    private boolean active;
    private StartListener listener;


    /**
     * Filled by checkOffScreen and read by isCenteredHorizontally and isOffScreen, so both use the
     * position from the last check.
     */
    private int[] location = new int[2];

    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onHide();
            }
        }
    };

    private Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onShow();
            }
            if (loadingView == null) {
                return;
            }
            if (shouldShowText()) {
                applyText(loadingView.getSecondaryText());
            }
            loadingView.setText(loadingView.getSecondaryText());
            //这里做了下颜色过度的动画
            int from = loadingView.getPrimaryColor();
            int to = loadingView.getSecondaryColor();
            // Animating "iconColor" relies on the view's int setter setIconColor; ArgbEvaluator
            // blends each colour channel over 500 ms.
            ObjectAnimator animator = ObjectAnimator.ofInt(loadingView, "iconColor", new int[]{from, to});
            animator.setDuration(500);
            animator.setEvaluator(new ArgbEvaluator());
            animator.start();

        }
    };

    /**
     * Invoked on LoadingManager's thread, so show and hide are posted to the view to run on the UI
     * thread.
     */
    private PresenterCallback callback = new PresenterCallback() {
        @Override
        public void onIdle() {

        }

        @Override
        public void onShow() {
            if (loadingView != null) {
                loadingView.post(showRunnable);
            }
        }

        @Override
        public void onHide() {
            if (loadingView != null) {
                loadingView.post(hideRunnable);
            }
        }
    };

    private boolean shouldShowText() {
        return false;
    }

    private boolean shouldShowIcon() {
        return false;
    }

    private void applyText(String text) {
    }

    /**
     * The strong callback field keeps the referent alive while this presenter lives, and reusing
     * this one reference lets cancel match schedule.
     */
    private WeakReference<PresenterCallback> callbackRef = new WeakReference<>(callback);

    public interface PresenterCallback {

        void onIdle();

        void onShow();

        void onHide();

    }

    /**
     * Adds onStart, which startAnimation calls after starting the frame animation.
     */
    public interface StartListener extends PresenterCallback {
        void onStart();
    }

    private void checkVisibility() {
        if (active) {
            return;
        }
        // Both helpers return false as written, so only horizontal centring decides whether
        // monitoring starts.
        boolean hasTips = shouldShowText() || shouldShowIcon() || isCenteredHorizontally();
        if (hasTips && isFullyVisible()) {
            startMonitoring();
        }
    }

    private void startMonitoring() {
        active = true;
        if (loadingView != null)  {
            loadingView.setIconColor(loadingView.getPrimaryColor());
        }

        LoadingManager.getInstance().schedule(callbackRef, delay);
    }

    /**
     * Builds the view's rectangle in window coordinates: drawing rect, minus scroll, plus
     * translation, plus window location.
     */
    private Rect getScreenRect(View v) {
        Rect r = new Rect();
        int[] location = new int[2];
        v.getLocationInWindow(location);
        v.getDrawingRect(r);
        r.offset(-v.getScrollX(), -v.getScrollY());
        r.offset((int) v.getTranslationX(), (int) v.getTranslationY());
        r.offset(location[0], location[1]);
        return r;
    }

    private boolean isCenteredHorizontally() {
        final int screenWidth = LoadingManager.screenWidth;
        // The tolerance is screenWidth / 32; e.g. with 1920 pixels, a view 200 wide at x 860 gives
        // |1920 - 1720 - 200| = 0 < 60, so it counts as centred.
        return Math.abs(screenWidth - location[0] * 2 - loadingView.getWidth()) < screenWidth >> 5;
    }

    private boolean isFullyVisible() {
        if (loadingView == null) {
            return false;
        }
        Rect vr = getScreenRect(loadingView);
        ViewParent parent = loadingView.getParent();
        while (parent != null) {
            if (parent instanceof ViewGroup) {
                Rect pr = getScreenRect((ViewGroup) parent);
                // contains implies intersect, so this fails only when the view lies wholly outside
                // some ancestor; any partial overlap still counts as visible.
                if (!pr.contains(vr) && !pr.intersect(vr)) {
                    return false;
                }
            }
            parent = parent.getParent();
        }
        return true;
    }


    private boolean isOffScreen() {
        // Off screen means the left edge is past the screen's right edge or the right edge is left
        // of 0.
        return location[0] > LoadingManager.screenWidth || loadingView.getWidth() + location[0] < 0;
    }

    private void resetState() {
        active = false;
        LoadingManager.getInstance().cancel(callbackRef);
        // Dereferences loadingView, so setLoadingView must come first.
        loadingView.setText(loadingView.getPrimaryText());
        loadingView.setIconColor(loadingView.getPrimaryColor());
        if (shouldShowText()) {
            applyText(loadingView.getPrimaryText());
        }
    }

    @Override
    public void stop() {
        resetState();
        AnimationDrawable ad = loadingView.getAnim();
        if (ad != null) {
            ad.stop();
        }
    }

    @Override
    public void onAttached() {
        // Posted so monitoring starts later on the view's UI thread rather than during the attach
        // call.
        loadingView.post(new Runnable() {
            @Override
            public void run() {
                startMonitoring();
            }
        });
    }

    @Override
    public boolean checkOffScreen() {
        try {
            loadingView.getLocationOnScreen(location);
        } catch (NullPointerException e) {
            return true;
        }
        checkVisibility();
        return isOffScreen();
    }

    public void setListener(final StartListener sl) {
        this.listener = sl;
    }

    @Override
    public void startAnimation() {
        AnimationDrawable ad = loadingView.getAnim();
        if (ad == null) {
            return;
        }
        // Resetting first cancels old timers and restores the primary text and colour before the
        // animation restarts.
        resetState();
        ad.start();
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void setDelay(int delay) {
        this.delay = delay;
    }

    @Override
    public void reset() {
        resetState();
    }

    @Override
    public void show() {
        // The order matters: startAnimation calls resetState, which cancels timers, so monitoring
        // has to start afterwards or its schedule would be wiped.
        startAnimation();
        startMonitoring();
    }

    @Override
    public void setLoadingView(CommonLoadingView loadingView) {
        this.loadingView = loadingView;
    }
}
