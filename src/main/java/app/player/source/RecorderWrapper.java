/*
 * Wraps a native recorder engine so callers drive it through two handlers. Commands go to a
 * control handler and run in handleMessage on the playback looper, while engine callbacks become
 * event messages delivered to the RecorderListener on the callback looper. The constructor loads
 * the native library and creates the engine; if that fails, the listener gets an error and the
 * null-checked methods return defaults. setPlayWhenReady and onRecorderPrepared share the volatile
 * resumeOnPrepare flag so playback starts once the engine reports prepared. waitForRelease blocks
 * on this object's monitor until releaseInternal finishes on the control thread or the timeout
 * passes.
 */
package app.player.source;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;

import com.zaltatro.common.player.kugouplayer.IRecorderListener;
import com.zaltatro.common.player.kugouplayer.LibraryManager;
import com.zaltatro.common.player.kugouplayer.effect.AudioEffect;
import com.zaltatro.player.KtvMediaSource;
import com.zaltatro.player.KtvRecordParams;
import com.zaltatro.player.util.KGPlayerLog;

import app.player.util.HandlerThreadUtils;

public class RecorderWrapper implements Handler.Callback {
    /**
     * Command codes, queued on controlHandler and dispatched by handleMessage on the playback
     * looper.
     */
    private static final int MSG_PAUSE = 3;
    private static final int MSG_PREPARE = 0;
    private static final int MSG_RELEASE = 8;
    private static final int MSG_RESET = 6;
    private static final int MSG_SEEK = 7;
    private static final int MSG_START = 2;
    private static final int MSG_STOP = 4;

    /**
     * Event codes, queued on callbackHandler and turned into RecorderListener calls by
     * handleCallbackMessage.
     */
    private static final int MSG_INITIALIZED = 1000;
    private static final int MSG_PREPARED = 1001;
    private static final int MSG_BUFFERING_START = 1002;
    private static final int MSG_BUFFERING_UPDATE = 1003;
    private static final int MSG_BUFFERING_END = 1004;
    private static final int MSG_RECORDING = 1005;
    private static final int MSG_PAUSED = 1007;
    private static final int MSG_SEEK_COMPLETED = 1009;
    private static final int MSG_COMPLETED = 1010;
    private static final int MSG_ERROR = 1011;
    private static final int MSG_STOPPED = 1012;

    /**
     * 12 carries a KtvMediaSource for setMediaSourceInternal, 11 a Boolean for the extend audio
     * track, and 10 a Boolean for setPlayWhenReady.
     */
    private static final int MSG_SET_MEDIA_SOURCE = 12;
    private static final int MSG_EXTEND_AUDIO_TRACK = 11;
    private static final int MSG_PLAY_WHEN_READY = 10;
    private static final String TAG = "KGRecorderWrapper";

    /**
     * Delivers listener events on the callbackLooper given to the constructor.
     */
    private final Handler callbackHandler;
    /**
     * Serializes engine commands on the playback looper; this object is its callback, so
     * handleMessage runs there.
     */
    private final Handler controlHandler;
    /**
     * Upper bound, in milliseconds, that waitForRelease waits for releaseInternal.
     */
    private final long timeoutMs;

    /**
     * Can be null or swapped at any time through setRecorderListener, so every delivery in
     * handleCallbackMessage checks it first.
     */
    public RecorderListener listener;
    /**
     * Guarded by this object's monitor; set only by releaseInternal and read by waitForRelease.
     */
    private boolean released;
    /**
     * Volatile because setPlayWhenReady writes it on the control thread, while onRecorderPrepared
     * reads it from the engine's prepared callback.
     */
    public volatile boolean resumeOnPrepare;
    public Recorder recorder;
    /**
     * Set only when the constructor has to make its own playback thread; it stays null when a
     * playbackLooper is passed in.
     */
    private HandlerThread workerThread;

    public RecorderWrapper(Context context, Looper playbackLooper, Looper callbackLooper, RecorderListener listener) {
        timeoutMs = 1000L;
        // Without a caller-supplied looper, a dedicated thread at audio priority runs the
        // commands.
        if (playbackLooper == null) {
            workerThread = new HandlerThread("KGRecorder:Playback", Process.THREAD_PRIORITY_AUDIO);
            workerThread.start();
            playbackLooper = workerThread.getLooper();
        }

        controlHandler = new Handler(playbackLooper, this);
        this.listener = listener;
        callbackHandler = new Handler(callbackLooper, message -> handleCallbackMessage(message));

        // The engine is created only after the native library loads; if loading fails, recorder
        // stays null.
        if (LibraryManager.loadLibrary(context)) {
            recorder = CoreRecorder.create(context);
            if (recorder != null) {
                // Each engine callback only logs and posts, so listener code runs on the callback
                // looper and not on the engine's thread.
                recorder.setListener(new IRecorderListener() {
                    @Override
                    public void onCompletion(Recorder recorderInstance) {
                        if (KGPlayerLog.inDebug()) {
                            KGPlayerLog.d(TAG, "onCompletion");
                        }
                        callbackHandler.sendEmptyMessage(MSG_COMPLETED);
                    }

                    @Override
                    public void onError(Recorder recorderInstance, int what, int extra) {
                        if (KGPlayerLog.inDebug()) {
                            KGPlayerLog.d(TAG, "onError, what: " + what + ", extra: " + extra);
                        }
                        // what and extra travel in arg1 and arg2 and come out as the listener's
                        // errorCode and errorType.
                        callbackHandler.obtainMessage(MSG_ERROR, what, extra).sendToTarget();
                    }

                    @Override
                    public void onInfo(Recorder recorderInstance, int what, int extra) {
                        if (KGPlayerLog.inDebug()) {
                            KGPlayerLog.d(TAG, "onInfo, what: " + what + ", extra: " + extra);
                        }
                        handleRecorderInfo(what, extra);
                    }

                    @Override
                    public void onPrepared(Recorder recorderInstance) {
                        if (KGPlayerLog.inDebug()) {
                            KGPlayerLog.d(TAG, "onPrepared");
                        }
                        // MSG_PREPARED is posted before onRecorderPrepared can queue MSG_START,
                        // but on different handlers, so the listener's onPrepared and the
                        // auto-start are ordered only if both handlers share a looper.
                        callbackHandler.sendEmptyMessage(MSG_PREPARED);
                        onRecorderPrepared();
                    }

                    @Override
                    public void onStartRecord(Recorder recorderInstance) {
                        if (KGPlayerLog.inDebug()) {
                            KGPlayerLog.d(TAG, "onStartRecord");
                        }
                        callbackHandler.sendEmptyMessage(MSG_RECORDING);
                    }
                });
            }
        }

        // The failure is reported synchronously on the constructing thread, before any handler
        // message could carry it.
        if (recorder == null && listener != null) {
            listener.onError(RecorderConstants.ERROR_UNKNOWN, -1, "KGCoreRecorder create failed.");
        }
    }

    /**
     * pause, stop, prepare, the extend track and setMediaSourceInternal call the engine without a
     * null check, so they require a created engine.
     */
    private void pauseInternal() {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "pause");
        }
        recorder.pause();
    }

    /**
     * Runs on the control looper via MSG_RELEASE. released is set and notifyAll is called under
     * the same monitor that waitUntil waits on, which wakes a caller blocked in waitForRelease.
     */
    private void releaseInternal() {
        if (recorder != null) {
            recorder.release();
        }
        HandlerThreadUtils.quitSafely(workerThread);
        synchronized (this) {
            released = true;
            notifyAll();
        }
    }

    private void resetInternal() {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "reset");
        }
    }

    /**
     * Unlike pause, stop and prepare, this checks for a missing engine, so a start queued without
     * an engine does nothing.
     */
    private void startInternal() {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "start");
        }
        if (recorder != null) {
            recorder.start();
        }
    }

    private void stopInternal() {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "stop");
        }
        recorder.stop();
    }

    /**
     * Runs on the engine's callback thread and forwards only what values 2, 16 and 10, as
     * initialized, recording and completed events; 1 is only logged, and any other value is
     * dropped after the debug log.
     */
    private void handleRecorderInfo(int what, int extra) {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "onRecordPlayerInfo, what: " + what);
        }
        if (what == 2) {
            KGPlayerLog.i(TAG, "onRecordPlayerInfo, KRECORDER_STATUS_INITIALIZED");
            callbackHandler.sendEmptyMessage(MSG_INITIALIZED);
        } else if (what == 1) {
            KGPlayerLog.i(TAG, "onRecordPlayerInfo, KRECORDER_INFO_RESUMEPARTRECORD_SUCCESS");
        } else if (what == 16) {
            KGPlayerLog.i(TAG, "onRecordPlayerInfo, KRECORDER_INFO_RESUMERECORD_SUCCESS");
            callbackHandler.sendEmptyMessage(MSG_RECORDING);
        } else if (what == 10) {
            KGPlayerLog.i(TAG, "onRecordPlayerInfo, KRECORDER_INFO_RECORDER_COMPLETION");
            callbackHandler.sendEmptyMessage(MSG_COMPLETED);
        }
    }

    /**
     * Waits in slices until condition holds or timeout runs out. Example: timeout 1000 at elapsed
     * time 5000 gives deadline 6000; an early wake at 5300 with the condition still false sets
     * timeout to 700 and waits again.
     */
    private synchronized void waitUntil(Provider<Boolean> condition, long timeout) {
        boolean interrupted = false;
        long deadline = SystemClock.elapsedRealtime() + timeout;
        while (!condition.get() && timeout > 0) {
            try {
                // wait releases this monitor, which lets releaseInternal enter its synchronized
                // block on the control thread.
                wait(timeout);
            } catch (InterruptedException e) {
                interrupted = true;
            }
            timeout = deadline - SystemClock.elapsedRealtime();
        }
        // The interrupt is swallowed during the wait, then restored here so callers still see it.
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Runs on the callback looper; a message code not listed returns false and is left to the
     * Handler's own handling.
     */
    private boolean handleCallbackMessage(Message message) {
        try {
            switch (message.what) {
                case MSG_PREPARED:
                    if (listener != null) {
                        listener.onPrepared();
                    }
                    return true;
                case MSG_BUFFERING_START:
                    if (listener != null) {
                        listener.onBufferingStart();
                    }
                    return true;
                case MSG_BUFFERING_UPDATE:
                    if (listener != null) {
                        // obj must be an Integer; anything else throws ClassCastException, which
                        // the catch below absorbs.
                        listener.onBufferingUpdate((Integer)message.obj);
                    }
                    return true;
                case MSG_BUFFERING_END:
                    if (listener != null) {
                        listener.onBufferingEnd();
                    }
                    return true;
                case MSG_RECORDING:
                    if (listener != null) {
                        listener.onRecording();
                    }
                    return true;
                case MSG_PAUSED:
                    if (listener != null) {
                        listener.onPaused();
                    }
                    return true;
                case MSG_SEEK_COMPLETED:
                    if (listener != null) {
                        listener.onSeekCompleted();
                    }
                    return true;
                case MSG_COMPLETED:
                    if (listener != null) {
                        listener.onCompleted();
                    }
                    return true;
                case MSG_ERROR:
                    if (listener != null) {
                        // The engine gives no text with an error, so the listener receives an
                        // empty message string.
                        listener.onError(message.arg1, message.arg2, "");
                    }
                    return true;
                case MSG_STOPPED:
                    if (listener != null) {
                        listener.onStopped();
                    }
                    return true;
                case MSG_INITIALIZED:
                    if (listener != null) {
                        listener.onInitialized();
                    }
                    return true;
                default:
                    return false;
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();

            if (KGPlayerLog.inDebug()) {
                KGPlayerLog.d(TAG, "playStateHandler#handleMessage error: " + throwable.getLocalizedMessage());
            }
            // Returning true marks the message handled even when the listener threw, so one
            // failing listener call does not stop later events.
            return true;
        }

    }

    private void seekInternal(int seekMs) {
        if (seekMs <= 0) {
            seekMs = 0;
        }
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "seekToInternal, ms: " + seekMs);
        }
    }

    private void enableExtendAudioTrackInternal(boolean enable) {
        recorder.enableExtendAudioTrack(enable);
    }

    private boolean isResumePending() {
        return resumeOnPrepare;
    }

    /**
     * Called from the engine's prepared callback; if play-when-ready was requested, it queues a
     * start on the control looper instead of starting inline on the engine's thread.
     */
    public void onRecorderPrepared() {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "onPrepared");
        }

        if (isResumePending()) {
            requestStart();
        }
    }

    /**
     * Like the other request methods, this only enqueues a command; commands on controlHandler run
     * one at a time in the order they were sent.
     */
    public void requestPause() {
        controlHandler.sendEmptyMessage(MSG_PAUSE);
    }

    public void requestPrepare() {
        controlHandler.sendEmptyMessage(MSG_PREPARE);
    }

    /**
     * Normally reached through MSG_PREPARE; completion is reported asynchronously through the
     * engine's onPrepared callback, not by this returning.
     */
    public void prepareInternal() {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "prepare");
        }
        recorder.prepare();
    }

    /**
     * Returns true at once if release already finished or the owned worker thread is dead, since
     * nothing could run the release message then. Otherwise it queues MSG_RELEASE and waits up to
     * timeoutMs, 1000 ms, and returns false if release has not finished by then. Called on the
     * control looper itself, the queued release cannot run while this blocks, so it returns false
     * after the timeout.
     */
    public synchronized boolean waitForRelease() {
        if (released) {
            return true;
        } else if (workerThread != null && !workerThread.isAlive()) {
            return true;
        } else {
            controlHandler.sendEmptyMessage(MSG_RELEASE);
            waitUntil(() -> released, timeoutMs);
            return released;
        }
    }

    public void requestReset() {
        controlHandler.sendEmptyMessage(MSG_RESET);
    }

    public void requestStart() {
        controlHandler.sendEmptyMessage(MSG_START);
    }

    public void requestStop() {
        controlHandler.sendEmptyMessage(MSG_STOP);
    }

    /**
     * Calls the engine directly on the caller's thread, bypassing the control queue.
     */
    public void setSpeed(double speed) {
        if (recorder != null) {
            recorder.setPlaybackRate(speed);
        }
    }

    /**
     * The int is boxed into msg.obj, which handleMessage casts back to Integer.
     */
    public void requestSeek(int positionMs) {
        controlHandler.obtainMessage(MSG_SEEK, positionMs).sendToTarget();
    }

    public void setRecorderListener(RecorderListener recorderListener) {
        listener = recorderListener;
    }

    /**
     * Only logs and enqueues; the engine is configured later on the control looper by
     * setMediaSourceInternal.
     */
    public void setMediaSource(KtvMediaSource mediaSource) {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "setMediaSource, mediaSource: " + mediaSource);
        }
        controlHandler.obtainMessage(MSG_SET_MEDIA_SOURCE, mediaSource).sendToTarget();
    }

    /**
     * Runs on the playback looper; each cast of msg.obj matches the type its request method boxes.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_PREPARE:
                prepareInternal();
                return true;
            case MSG_START:
                startInternal();
                return true;
            case MSG_PAUSE:
                pauseInternal();
                return true;
            case MSG_STOP:
                stopInternal();
                return true;
            case MSG_RESET:
                resetInternal();
                return true;
            case MSG_SEEK:
                seekInternal((Integer)msg.obj);
                return true;
            case MSG_RELEASE:
                releaseInternal();
                return true;
            case MSG_PLAY_WHEN_READY:
                setPlayWhenReady((Boolean)msg.obj);
                return true;
            case MSG_EXTEND_AUDIO_TRACK:
                enableExtendAudioTrackInternal((Boolean)msg.obj);
                return true;
            case MSG_SET_MEDIA_SOURCE:
                setMediaSourceInternal((KtvMediaSource)msg.obj);
                return true;
            default:
                return false;
        }
    }

    public void requestEnableExtendAudioTrack(boolean enable) {
        controlHandler.obtainMessage(MSG_EXTEND_AUDIO_TRACK, enable).sendToTarget();
    }

    /**
     * Runs directly on the caller's thread and returns false when no engine exists.
     */
    public boolean applyEffect(AudioEffect audioEffect, int enabled) {
        if (recorder != null) {
            return recorder.applyEffect(audioEffect, enabled);
        } else {
            return false;
        }
    }

    /**
     * Returns 1 when no engine exists; otherwise the engine's own state value.
     */
    public int getState() {
        if (recorder != null) {
            return recorder.getState();
        } else {
            return 1;
        }
    }

    public int getType() {
        return 0;
    }

    /**
     * mediaSource and its KtvRecordParams are dereferenced without checks, so both must be
     * non-null.
     */
    public void setMediaSourceInternal(KtvMediaSource mediaSource) {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "setMediaSourceInternal, mediaSource: " + mediaSource);
        }
        KtvRecordParams ktvRecordParams = mediaSource.getKtvRecordParams();
        long startPositionMs = mediaSource.getStartPositionMs();
        long endPositionMs = mediaSource.getEndPositionMs();
        String uri = mediaSource.getUri();

        String recordFilePath = ktvRecordParams.getRecordFilePath();
        int recordFormat = ktvRecordParams.getRecordFormat();
        long startRecordMs = ktvRecordParams.getStartRecordMs();
        String oneKeyFilePath = ktvRecordParams.getOneKeyFilePath();
        int preferRecordDeviceType = ktvRecordParams.getPreferRecordDeviceType();
        int recordContextType = ktvRecordParams.getRecordContextType();

        recorder.setRecordSource(uri, startPositionMs, endPositionMs, recordFilePath, recordFormat, startRecordMs, oneKeyFilePath, preferRecordDeviceType, recordContextType);
    }

    /**
     * Returns 0 without an engine or before it is prepared; otherwise the engine's long position
     * is narrowed to int.
     */
    public int getPosition() {
        if (recorder == null) {
            return 0;
        } else if (recorder.isPrepared()) {
            return (int)recorder.getCurrentPosition();
        } else {
            return 0;
        }
    }

    /**
     * No null check, so it requires a created engine and runs on the caller's thread.
     */
    public void setVolumeLevel(int volume) {
        recorder.setVolume(volume);
    }

    public void requestPlayWhenReady(boolean playWhenReady) {
        controlHandler.obtainMessage(MSG_PLAY_WHEN_READY, Boolean.valueOf(playWhenReady)).sendToTarget();
    }

    /**
     * The engine's long duration is narrowed to int; 0 means no engine.
     */
    public int getDuration() {
        if (recorder != null) {
            return (int)recorder.getDuration();
        }
        return 0;
    }

    /**
     * Stores the flag for onRecorderPrepared; if the engine already reports prepared, waiting for
     * that callback would not start playback, so the start is queued now.
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        resumeOnPrepare = playWhenReady;
        if (playWhenReady && isPlaying()) {
            requestStart();
        }

    }

    public int getStatus() {
        if (recorder != null) {
            return recorder.getFrameCount();
        } else {
            return 0;
        }
    }

    public double getSpeed() {
        if (recorder != null) {
            return recorder.getVolume();
        } else {
            return 0.0;
        }
    }

    public boolean isExtendTrackActive() {
        if (recorder != null) {
            return recorder.isExtendAudioTrackEnabled();
        } else {
            return false;
        }
    }

    public boolean isRecording() {
        if (recorder != null) {
            return recorder.isRecording();
        } else {
            return false;
        }
    }

    /**
     * Reports the engine's prepared state; setPlayWhenReady uses it to decide between starting now
     * and waiting for onRecorderPrepared.
     */
    public boolean isPlaying() {
        if (recorder != null) {
            return recorder.isPrepared();
        } else {
            return false;
        }
    }
}
