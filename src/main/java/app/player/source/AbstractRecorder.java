/*
 * Keeps three callback slots for completion, prepared and error events, and declares the abstract
 * recording operations that subclasses implement. The slots are public fields that the setters
 * assign. bindListeners fills all three slots at once from a single object that implements every
 * callback interface.
 */
package app.player.source;

import com.zaltatro.common.player.kugouplayer.RecordController;
import com.zaltatro.common.player.kugouplayer.effect.AudioEffect;

// 录音器基类，持有完成、准备和错误回调
public abstract class AbstractRecorder {
    public static final int UNSET = -1;

    public CompletionCallback completionCallback;
    public PreparedCallback preparedCallback;
    public ErrorCallback errorCallback;

    /**
     * A RecorderCallbacks object implements all three interfaces, so the same object lands in
     * every slot. Passing null clears all three slots. A later call to a single setter replaces
     * only that one slot and leaves the other two bound to the shared object.
     */
    public void bindListeners(RecorderCallbacks callbacks) {
        setCompletionCallback(callbacks);
        setPreparedCallback(callbacks);
        setErrorCallback(callbacks);
    }

    public void setCompletionCallback(CompletionCallback callback) {
        this.completionCallback = callback;
    }

    public void setErrorCallback(ErrorCallback callback) {
        this.errorCallback = callback;
    }

    public void setPreparedCallback(PreparedCallback callback) {
        this.preparedCallback = callback;
    }

    public abstract void prepare();
    public abstract void start();
    public abstract void stop();
    public abstract void release();

    public abstract void setRecordPathWithFormat(String accompany, String record, int aacFlag);
    public abstract void setRecordPathWithAccompany(String accompany, String record);

    public abstract void setRecordParams(String configPath, String fstPath, String wordPath,
                                         boolean reverbDelete, RecordController.RecordParam param);

    public abstract boolean isPrepared();

    public abstract long getDuration();
    public abstract long getCurrentPosition();

    public abstract void setVolumes(float mic, float music);
    public abstract void setRecordMode(int mode);

    public abstract void setSampleRateAndChannels(int sampleRate, int channels);
    public abstract byte[] getRecordData();

    public abstract void setVolumeRatio(double ratio);
    public abstract float getRecordVolume();

    public abstract void initScore(int[] times, int byteCount);
    public abstract boolean addEffect(AudioEffect audioEffect, int flag);

    /**
     * Combines the three callback interfaces so that one listener object can satisfy bindListeners
     * in a single call.
     */
    public interface RecorderCallbacks extends CompletionCallback, PreparedCallback,
            ErrorCallback {
    }

    public interface CompletionCallback {
        /**
         * Each callback receives the recorder that raised it, so one listener can serve several
         * recorders and still tell them apart.
         */
        void onCompletion(AbstractRecorder controller);
    }

    public interface PreparedCallback {
        void onPrepared(AbstractRecorder controller);
    }

    public interface ErrorCallback {
        void onError(AbstractRecorder controller, int what, int extra);
    }
}
