/*
 * Static helpers that drive the shared LyricManager. postPosition hands a playback position to a
 * handler on the main looper, which sets the position and refreshes the lyric view there, so
 * callers on any thread can report positions. cycleMode and contains pick the next lyric language
 * from an available list, and computeSegmentCount derives a count from screen width. The calls
 * that reach LyricManager swallow any Exception, so a failure is silent to callers.
 */
package player.lyric.sync;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zaltatro.framework.lyric.LyricData;

import app.lyrics.parse.LyricLanguage;
import app.util.DisplayUtils;
import app.core.lyric.manager.LyricManager;

import java.util.List;

public class LyricDispatcher {
    private static final int MSG_UPDATE = 0;
    /**
     * Bound to the main looper so LyricManager updates happen on the UI thread whatever thread
     * posts them.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE:
                    LyricManager.getInstance().setPosition(msg.arg1);
                    LyricManager.getInstance().refresh();
                    break;
            }
        }
    };

    /**
     * Divides the screen width in pixels by 11; for example, 1080 / 11 = 98.18, truncated to 98.
     */
    public static int computeSegmentCount(Context context) {
        int screenWidth = DisplayUtils.getScreenSize(context)[0];
        double widthPerSegment = 11.0;
        return (int) (screenWidth / widthPerSegment);
    }

    /**
     * A current language missing from the list falls back to Origin, and a list of zero or one
     * entries returns it unchanged. Otherwise the entry after the current one is returned,
     * wrapping around: for [A, B, C] with current C, index 2 gives (2 + 1) % 3 = 0, so A. If
     * Origin itself is absent, the loop finds no match and Origin is returned.
     */
    public static LyricLanguage cycleMode(List<LyricLanguage> lyricLanguages, LyricLanguage currentLanguage) {
        if (!contains(lyricLanguages, currentLanguage)) {
            currentLanguage = LyricLanguage.Origin;
        }

        if (lyricLanguages.size() <= 1) {
            return currentLanguage;
        }

        for (int i = 0; i < lyricLanguages.size(); i++) {
            if (lyricLanguages.get(i) == currentLanguage) {
                return lyricLanguages.get((i + 1) % lyricLanguages.size());
            }
        }
        return currentLanguage;
    }

    /**
     * Compares by reference, which works for enum constants; a null current matches only a null
     * element.
     */
    public static boolean contains(List<LyricLanguage> lyricLanguages, LyricLanguage currentLanguage) {
        for (LyricLanguage language : lyricLanguages) {
            if (language == currentLanguage) {
                return true;
            }
        }

        return false;
    }

    public static void flushLyrics() {
        try {
            LyricManager.getInstance().clear();
        }catch (Exception ignored) {

        }
    }

    public static void postPosition(long position) {
        try {
            LyricDispatcher.postPositionInternal(position);
        } catch (Exception ignored) {

        }
    }

    private static void postPositionInternal(long position) {
        try {

            // The long position is narrowed to int and carried in arg1.
            mainHandler.obtainMessage(MSG_UPDATE, (int)(position), 0).sendToTarget();

        } catch (Exception ignored) {

        }

    }

    public static void setLyricData(LyricData lyricData) {
        try {
            LyricManager.getInstance().setLyricData(lyricData);

        } catch(Exception ignored) {

        }

    }
}
