package app.util;

import android.view.View;

/**
 * Show/hide animations of the player bars and the queue panel.
 */
public class ViewAnimations {
    private static final int DURATION = 300;

    /**
     * Slides a bar back into place; atBottom: the bar sits at the bottom of the screen (else top).
     */
    public static void animateIn(View view, boolean atBottom) {
        view.setVisibility(View.VISIBLE);
        view.animate().cancel();
        view.animate().translationY(0).alpha(1f).setDuration(DURATION).start();
    }

    /**
     * Slides a bar out of the screen. The bar stays VISIBLE (only moved and transparent), so the
     * focused button in it keeps the focus and a key press can bring the bars back.
     */
    public static void animateOut(View view, boolean atBottom) {
        float height = view.getHeight();
        view.animate().cancel();
        view.animate().translationY(atBottom ? height : -height).alpha(0f).setDuration(DURATION).start();
    }

    public static void popIn(View view) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0f);
        view.setScaleX(0.9f);
        view.setScaleY(0.9f);
        view.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(DURATION).start();
    }

    /**
     * Fades the view out; it ends GONE.
     */
    public static void popOut(final View view) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.animate().alpha(0f).scaleX(0.9f).scaleY(0.9f).setDuration(DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(View.GONE);
                    }
                }).start();
    }
}
