/*
 * Wraps a RecordController built from a Context and implements Recorder by forwarding each call to
 * a controller method. The class also keeps its own prepared flag. The constructor installs an
 * internal listener that updates prepared and then relays each controller event to the externally
 * set listener, if there is one. Most methods that set a record path stop the recorder first,
 * which clears prepared, so a new asynchronous prepare has to complete before duration and
 * position are reported again. release nulls the controller, so it must be the last call;
 * setParams is the only method that checks for that null.
 */
package app.player.source;

import android.content.Context;

import com.zaltatro.common.player.kugouplayer.IRecorderListener;
import com.zaltatro.common.player.kugouplayer.NativeAudioRecord;
import com.zaltatro.common.player.kugouplayer.RecordController;
import com.zaltatro.common.player.kugouplayer.effect.AudioEffect;
import com.zaltatro.player.util.KGPlayerLog;

/**
 * 内核录音，{@link com.zaltatro.common.player.kugouplayer.RecordController}
 */
public class CoreRecorder implements Recorder {
    /**
     * Tag used by every debug log line in this class; the lines are logged only when
     * KGPlayerLog.inDebug() is true.
     */
    private static final String TAG = "KGCoreRecorder";

    /**
     * The outer listener that receives relayed events. While it is null, controller events still
     * update prepared but go no further.
     */
    public IRecorderListener listener;
    private RecordController controller;
    /**
     * Set only by the controller's onPrepared callback. It is cleared by stop, setPositionMs,
     * completion and error. getDuration and getCurrentPosition return -1 while it is false.
     */
    private boolean prepared = false;

    private CoreRecorder(Context context) {
        // If creation fails, the constructor returns before installing the listener and leaves
        // controller null; create checks for exactly that.
        controller = RecordController.create(context);
        if (controller == null) return;

        controller.setRecordNeedDenoise(false);
        // Each handler changes prepared before relaying. For example, an outer onPrepared callback
        // that calls getDuration gets the controller's real duration, while the same call inside
        // onCompletion or onError gets -1.
        controller.setRecordListener(new IRecorderListener() {
            @Override
            public void onPrepared(Recorder recorder) {
                // The flag is set here rather than in prepareRecorder because preparation finishes
                // asynchronously.
                prepared = true;
                if (listener != null) {
                    listener.onPrepared(recorder);
                }
            }

            @Override
            public void onStartRecord(Recorder recorder) {
                if (listener != null) {
                    listener.onStartRecord(recorder);
                }
            }

            @Override
            public void onCompletion(Recorder recorder) {
                prepared = false;
                if (listener != null) {
                    listener.onCompletion(recorder);
                }
            }

            @Override
            public void onError(Recorder recorder, int what, int extra) {
                prepared = false;
                if (listener != null) {
                    listener.onError(recorder, what, extra);
                }
            }

            @Override
            public void onInfo(Recorder recorder, int what, int extra) {
                if (listener != null) {
                    listener.onInfo(recorder, what, extra);
                }
            }
        });
    }

    // 底层控制器创建失败时返回 null
    public static CoreRecorder create(Context context) {
        CoreRecorder result = new CoreRecorder(context);
        // The partly built instance is dropped when the controller is null, so callers must
        // null-check the result instead of catching a later exception.
        return result.controller != null ? result : null;
    }

    @Override
    public void setExtendAudioTrack(boolean enable) {
        controller.setSmartAccompany(enable);
    }

    @Override
    public void prepareRecorder() {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "prepareAsync");
        }
        // Returns before preparation finishes; isPrepared stays false until the controller's
        // onPrepared callback arrives.
        controller.prepareAsync();
    }

    @Override
    public void setEffectParams(int[] percentLy, int percentOrig) {
        controller.setLyricTimes(percentLy, percentOrig);
    }

    @Override
    public void enableExtendAudioTrack(boolean enable) {
        controller.enableExtendAudioTrack(enable);
    }

    @Override
    public void stop() {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "stop");
        }
        // The flag is cleared before the controller is stopped, so from this point getDuration and
        // getCurrentPosition already report -1.
        prepared = false;
        controller.stop();
    }

    @Override
    public void start() {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "start");
        }
        controller.start();
    }

    @Override
    public void pause() {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "pause");
        }
        controller.pause();
    }

    @Override
    public void seekTo(long msec) {
        controller.setEndTime(msec);
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public void setUserData(Object param) {
        controller.setRecordPath(param);
    }

    @Override
    public void reset() {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "resume");
        }
        controller.resume();
    }

    @Override
    public void setDataUri(String path, int format, int recordParam) {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "setRecordPath:" + path + ";format=" + format + ";recordContextType=" + recordParam);
        }
        // Stops first so that the new path is applied to a stopped recorder and prepared is reset;
        // prepareRecorder must run again before timing queries return real values.
        stop();
        controller.setRecordPath(path, format, recordParam);
    }

    @Override
    public void setSourceWithType(String accompanyPath, String path, int format) {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "setRecordPath:" + path + ";accompanyPath=" + accompanyPath + ";format=" + format);
        }
        stop();
        controller.setRecordPath(accompanyPath, path, format);
    }

    @Override
    public void setHeader(String accompanyPath, String path) {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "setRecordPath:" + path + ";accompanyPath=" + accompanyPath);
        }
        stop();
        controller.setRecordPath(accompanyPath, path);
    }

    @Override
    public void setMediaSource(String accompanyPath, long startMs, long endMs, String path, int format) {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "setRecordPath1:" + path + ";accompanyPath=" + accompanyPath + ";format=" + format + ";accompanyStartMs=" + startMs + ";accompanyEndMs=" + endMs);
        }
        stop();
        // Uses the same seven-argument controller overload as setRecordSource, passing 0 and an
        // empty string in the last two positions.
        controller.setRecordPath(accompanyPath, startMs, endMs, path, format, 0, "");
    }

    @Override
    public void setSourceWithRecord(String accompanyPath, long startTime, long endTime, String path, int format, long recordDelayMs) {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "setResumeRecordPath3:" + path + ";accompanyPath=" + accompanyPath + ";format=" + format + ";accompanyStartMs=" + startTime + ";accompanyEndMs=" + endTime);
        }
        // 断点续录
        controller.resumePartRecord(accompanyPath, startTime, endTime, path, format, recordDelayMs, "");
    }

    @Override
    public void setRecordSource(String accompanyPath, long startTime, long endTime, String path, int format, long recordDelayMs, String onekeyPath, int preferredType, int recordType) {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "setRecordPath2:" + path + ";accompanyPath=" + accompanyPath + ";accompanyStartMs=" + startTime + ";accompanyEndMs=" + endTime + ";path=" + path + ";recordDelayMs=" + recordDelayMs + ";onekeyPath=" + onekeyPath + "preferRecordDeviceType=" + preferredType + ";recordContextType=" + recordType);
        }
        // The order is stop, then preferred device type, then context type, then paths, so both
        // settings are already applied when the controller receives the paths.
        stop();
        setPreferRecordDeviceType(preferredType);
        setGain(recordType);
        // All seven arguments pass through unchanged, including format, which the debug line above
        // does not log.
        controller.setRecordPath(accompanyPath, startTime, endTime, path, format, recordDelayMs, onekeyPath);
    }

    @Override
    public void setOutputPath(String path) {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "setRecordPath:" + path);
        }
        stop();
        // This single-argument form also stops first; the setRecordPath(Object) overload used by
        // setUserData does not stop.
        controller.setRecordPath(path);
    }

    @Override
    public void setLogPath(String path) {
        controller.setComment(path);
    }

    @Override
    public void setPlaybackRate(double rate) {
        controller.setVolumeRatio(rate);
    }

    @Override
    public void setVolume(int volume) {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "setVolume:" + volume);
        }
        controller.setVolume(volume);
    }

    @Override
    public float getPitch() {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "getRecordVolumeRate:" + controller.getRecordVolumeRate());
        }
        return controller.getRecordVolumeRate();
    }

    @Override
    public float getRate() {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "getPlayVolumeRate:" + controller.getPlayVolumeRate());
        }
        return controller.getPlayVolumeRate();
    }

    @Override
    public double getVolume() {
        // Reads back the ratio that setPlaybackRate writes through controller.setVolumeRatio.
        return controller.getVolumeRatio();
    }

    @Override
    public void setPositionMs(long ms) {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "stop endMs: " + ms);
        }
        prepared = false;
        // Has the same effect as stop(): prepared is cleared before the controller is stopped.
        controller.stop();
    }

    @Override
    public void setMode(int mode) {
        controller.setEarbackEffectType(mode);
    }

    @Override
    public void setOption(String path, int format) {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "setRecordPath:" + path + ";format=" + format);
        }
        stop();
        controller.setRecordPath(path, format);
    }

    @Override
    public void setFlags(boolean realPause, boolean enable) {
        controller.setRealPause(realPause, enable);
    }

    @Override
    public boolean enableEffect(AudioEffect effect, int mode) {
        return controller.addAudioEffectForMixer(effect, mode);
    }

    @Override
    public boolean isEffectEnabled(AudioEffect effect, int mode) {
        return controller.addEffect(effect, mode);
    }

    @Override
    public void flush() {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "pausePartRecord");
        }
        controller.pausePartRecord();
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public void setEqualizer(int[] values, int flag) {
        // The count passed to the controller is the array length, for example 3 for {100, 200,
        // 300}. A null array throws a NullPointerException here, before the controller is reached.
        controller.initGetScore(values, values.length, flag);
    }

    @Override
    public byte[] readPcm(String path, long position, long duration) {
        return controller.getReRecordStartTime(path, position, duration);
    }

    @Override
    public void setChannelFlags(boolean eraseVocal, boolean useAudioTrack) {
        controller.setEarBack(eraseVocal, useAudioTrack);
    }

    @Override
    public void setSampleRate(int extra) {
        controller.setVolumeUpExtra(extra);
    }

    @Override
    public void setCacheDir(String path) {
        controller.playEffectFile(path);
    }

    @Override
    public void setBufferSize(int align) {
        controller.setVoiceMusicAlign(align);
    }

    @Override
    public void setOutputEnabled(int enable, boolean earBackEffect) {
        controller.setEarBackVolume(enable, earBackEffect);
    }

    @Override
    public void setSampleFormat(final int recordType) {
        controller.setRecordType(recordType);
    }

    @Override
    public void setParams(int sampleRate, int channels) {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "setSampleRateAndChannels sampleRate:" + sampleRate + " channels:" + channels);
        }
        // This null check makes setParams a no-op after release instead of throwing.
        if (controller != null) {
            controller.setSampleRateAndChannels(sampleRate, channels);
        }
    }

    @Override
    public void setPriority(int audioSource) {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "setHeadsetMode:" + audioSource);
        }
        controller.setHeadsetMode(audioSource);
    }

    @Override
    public boolean isRecording() {
        // Returns true only when the controller status read through getFrameCount equals 5; any
        // other status gives false.
        return getFrameCount() == 5;
    }

    @Override
    public int getChannelCount() {
        // Each getter from here on delegates to a differently named controller query and returns
        // its value unchanged.
        return controller.getAudioScore();
    }

    @Override
    public int getFrameCount() {
        return controller.getStatus();
    }

    @Override
    public int getErrorCode() {
        return controller.immediatelyDisplay();
    }

    @Override
    public void setMuted(boolean muted) {
        controller.enableScoring(muted);
    }

    @Override
    public void setTag(Object obj) {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "setRecordPath: recordParam");
        }
        stop();
        // Stops first, like the other path setters. The Object overload it calls is the same one
        // setUserData uses without stopping.
        controller.setRecordPath(obj);
    }

    @Override
    public void prepare() {
        // Only forwards to the controller's codec switch and does not touch prepared;
        // prepareRecorder is the method that starts preparation.
        controller.setAACCodeSwitch();
    }

    @Override
    public long getDuration() {
        // Returns -1 before onPrepared arrives and after stop, completion or error, so callers can
        // tell "not prepared" apart from a zero-length recording.
        return isPrepared() ? controller.getDuration() : -1;
    }

    @Override
    public void release() {
        // The listener is cleared before the controller is released, so any event fired during
        // release only updates prepared and reaches no outer code. prepared itself is not reset
        // here.
        listener = null;
        controller.release();
        // With the controller null, every later forwarding call except setParams throws a
        // NullPointerException.
        controller = null;
    }

    @Override
    public void setListener(IRecorderListener listener) {
        this.listener = listener;
    }

    @Override
    public long getCurrentPosition() {
        // Uses the same -1 rule as getDuration, so position is only read from the controller while
        // prepared is true.
        return isPrepared() ? controller.getCurrentPosition() : -1;
    }

    @Override
    public void setPreferRecordDeviceType(int deviceType) {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "setPreferRecordDeviceType: " + deviceType);
        }
        // A static call on NativeAudioRecord rather than a controller method, so the setting is
        // not held by this instance's controller. setRecordSource also calls it before setting
        // paths.
        NativeAudioRecord.setPreferRecordDeviceType(deviceType);
    }

    @Override
    public boolean isExtendAudioTrackEnabled() {
        return controller.isExtendAudioTrackEnabled();
    }

    @Override
    public void setLooping(boolean isLoop) {
        controller.setUseAudioTrackPlayer(isLoop);
    }

    @Override
    public void setGain(int contextType) {
        // setRecordSource also calls this, passing its recordType argument as the context type.
        controller.setRecordContextType(contextType);
    }

    @Override
    public void setEncoding(int useSample) {
        controller.setUseSample(useSample);
    }

    @Override
    public void setAudioSource(int bluetoothSpeaker) {
        controller.setIsBlueToothSpeaker(bluetoothSpeaker);
    }

    @Override
    public int getState() {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "getAudioTrackCount:" + controller.getAudioTrackCount());
        }
        return controller.getAudioTrackCount();
    }

    @Override
    public void configure(String configPath, String fstPath, String wordPath, String featurePath) {
        // Packs the four model paths into one info object, because the controller's one-key fix
        // setup takes them together.
        RecordController.OnekeyFixInfo info = new RecordController.OnekeyFixInfo();
        info.configPath = configPath;
        info.fstPath = fstPath;
        info.wordPath = wordPath;
        info.featurePath = featurePath;
        controller.initOnekeyFix(info);
    }

    @Override
    public void setBitrate(int oemEarBack) {
        controller.setOEMEarBack(oemEarBack);
    }
}
