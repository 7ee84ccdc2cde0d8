/*
 * ClipDrawable that, once a progress range is set, draws the wrapped drawable clipped horizontally
 * from the minimum fraction of its width to the current progress. The current progress comes from
 * the drawable level, mapped from 0 to 10000 onto 0 to 1. Without a positive maximum it draws like
 * a plain ClipDrawable.
 */
package app.loading;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;

/**
 * 自定义进度条
 */
public class ProgressClipDrawable extends ClipDrawable {

    private Drawable drawable;
    private Rect bounds;
    private Rect clipRect;

    private float minProgress, maxProgress, progress;

    public ProgressClipDrawable(Drawable drawable, int gravity, int orientation) {
        super(drawable, gravity, orientation);
        this.drawable = drawable;
        clipRect = new Rect();
    }


    @Override
    public void draw(Canvas canvas) {
        // maxProgress starts at 0, so until setProgressRange sets a positive maximum the stock
        // clipping is used.
        if (maxProgress > 0) {
            if (drawable.getLevel() == 0) {
                return;
            }
            bounds = getBounds();
            int levelWidth = bounds.width();
            //设置进度
            float curProgress = Math.min(progress, maxProgress);
            curProgress = Math.max(curProgress, minProgress);
            clipRect.set(
                    (int) (levelWidth * minProgress),
                    bounds.top,
                    (int) (levelWidth * curProgress),
                    bounds.bottom);
            if (getLevel() > 0) {
                canvas.save();
                canvas.clipRect(clipRect);
                drawable.draw(canvas);
                canvas.restore();
            }
        } else {
            super.draw(canvas);
        }
    }

    public void setProgressRange(float minProgress, float maxProgress) {
        // Equal bounds are accepted; only a minimum above the maximum throws.
        if (minProgress > maxProgress) {
            throw new RuntimeException("minProgress greater maxProgress");
        }
        this.minProgress = minProgress;
        this.maxProgress = maxProgress;
    }

    @Override
    public boolean onLevelChange(int level) {
        //0~10000
        progress = level / 10000f;
        return super.onLevelChange(level);
    }
}
