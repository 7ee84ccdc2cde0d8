/*
 * Reads and sets the music stream's volume through AudioManager. setVolume takes an absolute
 * volume index, not a step. The valid range runs from 0 to getMaxVolume. It logs the old and new
 * values before applying the change.
 */
package app.util;

import android.content.Context;
import android.media.AudioManager;

import com.zaltatro.cloudplayer.CloudPlayerApplication;
import com.zaltatro.cloudplayer.utils.LogUtil;

public class VolumeUtils {
    public static int getCurrentVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static int getMaxVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public static void setVolume(int progress) {
        int currentVolume = getCurrentVolume(CloudPlayerApplication.getAppContext());
        // The current volume is read only for this log line. It does not affect the value that
        // gets set.
        LogUtil.INSTANCE.d("currentVolume:" + currentVolume + ", setVolume:" + progress, "setVolume");
        AudioManager audioManager = (AudioManager) CloudPlayerApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    }

}
