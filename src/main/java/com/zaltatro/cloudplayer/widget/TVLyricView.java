/*
 * Lyric view for the TV that sets its colours and text size when BaseLyricView calls onViewInit.
 */
package com.zaltatro.cloudplayer.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.zaltatro.framework.lyric3.BaseLyricView;

/**
 * Lyric view of the music screen (tv_lyric), fed by LyricManager.
 */
public class TVLyricView extends BaseLyricView {

    public TVLyricView(Context context) {
        super(context);
    }

    public TVLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TVLyricView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onViewInit() {
        playFrontColor = Color.parseColor("#FF1FA8F5");
        notPlayColor = Color.parseColor("#B3FFFFFF");
        // Already played text gets the same colour as text not yet played.
        playedColor = notPlayColor;
        // The size is 24 times the view's display density, e.g. 36 at density 1.5, so it follows
        // that density.
        setTextSize(getResources().getDisplayMetrics().density * 24);
    }
}
