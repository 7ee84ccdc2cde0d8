/*
 * Exposes a native audio recorder to Java. Most methods forward directly to native calls that set
 * up output paths, formats, mixing volumes, ear-back and effects. Instances come only from create,
 * which loads the native library first and returns null if that fails. The constructor hands
 * native code a weak self-reference. Native code later passes that reference back to
 * postEventFromNative, which queues the event on an EventHandler. The handler turns it into
 * onStart, onStop, onError or onInfo, each of which either notifies the listener or drives
 * start/stop itself. release clears the listener and handler, so events arriving after it are
 * dropped.
 */
package com.zaltatro.common.player.kugouplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.zaltatro.common.player.kugouplayer.effect.AudioEffect;
import com.zaltatro.player.util.KGPlayerLog;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

@SuppressLint("使用KGLog打印日志")
public class RecordController {
    private static final String TAG = "RecordController";

    /**
     * Format codes passed as formattype to the setRecordPath variants and carried in RecordParam.
     * The numbers are not in declaration order, and KPLAYER_FORMAT_AUTO (0) is the default used by
     * the shorter overloads.
     */
    public final static int KPLAYER_FORMAT_M4A_1TRACK = 7;
    public final static int KPLAYER_FORMAT_M4A = 1;
    public final static int KPLAYER_FORMAT_FLV = 2;
    public final static int KPLAYER_FORMAT_WAV = 3;
    public final static int KPLAYER_FORMAT_AMR = 4;
    public final static int KPLAYER_FORMAT_MP4 = 5;
    public final static int KPLAYER_FORMAT_WAV_NORMAL = 6;
    public final static int KPLAYER_FORMAT_PCM = 8;
    public final static int KPLAYER_FORMAT_MP3 = 9;
    public final static int KPLAYER_FORMAT_MKV = 10;
    public final static int KPLAYER_FORMAT_AUTO = 0;


    /**
     * Context codes for setRecordContextType, which setRecordPath(String, int, int) sends before
     * the path itself.
     */
    public static final int RECORD_CONTEXT_TYPE_KTV_LIVE = 1;
    public static final int RECORD_CONTEXT_TYPE_KTV_LOCAL = 2;
    public static final int RECORD_CONTEXT_TYPE_KTV_KROOM = 3;
    public static final int RECORD_CONTEXT_TYPE_KTV_KING = 4;

    public static final int KRECORDER_ERROR_INIT_WRITER = 23;

    public static final int KRECORDER_STATUS_IDLE = 0;
    public static final int KRECORDER_STATUS_INITIALIZING = 1;
    public static final int KRECORDER_STATUS_INITIALIZED = 2;
    public static final int KRECORDER_STATUS_PREPARING = 3;
    public static final int KRECORDER_STATUS_PREPARED = 4;
    public static final int KRECORDER_STATUS_RECORDING = 5;
    public static final int KRECORDER_STATUS_PAUSE = 6;
    public static final int KRECORDER_STATUS_ERROR = 7;
    public static final int KRECORDER_STATUS_STOP = 8;

    /**
     * Set to true only by create, right after the library loads. Every controller create returns
     * therefore passes the guards in start, stop, resume, pause and prepareAsync.
     */
    private boolean mLibraryLoadSuccess = false;
    private long mNativeContext; // accessed by native methods
    /**
     * Bound to the looper of the constructing thread, or to the main looper if that thread has
     * none. release sets it to null, after which postEventFromNative queues nothing.
     */
    private EventHandler mEventHandler;
    /**
     * Read when a path call is made, not stored by native up front. setRecordType must therefore
     * come before setRecordPath or setRecordPathByStream for the type to reach native code.
     */
    private int recordType = 0;
    /**
     * When this is null, onStart and onStop call start() and stop() themselves instead of leaving
     * the decision to a listener.
     */
    public IRecorderListener mRecorderListener;

    /**
     * Returns null when LibraryManager.loadLibrary fails, so callers must null-check. On success
     * it marks the library as loaded and sends one extra boolean flag (false) to native code
     * before returning.
     */
    public static RecordController create(Context context) {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "create");
        }

        if (LibraryManager.loadLibrary(context)) {
            RecordController recordController = new RecordController(context);
            recordController.mLibraryLoadSuccess = true;
            recordController.setVivoFlag(false);

            return recordController;
        } else {
            Log.e(TAG, "load library failed!!!");
            return null;
        }
    }

    /**
     * Order matters here: the handler exists before native_setup, so events native code posts
     * during or after setup can be queued. The audio-property lookup runs afterwards, and ear-back
     * and noise settings are sent last.
     */
    private RecordController(Context context) {
        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else {
            mEventHandler = null;
        }

        // The weak reference is the cookie native code hands back to postEventFromNative. Native
        // code can hold it without keeping this controller alive, and postEventFromNative returns
        // early once it is cleared.
        native_setup(new WeakReference<RecordController>(this));
        try {
            // AudioManager.getProperty exists only from API 17, so older devices skip this block.
            // A missing or non-numeric property becomes 0 through toInt, for example null gives 0
            // and "48000" gives 48000.
            if (Build.VERSION.SDK_INT >= 17) {
                AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                int low_latancy_sample_rate = toInt(am.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE), 0);
                int low_latancy_frames_per_buffer = toInt(am.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER), 0);
                setLowLatancyInfo(low_latancy_sample_rate, low_latancy_frames_per_buffer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        setVivoHardwareEarbackFlag(false);

        setDenoisyType(1);
    }

    private native void native_setup(Object this_weak);

    private native void setVivoFlag(boolean is_vivo);

    public native void setLowLatancyInfo(int sample_rate, int frames_per_buffer);

    public native void setDenoisyType(int type);

    public native void setVivoHardwareEarbackFlag(boolean is_hardware);

    public native void setPlaySpeed(int speedtype);

    public native void setLyricTimes(int[] lyric_time_array, int length);

    public native void enableScoring(boolean enable);

    public native void initGetScore(int[] linetimes, int linesize, int sentence);

    public native int getAudioScore();

    public native void setUseAudioTrackPlayer(boolean bUse);

    public native int getTureSingJudge();

    public native void setOnekeyAsrFunc(final long threadok, final long getTrueSing, final long get_id3_info_lite, final long get_path_key);

    private native void _setDataSource(final String path, final long offset, final long size);

    private native void _setDataSource(final long fd, final long offset, final long size);

    public native void setOEMEarBack(int isopen);

    public native void setRealPause(boolean real_pasue, boolean immediately);

    public native void setUseSample(int use_sample);

    /**
     * Software ear-back goes to the native setEarBack. The hardware branch calls setHardEarback,
     * whose body is empty, so setEarBack(b, false) changes nothing.
     */
    public void setEarBack(boolean b, boolean isSoftware) {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.i(TAG, "b: " + b + ", isSoft: " + isSoftware);
        }
        if (isSoftware) {
            setEarBack(b);
        } else {
            setHardEarback(b);
        }
    }

    public void setHardEarback(boolean b) {
        //do nothing
    }

    /**
     * Software volume is rescaled before it reaches native code, while the hardware value goes to
     * the empty setHardEarbackVolume.
     */
    public void setEarBackVolume(final int volume, boolean isSoftware) {
        if (isSoftware) {
            // Integer arithmetic maps 0..100 onto -5..5: 100 gives 1000/100-5=5, 50 gives 0, 37
            // gives 370/100-5=3-5=-2, and 0 gives -5. Values outside 0..100 are not clamped.
            int soft_volume = volume * 10 / 100 - 5;//转化一下
            setEarBackVolume(soft_volume);
        } else {
            setHardEarbackVolume(volume);
        }

    }

    public void setHardEarbackVolume(int hard_volume) {
        //do nothing
    }

    public native void setEarBack(boolean b);

    public native void setEarBackVolume(int volume);

    public native void setEarbackEffectType(int type);

    public native void setLiveLocalPath(String liveLocalFile, String accompanyFile, String recordFile);

    public native void setSmartAccompany(boolean is_ok);

    public native void setComment(String comment);

    public native void rePushStream(String play_md5);

    public native void setIsBlueToothSpeaker(int is_open);

    public native void pausePartRecord();

    public native void setVoiceMusicAlign(int align_time);

    public native void setVoiceMusicAlignLocal(int align_time);

    public native byte[] getReRecordStartTime(String filepath, long rec_start, long rec_end);

    private native byte[] _setParam(byte[] key, byte[] values);

    private native void _resume(boolean sync);

    private native void _resumePlay();

    private native void _start(boolean sync);

    private native void _startPlay();

    private native void _pausePlay();

    private native void _seekToPlay(long usTime);

    private native void _seekToPlayNoFlush(long usTime);

    private native void _stopPlay();

    private native void _pause();

    private native int _getStatusPlay();

    private native void _prepareAsync();

    private native void _prepareAsyncPlay();

    private native void _zegoFlush();

    private native void _release();

    private native void _render(byte[] display, int width, int height);

    private native void _stop();

    public native void playEffectFile(String path);

    public native void setVolume(int vmix);

    public native int immediatelyDisplay();

    private native void _setRecodeDisplayArea(int pleft, int ptop, int pright, int pbot);

    private native void _setRotation(int degrees, int w, int h);

    private native void _setDisplayRecordVideo(boolean display);

    public native int getStatus();

    public native void setVolumeUpExtra(int extra);

    public native int getAudioTrackCount();

    private native void _setRecordVolumeForMixer(int recordVolumeForMixer);

    private native void _setPlayVolumeForMixer(int playVolumeForMixer);

    public native void setVolumeRatio(double ratio);

    private native void _setRecordPath(int contextType, int intervaltype, String destpath, int formattype, Object recordparam);

    public native void _initOnekeyFix(Object info);

    public native void _setAudioPipe(Object audioPipe);

    public boolean addEffect(AudioEffect effect) {
        return addEffect(effect, 0);
    }

    public native boolean addEffect(AudioEffect effect, int index);

    public native boolean addAudioEffectForMixer(AudioEffect effect, int index);

    public native void enableExtendAudioTrack(boolean enable);

    public native boolean isExtendAudioTrackEnabled();

    public void initOnekeyFix(OnekeyFixInfo info) {
        _initOnekeyFix(info);
    }

    public native double getVolumeRatio();

    public native void setMicMute(boolean isMicMute);

    public native long getLastPlayPosition();

    public native void setAccompanyForRtmp(String accompanyPath);

    public native void setHeadsetMode(int headsetMode);

    public native void setMusicVolumeForKuqunRtmp(int music, int drop_immediately);

    private native void _changeFilterType(int filterType, int filterShift);

    public native long getCurrentPosition();

    public native long getDuration();

    /**
     * Every String-based overload ends in the seven-argument setRecordPath. Missing values are
     * filled in: accompany path null, accompany start and end 0, record start 0, accompany2 "" and
     * format KPLAYER_FORMAT_AUTO.
     */
    public void setRecordPath(String recordPath) {
        setRecordPath(null, recordPath, KPLAYER_FORMAT_AUTO);
    }

    public void setRecordPath(String recordPath, int formattype) {
        setRecordPath(null, recordPath, formattype);
    }

    /**
     * The context type is sent to native code first, then the path.
     */
    public void setRecordPath(String recordPath, int formattype, int contextType) {
        setRecordContextType(contextType);
        setRecordPath(null, recordPath, formattype);
    }

    public void setRecordPath(String accompanyPath, String recordPath) {
        setRecordPath(accompanyPath, 0, 0, recordPath, KPLAYER_FORMAT_AUTO, 0, "");
    }

    public native void setRecordContextType(int contextType);

    public void setRecordPath(String accompanyPath, String recordPath, int formattype) {
        setRecordPath(accompanyPath, 0, 0, recordPath, formattype, 0, "");
    }

    /**
     * Anything that is not a RecordParam, including null, is ignored silently with no native call.
     */
    public void setRecordPath(Object recordparam) {
        RecordParam param = recordparam instanceof RecordParam ? (RecordParam) recordparam : null;
        if (param == null) {
            return;
        }
        _setRecordPath(recordparam);
    }

    /**
     * Adds the current recordType to the call and passes everything to the eight-argument native
     * _setRecordPath.
     */
    public void setRecordPath(String accompanyPath, long accompany_start_ms, long accompany_end_ms, String recordPath, int formattype, long record_start_ms,
                              String accompany2) {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "setRecordPath:" + recordPath + ";accompanyPath="+accompanyPath + ";format="+formattype + ";accompanyStartMs="+accompany_start_ms + ";accompanyEndMs="+accompany_end_ms);
        }
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "setRecordPath: _setRecordPath");
        }
        // The native signature puts record_start_ms before accompany_end_ms, so the arguments are
        // reordered here. Keep that order if either signature changes.
        _setRecordPath(accompanyPath, accompany_start_ms, record_start_ms, accompany_end_ms, recordPath, formattype, recordType, accompany2);
    }

    public native void _setRecordPath(String accompanyPath, long startMs, long recordStartMs, long endMs, String destpath, int formattype,
                                      int recordtype, String accompany2);

    public native void setCanUseAAC(int can_use);

    public native void setWhichAACDecoder(int flag);

    /**
     * Sends 0 to both native AAC settings in one call.
     */
    public void setAACCodeSwitch() {
        setCanUseAAC(0);
        setWhichAACDecoder(0);
    }

    public native void setEndTime(long end_ms);

    public native void startSaveToLocal(String local_file);

    public native void stopSaveToLocal();

    public native float getPlayVolumeRate();

    public native float getRecordVolumeRate();

    /**
     * Both extra flags default to false.
     */
    public void setRecordByZEGO(int pixelWidth, int pixelHeight) {
        setRecordByZEGO(pixelWidth, pixelHeight, false, false);
    }

    //set pixel width and height
    public native void setRecordByZEGO(int pixelWidth, int pixelHeight, boolean pixelByAlign, boolean useScreenRotate);

    public native byte[] writeZegoRecordData(final byte[] data, final int dataSize);

    public native int writeZegoRecordData2(final byte[] data, final int dataSize, final int timestamp, final int frequency);

    public void zegoFlush() {
        _zegoFlush();
    }

    public native void sendMetaDataForRtmp(String str);

    public void setRecordType(int whichType) {
        recordType = whichType;
    }

    /**
     * One time range in milliseconds. RecordParam keeps lists of these for accompany2 and the
     * recorded track.
     */
    public static class Interval {
        public long startMs; // msec
        public long endMs; // msec
    }

    /**
     * Handed whole to the native _setRecordPath(Object), so native code reads these public fields
     * directly. recordVolumeDB and recordChannels start at the same number as VALUE_NO_INIT, which
     * sets them apart from any real value a caller assigns.
     */
    public static class RecordParam {
        public int formattype = KPLAYER_FORMAT_AUTO;
        public int recordtype = 0;
        public List<Interval> accompany2MuteIntervals;
        public List<Interval> recordMuteIntervals;
        public String accompany = null;
        public String destpath;
        public long streambaseAccompany = 0;
        public long startMs = 0; // msec
        public long endMs = 0; // msec
        public long startRecordMs = 0; // msec

        public String accompany2 = null;
        public int recordVolumeDB = -1414090574;
        public boolean needDenoise = true;
        public int recordChannels = -1414090574;
    }

    public native void _setRecordPath(Object recordparam);

    /**
     * The current recordType is added, and streambaseRecord moves ahead of endMs to match the
     * native parameter order.
     */
    public void setRecordPathByStream(long accompanyStreambase, long startMs, long endMs, String destpath, final int formattype, final long streambaseRecord,
                                      final String accompanyKey) {

        _setRecordPathByStream(accompanyStreambase, startMs, streambaseRecord, endMs, destpath, formattype, recordType, accompanyKey);
    }

    public native void _setRecordPathByStream(long accompanyStreambase, long startMs, long streambaseRecord, long endMs, String destpath, final int formattype,
                                              final int recordtype, final String accompanyKey);

    public native void resumePartRecord(long start_ms, long end_ms, String destpath, boolean currPath);

    /**
     * Both overloads call the native four-argument resumePartRecord with startMs, streambaseRecord
     * and destpath in that order, and with currPath false. Apart from logging, the remaining
     * arguments are not passed on.
     */
    public void resumePartRecord(String accompanyPath, long startMs, long endMs, final String destpath,
                                 final int formattype, final long streambaseRecord, final String accompanyKey) {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "resumePartRecord:" + destpath + ";accompanyPath="+accompanyPath + ";format="+formattype + ";accompanyStartMs="+startMs + ";accompanyEndMs="+endMs);
        }
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "setRecordPath: resumePartRecord");
        }

        resumePartRecord(startMs, streambaseRecord, destpath, false);
    }

    public void resumePartRecord(long accompanyStreambase, long startMs, long endMs, final String destpath,
                                 final int formattype, final long streambaseRecord, final String accompanyKey) {
        resumePartRecord(startMs, streambaseRecord, destpath, false);
    }

    public void setRecordListener(IRecorderListener listener) {
        mRecorderListener = listener;
    }

    /**
     * Runs on the handler's thread when native code reports prepared. A listener receives
     * onPrepared with a null argument and decides when to start; with no listener, recording
     * starts immediately.
     */
    public void onStart() {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "onStart");
        }
        if (mRecorderListener != null) {
            mRecorderListener.onPrepared(null);
        } else {
            start();
        }
    }

    /**
     * The false argument is the native sync flag. resume passes the same value.
     */
    public void start() {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "start");
        }
        if (mLibraryLoadSuccess) {
            _start(false);
        }
    }

    /**
     * Runs when native code reports completion. A listener receives onCompletion(null); with no
     * listener, the recorder stops itself.
     */
    public void onStop() {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "onStop");
        }
        if (mRecorderListener != null) {
            mRecorderListener.onCompletion(null);
        } else {
            stop();
        }
    }

    public void stop() {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "stop");
        }
        if (mLibraryLoadSuccess) {
            _stop();
        }
    }

    public void resume() {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "resume");
        }
        if (mLibraryLoadSuccess) {
            _resume(false);
        }
    }

    public void pause() {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "pause");
        }
        if (mLibraryLoadSuccess) {
            _pause();
        }
    }

    public void prepareAsync() {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "prepareAsync");
        }
        if (mLibraryLoadSuccess) {
            _prepareAsync();
        }
    }

    /**
     * Synchronized so two release calls cannot interleave. Unlike the lifecycle calls it does not
     * check mLibraryLoadSuccess. Clearing the handler after _release makes postEventFromNative
     * drop any later native event.
     */
    public synchronized void release() {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "release");
        }
        _release();
        mRecorderListener = null;
        mEventHandler = null;
    }

    /**
     * Parameter keys for _setParam, encoded as four native-order bytes by intToByteArray. The
     * helpers below build both key and value this way.
     */
    public static final int PARAM_T_TYPE_KTV_USE_DAFEN_VERSION = 0;

    public static final int PARAM_T_TYPE_SET_SAMPLERATE_AND_CHANNELS = 2000;
    public static final int PARAM_T_TYPE_SET_DENOISE = 2001;

    //设置参数
    public byte[] setParam(byte[] type, byte[] value) {
        return _setParam(type, value);
    }

    public void setAudioSender(AudioPipe audioSender) {
        _setAudioPipe(audioSender);
    }

    /**
     * Keeps only a weak reference, so queued messages do not keep a discarded controller alive.
     */
    public static class EventHandler extends Handler {
        private final WeakReference<RecordController> mRecordControllerRef;

        /**
         * Message codes posted by native code through postEventFromNative; anything else is logged
         * as unknown.
         */
        private static final int KRECORDER_PREPARED = 1;
        private static final int KRECORDER_COMPLETION = 2;
        private static final int KRECORDER_ERROR = 3;
        private static final int KRECORDER_INFO = 4;

        public EventHandler(RecordController mr, Looper looper) {
            super(looper);
            mRecordControllerRef = new WeakReference<RecordController>(mr);
        }

        @Override
        public void handleMessage(Message msg) {
            // Events are dropped when the controller has been collected or when native code has
            // reset mNativeContext to 0.
            if (mRecordControllerRef.get() == null) {
                return;
            }

            RecordController recordController = mRecordControllerRef.get();
            if (recordController.mNativeContext == 0) {
                Log.w(TAG, "player went away with unhandled events");
                return;
            }
            if (KGPlayerLog.inDebug()) {
                KGPlayerLog.i(TAG, "RecordController msg.what = " + msg.what + ", msg.arg1 = " + msg.arg1 + ", msg.arg2 = " + msg.arg2);
            }
            switch (msg.what) {
                case KRECORDER_PREPARED:
                    recordController.onStart();
                    return;
                case KRECORDER_COMPLETION:
                    recordController.onStop();
                    return;
                case KRECORDER_ERROR:
                    recordController.onError(msg);
                    return;
                case KRECORDER_INFO:
                    recordController.onInfo(msg);
                    return;
                default:
                    Log.e(TAG, "Unknown message type " + msg.what);
                    return;
            }
        }
    }

    /**
     * The recorder is stopped before the listener hears of the error. arg1 and arg2 are passed on
     * unchanged, with arg2 logged in hex.
     */
    private void onError(Message msg) {
        Log.e(TAG, "Error (" + msg.arg1 + "," + Integer.toHexString(msg.arg2) + ")");
        stop();
        if (mRecorderListener != null) {
            mRecorderListener.onError(null, msg.arg1, msg.arg2);
        }
    }

    /**
     * arg1 is compared with the KRECORDER_INFO_ codes below. With a listener, code 0 produces only
     * onStartRecord and every other code produces onInfo; with no listener nothing happens beyond
     * the log line.
     */
    private void onInfo(Message msg) {
        Log.w(TAG, "Info (" + msg.arg1 + "," + Integer.toHexString(msg.arg2) + ")");
        if (msg.arg1 == KRECORDER_INFO_RECORD_HAS_STARTED) {
            if (mRecorderListener != null) {
                mRecorderListener.onStartRecord(null);
                return;
            }
        }

        if (mRecorderListener != null) {
            mRecorderListener.onInfo(null, msg.arg1, msg.arg2);
        }
    }

    /**
     * Called from native code when an interesting event happens. This method
     * just uses the EventHandler system to post the event back to the main app
     * thread. We use a weak reference to the original RecordController object
     * so that the native code is safe from the object disappearing from
     * underneath it. (This is the cookie passed to native_setup().)
     */
    private static void postEventFromNative(Object recodercontroller_ref, int what, int arg1, int arg2) {
        // The cookie is the WeakReference created in the constructor, so the cast cannot fail for
        // events native code sends with it.
        RecordController recordController = (RecordController) ((WeakReference) recodercontroller_ref).get();
        if (recordController == null) {
            return;
        }

        // The handler is null after release or when no looper was found. The event is then
        // discarded rather than delivered synchronously.
        if (recordController.mEventHandler != null) {
            Message m = recordController.mEventHandler.obtainMessage(what, arg1, arg2);
            recordController.mEventHandler.sendMessage(m);
        }
    }

    /**
     * Parses a decimal int and returns default_val on any exception, including a null input. For
     * example ("44100", 0) gives 44100 and ("abc", -1) gives -1.
     */
    public static int toInt(String s, int default_val) {
        int reval = default_val;
        try {
            reval = Integer.parseInt(s);
        } catch (Exception ignore) {
        }

        return reval;
    }

    /**
     * This KPLAYER value (2) equals KRECORDER_INFO_KUQUN_RTMP_BLOCKED. onInfo compares arg1
     * against KRECORDER_INFO_RECORD_HAS_STARTED (0).
     */
    public static final int KPLAYER_INFO_RECORD_HAS_STARTED = 2;
    public static final int KRECORDER_INFO_RECORD_HAS_STARTED = 0;
    public static final int KRECORDER_INFO_ACCOMPANY_COMPLETION = 4;
    public static final int KRECORDER_INFO_ACCOMPANY_PREPARED = 5;
    public static final int KRECORDER_INFO_KUQUN_RTMP_BLOCKED = 2;
    public static final int KRECORDER_INFO_WRITE_BLOCKED = 6;
    public static final int KRECORDER_INFO_WRITE_UNBLOCKED = 7;
    public static final int KRECORDER_INFO_INNER_PLAYER_BUFFER_START = 8;
    public static final int KRECORDER_INFO_INNER_PLAYER_BUFFER_END = 9;
    public static final int KRECORDER_INFO_RECORDER_COMPLETION = 10;
    public static final int KRECORDER_INFO_WRITE_FRAME_FAILED = 12;
    public static final int KRECORDER_INFO_PUSH_STREAM_SUCCESS = 13;
    public static final int KRECORDER_INFO_PUSH_STREAM_FAILED = 14;
    public static final int KRECORDER_INFO_RESUMERECORD_SUCCESS = 16;
    public static final int KRECORDER_ERROR_CONNECT_SERVER = 21;
    public static final int KRECORDER_ERROR_INNER_PLAYER_ERROR = 22;



    public static final int KRECORDER_ERROR_CANNOT_WORK = 24;
    public static final int KRECORDER_ERROR_WRITE_FRAME = 20;

    public static final int KRECORDER_INFO_RESUMEPARTRECORD_SUCCESS = 1;
    public static final int KRECORDER_INFO_RECORD_NATIVEREC_SUCCESS = 3;
    /**
     * Same number as the defaults of RecordParam.recordVolumeDB and recordChannels.
     */
    public static final int VALUE_NO_INIT = -1414090574;
    /**
     * Values passed to useDafenVersion.
     */
    public static final int DAFEN_VERSION_OLD = 0;
    public static final int DAFEN_VERSION_NEW = 1;
    public static final int KAUDIO_RECORD_TYPE_OPENSL = 0;
    public static final int KAUDIO_RECORD_TYPE_NATIVE = 1;

    /**
     * Four file paths passed as a whole object to native code by initOnekeyFix.
     */
    public static class OnekeyFixInfo {
        public String configPath;
        public String wordPath;
        public String featurePath;
        public String fstPath;
    }

    /**
     * Always four bytes in the device's native byte order. For example, 1 gives 01 00 00 00 on a
     * little-endian device.
     */
    private static byte[] intToByteArray(int value) {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(ByteOrder.nativeOrder());
        buffer.putInt(value);
        return buffer.array();
    }

    public void setRecordVolumeForMixer(int mic) {
        _setRecordVolumeForMixer(mic);
    }

    public void setPlayVolumeForMixer(int play) {
        _setPlayVolumeForMixer(play);
    }

    /**
     * Key 0 with a four-byte version value, for example DAFEN_VERSION_NEW gives the int 1.
     */
    public void useDafenVersion(int version) {
        _setParam(intToByteArray(PARAM_T_TYPE_KTV_USE_DAFEN_VERSION), intToByteArray(version));
    }

    /**
     * The value is eight bytes: sampleRate followed by channels, both native-order ints. For
     * example (44100, 2) packs 44100 and then 2.
     */
    public void setSampleRateAndChannels(int sampleRate, int channels) {
        ByteBuffer buffer = ByteBuffer.allocate(8).order(ByteOrder.nativeOrder());
        buffer.putInt(sampleRate).putInt(channels);
        _setParam(intToByteArray(PARAM_T_TYPE_SET_SAMPLERATE_AND_CHANNELS), buffer.array());
    }

    /**
     * true is sent as the int 1 and false as 0.
     */
    public void setRecordNeedDenoise(boolean needDenoise) {
        _setParam(intToByteArray(PARAM_T_TYPE_SET_DENOISE), intToByteArray(needDenoise ? 1 : 0));
    }

}
