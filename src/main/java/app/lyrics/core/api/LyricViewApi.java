/*
 * Contract a lyric view offers: it takes and returns a LyricData, exposes its paint, text size,
 * row height and content width, and reports whether it has a lyric and is shown.
 */
package app.lyrics.core.api;

import android.graphics.Paint;

import com.zaltatro.framework.lyric.LyricData;

public interface LyricViewApi {

    void setLyricData(LyricData lyricData);

    Paint getPen();

    boolean isViewShown();

    void release();

    boolean hasLyric();

    void onDetach();

    void onInvalidate();

    boolean isNormalDisplay();

    float getContentWidth();

    LyricData getLyricData();

    float getRowHeight();

    void setDefaultMsg(String msg);

    String getCurrentLyrics();

    float getTextSize();
}
