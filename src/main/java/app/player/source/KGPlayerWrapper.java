/*
 * Wraps a media player so that control commands run on one looper and player events reach a
 * listener on another. The constructor picks the player: a Java FallbackKGPlayer when asked for,
 * otherwise an ExtendedKGPlayer if the native library loads and creation succeeds, with
 * FallbackKGPlayer as the fallback. Control calls such as prepare, start, seekTo and
 * setMediaSource queue a message on controlHandler, and handleMessage runs the matching *Internal
 * method on that looper. The player's callbacks post events to callbackHandler, where
 * handlePlayerMessage forwards them to the PlayerListener. Many setters and getters skip both
 * handlers and call the player directly on the caller's thread.
 */
package app.player.source;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.zaltatro.common.player.kgplayer.KGPlayer;
import com.zaltatro.common.player.kugouplayer.LibraryManager;
import com.zaltatro.common.player.kugouplayer.PlayController;
import com.zaltatro.common.player.kugouplayer.effect.AudioEffect;
import com.zaltatro.player.util.KGPlayerLog;

import app.player.util.HandlerThreadUtils;

import java.util.Arrays;

/**
 * The wrapper is itself the Handler.Callback for controlHandler, so handleMessage below runs on
 * the control looper and never on the caller's thread.
 */
public class KGPlayerWrapper implements Handler.Callback {

    private static final String TAG = "KGPlayerWrapper";

    /**
     * A preferType equal to PLAYER_TYPE_JAVA forces the Java player; any other value, not only 0,
     * takes the native path.
     */
    private static final int PLAYER_TYPE_NATIVE = 0;
    private static final int PLAYER_TYPE_JAVA = 1;

    // kg audio play handler:
    private final Handler controlHandler;
    /**
     * Bound to the caller-supplied callbackLooper, so every listener method runs on that looper's
     * thread.
     */
    private final Handler callbackHandler;
    /**
     * Created only when no playLooper is passed in; otherwise it stays null and release relies on
     * the released flag alone.
     */
    private HandlerThread playbackThread;
    /**
     * Codes 0 to 12 are queued on controlHandler and dispatched by handleMessage; the 1000 to 1012
     * codes further down go to callbackHandler and handlePlayerMessage, so the two sets never meet
     * in one switch.
     */
    private static final int MSG_PREPARE = 0;
    private static final int MSG_RESERVED_1 = 1;
    private static final int MSG_START = 2;
    private static final int MSG_PAUSE = 3;
    private static final int MSG_STOP = 4;
    private static final int MSG_PLAY = 5;
    private static final int MSG_RESET = 6;
    private static final int MSG_SEEK = 7;
    private static final int MSG_RELEASE = 8;
    private static final int MSG_AUDIO_STREAM_TYPE = 9;
    private static final int MSG_AUTO_PLAY = 10;
    private static final int MSG_MUTE = 11;
    private static final int MSG_SET_MEDIA_SOURCE = 12;

    // kg audio play callback:
    private static final int MSG_INITIALIZED = 1000;
    private static final int MSG_PREPARED = 1001;
    private static final int MSG_BUFFERING_START = 1002;
    private static final int MSG_BUFFERING_UPDATE = 1003;
    private static final int MSG_BUFFERING_END = 1004;
    private static final int MSG_PLAYING = 1005;
    private static final int MSG_RESERVED_1006 = 1006;
    private static final int MSG_PAUSED = 1007;
    private static final int MSG_VIDEO_SIZE_CHANGED = 1008;
    private static final int MSG_SEEK_COMPLETED = 1009;
    private static final int MSG_COMPLETED = 1010;
    private static final int MSG_ERROR = 1011;
    private static final int MSG_STOPPED = 1012;

    /**
     * Public and reassignable; the constructor always leaves a non-null player here, so the null
     * checks below matter only if outside code replaces it.
     */
    public KGPlayer player;
    public PlayerListener listener;
    /**
     * Read in onPlayerPrepared, which runs from the player's prepared callback, to decide between
     * start() and onPreparedIdle().
     */
    public boolean autoPlay;
    /**
     * Written only inside releaseInternal's synchronized block and read under the same monitor by
     * release and waitUntil.
     */
    private boolean released;
    /**
     * Upper bound on how long release blocks while it waits for the control looper to finish
     * MSG_RELEASE.
     */
    private final long timeoutMs = 1000;
    /**
     * Numerator and denominator; replaced only when setPlaySpeed is called with keep set to true.
     */
    public int[] playSpeed = new int[] {1, 1};  //-- playing speed

    private int playerType;

    /**
     * Prefers the native player; controls run on playLooper or on a dedicated playback thread.
     */
    public KGPlayerWrapper(Context context,
                           Looper playLooper,
                           Looper callbackLooper,
                           PlayerListener listener){
        this(context, PLAYER_TYPE_NATIVE, playLooper, callbackLooper, listener);
    }

    public KGPlayerWrapper(Context context, int preferType,
                           Looper playLooper,
                           Looper callbackLooper,
                           PlayerListener playerListener){
        // A dedicated playback thread at audio priority supplies the control looper when the
        // caller gives none.
        if (playLooper == null) {
            playbackThread = new HandlerThread("kgPlayer:Playback", Process.THREAD_PRIORITY_AUDIO);
            playbackThread.start();
            playLooper = playbackThread.getLooper();
        }
        controlHandler = new Handler(playLooper, this);
        listener = playerListener;
        callbackHandler = new Handler(callbackLooper, this::handlePlayerMessage);

        /** player init */
        boolean initialized = false;
        // ExtendedKGPlayer.create can return null, so the native path is marked initialized only
        // after a non-null check.
        if (preferType == PLAYER_TYPE_JAVA) {
            player = new FallbackKGPlayer();
            playerType = PLAYER_TYPE_JAVA;
            initialized = true;
        } else if (LibraryManager.loadLibrary(context)) {
            player = ExtendedKGPlayer.create(context);
            if (player != null) {
                playerType = PLAYER_TYPE_NATIVE;
                initialized = true;
            }
        }
        
        // A failed library load or a null create both land here, so player is never null once the
        // constructor returns.
        if (!initialized) {
            player = new FallbackKGPlayer();
            playerType = PLAYER_TYPE_JAVA;
        }

        // These overrides may run on a thread other than either looper; each one only logs and
        // posts to callbackHandler, apart from the prepared case, which also calls
        // onPlayerPrepared directly.
        player.q(new KGPlayer.b_2() {
            @Override
            public void a(KGPlayer kgPlayer) {
                if (KGPlayerLog.inDebug()) {
                    KGPlayerLog.d(TAG, "onPrepared");
                }
                // MSG_PREPARED is posted before onPlayerPrepared runs, so with autoPlay set,
                // MSG_START may already be queued on controlHandler by the time the listener's
                // onPrepared runs.
                getCallbackHandler(KGPlayerWrapper.this).sendEmptyMessage(MSG_PREPARED);
                KGPlayerWrapper.this.onPlayerPrepared();
            }

            @Override
            public void b(KGPlayer kgPlayer, int what, int extra) {
                if (KGPlayerLog.inDebug()) {
                    KGPlayerLog.d(TAG, "onInfo what = " + what + ", extra = " + extra);
                }
                // All three info overrides funnel into handleInfo with only what and extra; their
                // byte[] or String data is logged and then dropped.
                handleInfo(KGPlayerWrapper.this, what, extra);
            }

            @Override
            public void c(KGPlayer kgPlayer, int width, int height) {
                if (KGPlayerLog.inDebug()) {
                    KGPlayerLog.d(TAG, "onVideoSizeChanged:" + width + ";" + height);
                }
                // Width and height travel as arg1 and arg2, and handlePlayerMessage reads them
                // back in that order.
                getCallbackHandler(KGPlayerWrapper.this).obtainMessage(
                        MSG_VIDEO_SIZE_CHANGED, width, height
                ).sendToTarget();
            }

            @Override
            public void d(KGPlayer kgPlayer) {
                if (KGPlayerLog.inDebug()) {
                    KGPlayerLog.d(TAG, "onSeekComplete");
                }
                getCallbackHandler(KGPlayerWrapper.this).sendEmptyMessage(MSG_SEEK_COMPLETED);
            }

            @Override
            public void e(KGPlayer kgPlayer, int what, int extra, byte[] data) {
                if (KGPlayerLog.inDebug()) {
                    KGPlayerLog.d(TAG, "onInfo what = " + what + ", extra = " + extra + ", data = " + Arrays.toString(data));
                }
                handleInfo(KGPlayerWrapper.this, what, extra);
            }

            @Override
            public void f(KGPlayer kgPlayer) {
                if (KGPlayerLog.inDebug()) {
                    KGPlayerLog.d(TAG, "onCompletion");
                }
                getCallbackHandler(KGPlayerWrapper.this).sendEmptyMessage(MSG_COMPLETED);
            }

            @Override
            public void g(KGPlayer kgPlayer, int percent) {
                if (KGPlayerLog.inDebug()) {
                    KGPlayerLog.d(TAG, "onBufferingUpdate, percent: " + percent);
                }
                // The percent is boxed into message.obj, and handlePlayerMessage casts it back to
                // Integer.
                getCallbackHandler(KGPlayerWrapper.this).obtainMessage(
                        MSG_BUFFERING_UPDATE, Integer.valueOf(percent)
                ).sendToTarget();
            }

            @Override
            public void h(KGPlayer kgPlayer, int what, int extra) {
                if (KGPlayerLog.inDebug()) {
                    KGPlayerLog.d(TAG, "onError what = " + what + ", extra = " + extra);
                }
                // The error's what and extra ride in arg1 and arg2; no text is carried.
                getCallbackHandler(KGPlayerWrapper.this).obtainMessage(
                        MSG_ERROR, what, extra
                ).sendToTarget();
            }

            @Override
            public void i(KGPlayer kgPlayer, int what, int extra, String data) {
                if (KGPlayerLog.inDebug()) {
                    KGPlayerLog.d(TAG, "onInfo what = " + what + ", extra = " + extra + ", data = " + data);
                }
                handleInfo(KGPlayerWrapper.this, what, extra);
            }
        });
    }

    /**
     * With autoPlay false, control passes to onPreparedIdle, which subclasses may override; in
     * this class it does nothing.
     */
    public void onPlayerPrepared(){
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "onPrepared");
        }
        if (isAutoPlay()) {
            start();
        } else {
            onPreparedIdle();
        }
    }

    public void onPreparedIdle(){
        // do nothing
    }

    // Overridable hook; the base wrapper reports false.
    public boolean isCustomized() {
        return false;
    }

    public int getPlayerType() {
        return playerType;
    }

    public KGPlayer getPlayer() {
        return player;
    }

    public void setListener(PlayerListener playerListener) {
        this.listener = playerListener;
    }

    //######################## control ###################
    public void prepare(){
        // Each control call only enqueues a message, so it returns at once and commands run in
        // queue order on the control looper.
        controlHandler.sendEmptyMessage(MSG_PREPARE);
    }
    public void start(){
        controlHandler.sendEmptyMessage(MSG_START);
    }
    public void pause(){
        controlHandler.sendEmptyMessage(MSG_PAUSE);
    }
    public void stop(){
        controlHandler.sendEmptyMessage(MSG_STOP);
    }
    public void play(){
        controlHandler.sendEmptyMessage(MSG_PLAY);
    }
    public void reset(){
        controlHandler.sendEmptyMessage(MSG_RESET);
    }
    /**
     * mute and unmute go through setVolume on the caller's thread, while setMuted is queued, so
     * the two are not ordered against each other.
     */
    public void mute() {
        setVolume(0.f);
    }
    public void unmute() {
        setVolume(1.f);
    }
    /**
     * Runs immediately on the caller's thread, ahead of any control messages still waiting in the
     * queue.
     */
    public void setVolume(float volume){
        player.i(volume);
    }
    public void setStereoVolume(float left, float right) {
        player.K(left, right);
    }
    public void setMuted(boolean muted) {
        // The boolean is autoboxed into message.obj, and handleMessage casts it back to Boolean.
        controlHandler.obtainMessage(MSG_MUTE, muted).sendToTarget();
    }
    public void seekTo(int seekMs){
        // seekMs is boxed to Integer; negative values are clamped later, on the control looper.
        controlHandler.obtainMessage(MSG_SEEK, seekMs).sendToTarget();
    }
    /**
     * Queues MSG_RELEASE and blocks for up to timeoutMs until releaseInternal sets released. It
     * returns false if that does not happen in time. If called on the control looper's own thread,
     * MSG_RELEASE cannot run while this waits, so it ends only by timeout.
     */
    public synchronized boolean release(){
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "release");
        }
        // A second call, or a call after the owned playback thread has died, returns true without
        // queueing anything.
        if (released || (playbackThread != null && !playbackThread.isAlive())) {
            return true;
        }
        controlHandler.sendEmptyMessage(MSG_RELEASE);
        // waitUntil's wait() gives up this object's monitor, which lets releaseInternal enter its
        // synchronized block and call notifyAll.
        waitUntil(this::isReleased, timeoutMs);
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "release end");
        }
        return released;
    }

    private Boolean isReleased() {
        return released;
    }
    private boolean isAutoPlay() {
        return autoPlay;
    }
    public static Handler getCallbackHandler(KGPlayerWrapper wrapper) {
        return wrapper.callbackHandler;
    }

    /**
     * The *Internal methods below run from handleMessage on the control looper; of them, only
     * startInternal null-checks player.
     */
    private void pauseInternal(){
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "pause");
        }
        player.B0();
    }
    private void startInternal(){
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "start");
        }
        // startInternal and playInternal call the same player method, but only startInternal
        // guards against a null player.
        if (player != null) {
            player.e();
        }
    }
    private void playInternal(){
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "play");
        }
        player.e();
    }
    private void stopInternal(){
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "stop");
        }
        player.f();
    }
    private void resetInternal(){
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "reset");
        }
        player.d();
    }
    public void prepareInternal(){
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "prepare");
        }
        player.C0();
    }
    private void setMutedInternal(boolean muted) {
        player.C(muted);
    }
    private void releaseInternal(){
        // Quits the owned playback thread from that same thread, so later control messages may
        // never be handled.
        player.b();
        HandlerThreadUtils.quit(playbackThread);
        // Setting the flag and calling notifyAll under the monitor wakes release's waitUntil loop
        // before its timeout.
        synchronized (this) {
            released = true;
            notifyAll();
        }
    }
    private void seekToInternal(int seekMs){
        int ms = seekMs;
        // Negative targets are clamped; seekTo(-500) reaches the player as 0, and 0 passes through
        // unchanged.
        if (ms <= 0) {
            ms = 0;
        }
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "seekToInternal, ms: " + ms);
        }
        player.k(ms);
    }
    private void setAudioStreamTypeInternal(int value) {
        player.T(value);
    }

    /**
     * Static entry point for the anonymous callback, which forwards to the private mapper.
     */
    public static void handleInfo(KGPlayerWrapper playerWrapper, int what, int extra){
        playerWrapper.sendPlayStatus(what, extra);
    }

    // Maps player info events to callback messages.
    private void sendPlayStatus(int what, int extra) {
        // Only buffering start and end and four INFO_STATUS subcodes get callback messages; any
        // other what or status value is dropped silently.
        if (what == KGPlayer.INFO_BUFFERING_START) {
            callbackHandler.sendEmptyMessage(MSG_BUFFERING_START);
        } else if (what == KGPlayer.INFO_BUFFERING_END) {
            callbackHandler.sendEmptyMessage(MSG_BUFFERING_END);
        } else if (what == KGPlayer.INFO_STATUS) {
            if (extra == KGPlayer.STATUS_INITIALIZED) {
                callbackHandler.sendEmptyMessage(MSG_INITIALIZED);
            } else if (extra == KGPlayer.STATUS_PLAYING) {
                callbackHandler.sendEmptyMessage(MSG_PLAYING);
            } else if (extra == KGPlayer.STATUS_PAUSED) {
                callbackHandler.sendEmptyMessage(MSG_PAUSED);
            } else if (extra == KGPlayer.STATUS_STOPPED) {
                callbackHandler.sendEmptyMessage(MSG_STOPPED);
            }
        }
    }

    /**
     * Runs on callbackLooper. Codes it does not know return false; all others, including ones
     * whose listener call throws, return true.
     */
    private boolean handlePlayerMessage(Message message) {
        try {
            switch (message.what){
                case MSG_INITIALIZED:
                    // listener is checked in every case because setListener can replace it, or set
                    // it to null, between posting and handling.
                    if (this.listener != null) {
                        this.listener.onInitialized();
                    }
                    break;
                case MSG_PREPARED:
                    if (this.listener != null) {
                        this.listener.onPrepared();
                    }
                    break;
                case MSG_BUFFERING_START:
                    if (this.listener != null) {
                        this.listener.onBufferingStart();
                    }
                    break;
                case MSG_BUFFERING_END:
                    if (this.listener != null) {
                        this.listener.onBufferingEnd();
                    }
                    break;
                case MSG_BUFFERING_UPDATE:
                    if (this.listener != null) {
                        // Unboxes the Integer that the buffering callback put into obj.
                        this.listener.onBufferingUpdate((Integer) message.obj);
                    }
                    break;
                case MSG_COMPLETED:
                    if (this.listener != null) {
                        this.listener.onCompleted();
                    }
                    break;
                case MSG_VIDEO_SIZE_CHANGED:
                    if (this.listener != null) {
                        this.listener.onVideoSizeChanged(message.arg1, message.arg2);
                    }
                    break;
                case MSG_PLAYING:
                    if (this.listener != null) {
                        this.listener.onPlaying();
                    }
                    break;
                case MSG_PAUSED:
                    if (this.listener != null) {
                        this.listener.onPaused();
                    }
                    break;
                case MSG_STOPPED:
                    if (this.listener != null) {
                        this.listener.onStopped();
                    }
                    break;
                case MSG_SEEK_COMPLETED:
                    if (this.listener != null) {
                        this.listener.onSeekCompleted();
                    }
                    break;
                case MSG_ERROR:
                    if (this.listener != null) {
                        // The error text is always an empty string; only the two integer codes
                        // come from the player.
                        this.listener.onError(message.arg1, message.arg2, "");
                    }
                    break;
                default:
                    return false;
            }
        } catch (final Throwable e) {
            // Any Throwable from a listener is caught and logged so one faulty callback cannot
            // stop the callback looper.
            e.printStackTrace();
            if (KGPlayerLog.inDebug()) {
                KGPlayerLog.d(TAG, "playStateHandler#handleMessage error: " + e.getLocalizedMessage());
            }
        }
        return true;
    }

    /**
     * Blocks until expression is true or timeoutMs has elapsed, measured on elapsedRealtime so
     * clock changes do not matter. Example: with a 1000 ms timeout and an early wake at 300 ms,
     * the next wait is 700 ms. The caller must hold this object's monitor; the synchronized
     * modifier ensures that.
     */
    private synchronized void waitUntil(Provider<Boolean> expression, long timeoutMs) {
        boolean interrupted = false;
        long timeoutEndTimeMs = SystemClock.elapsedRealtime() + timeoutMs;
        // The timeoutMs > 0 check also keeps wait(0) from ever being called, which would block
        // with no limit.
        while (!expression.get() && timeoutMs > 0) {
            try {
                wait(timeoutMs);
            } catch (InterruptedException e) {
                interrupted = true;
            }
            // The remaining time is recomputed after each wake-up, whether it was a notifyAll, a
            // spurious wake or an interrupt.
            timeoutMs = timeoutEndTimeMs - SystemClock.elapsedRealtime();
        }
        // An interrupt does not end the wait early; it is remembered and restored on the thread
        // once the loop ends.
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    //----------------- call internal  ---------------------------------
    @Override
    public boolean handleMessage(Message message) {
        // Payload casts must match the sender: MSG_SEEK and MSG_AUDIO_STREAM_TYPE carry Integer,
        // MSG_AUTO_PLAY and MSG_MUTE carry Boolean, and MSG_SET_MEDIA_SOURCE carries MediaSource2.
        switch (message.what){
            case MSG_PREPARE:
                prepareInternal();
                break;
            case MSG_START:
                startInternal();
                break;
            case MSG_PAUSE:
                pauseInternal();
                break;
            case MSG_STOP:
                stopInternal();
                break;
            case MSG_PLAY:
                playInternal();
                break;
            case MSG_RESET:
                resetInternal();
                break;
            case MSG_SEEK:
                seekToInternal((Integer) message.obj);
                break;
            case MSG_RELEASE:
                releaseInternal();
                break;
            case MSG_AUDIO_STREAM_TYPE:
                setAudioStreamTypeInternal((Integer) message.obj);
                break;
            case MSG_AUTO_PLAY:
                setAutoPlayInternal((Boolean) message.obj);
                break;
            case MSG_MUTE:
                setMutedInternal((Boolean) message.obj);
                break;
            case MSG_SET_MEDIA_SOURCE:
                setMediaSourceInternal((MediaSource2) message.obj);
                break;
            // Unlisted codes, such as MSG_RESERVED_1, return false and are left to the Handler's
            // own handling.
            default:
                return false;
        }
        return true;
    }


    /************************************* common player ********************************/
    public void setMediaSource(MediaSource2 mediaSource) {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "setMediaSource, mediaSource: " + mediaSource);
        }
        // mediaSource must be non-null; setMediaSourceInternal calls getPath on it with no check,
        // on the control looper.
        controlHandler.obtainMessage(MSG_SET_MEDIA_SOURCE, mediaSource).sendToTarget();
    }

    public void setMediaSourceInternal(MediaSource2 mediaSource) {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "setMediaSourceInternal, mediaSource: " + mediaSource);
        }

        // A non-empty path wins over stream and data source. Streams and data sources reach only
        // an ExtendedKGPlayer, so a Java player given only a stream is set up with no source at
        // all.
        if (!TextUtils.isEmpty(mediaSource.getPath())) {
            player.z(
                    mediaSource.getPath(),
                    mediaSource.getStartMs(),
                    mediaSource.getEndMs(),
                    0
            );
        } else if (mediaSource.getStream() != null && player instanceof ExtendedKGPlayer) {
            player.s(mediaSource.getStream(),
                    mediaSource.getStartMs(),
                    mediaSource.getEndMs(),
                    0);

        } else if (mediaSource.getDataSource() != null && player instanceof ExtendedKGPlayer) {
            player.t(mediaSource.getDataSource(),
                    mediaSource.getStartMs(),
                    mediaSource.getEndMs(),
                    0);
        }
    }

    public void setLibraryContext(Context context, int libraryType) {
        player.n(context, libraryType);
    }

    /**
     * Runs immediately on the caller's thread and does nothing unless the player is the native
     * ExtendedKGPlayer.
     */
    public void setDataSourcePath(String srcPath){
        if (player instanceof ExtendedKGPlayer) {
            ((ExtendedKGPlayer) player).setDataSourcePath(srcPath);
        }
    }

    public void setDataSourceWithType(String srcPath, int srcType) {
        if (player != null) {
            player.N(srcPath, srcType);
        }
    }

    public void setAspectRatio(int ratioWidth, int ratioHeight){
        player.M(ratioWidth, ratioHeight);
    }

    public void setCropRect(int left, int top, int right, int bottom){
        player.m(left, top, right, bottom);
    }

    public void setSeekMode(int seekMode){
        if (player != null) {
            player.L(seekMode);
        }
    }

    public void setAutoPlay(boolean autoPlay){
        controlHandler.obtainMessage(MSG_AUTO_PLAY,autoPlay)
                .sendToTarget();
    }

    /**
     * Runs on the control looper through MSG_AUTO_PLAY; setting it true while isPlayingNow()
     * reports true queues one more MSG_PLAY.
     */
    public void setAutoPlayInternal(boolean autoPlay){
        this.autoPlay = autoPlay;
        if (autoPlay && isPlayingNow()){
            play();
        }
    }

    public void setDisplay(SurfaceHolder surfaceHolder){
        if (player != null) {
            player.p(surfaceHolder);
        }
    }

    public void setSurface(Object object){
        if (player != null) {
            player.v(object);
        }
    }

    public void setHardwareDecode(int hardwareDecode) {
        if (player != null) {
            player.W(hardwareDecode);
        }
    }

    public void setHardwareDecodeFlag(boolean isH264) {
        if (player != null) {
            player.X(isH264);
        }
    }

    public void setAudioStreamType(int audioStreamType) {
        controlHandler.obtainMessage(MSG_AUDIO_STREAM_TYPE, audioStreamType).sendToTarget();
    }

    public void setBufferSize(int bufferSize) {
        if (player != null) {
            player.Z(bufferSize);
        }
    }

    public void setScreenOn(boolean screenOn) {
        if (player != null) {
            player.O(screenOn);
        }
    }

    public void setEncryptionKey(String key, int keyType) {
        player.x(key, keyType);
    }

    public void releaseSurface(){
        if (player != null) {
            player.c();
        }
    }

    /**
     * Exceptions thrown while the listener is registered are printed and swallowed, so callers
     * never see them.
     */
    public void setOnFirstFrameRenderListener(PlayController.OnFirstFrameRenderListener listener) {
        try {
            if (player instanceof ExtendedKGPlayer) {
                ((ExtendedKGPlayer) player).setOnFirstFrameRenderListener(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPlaybackLooper(Looper looper){
        player.o(looper);
    }

    public int getAudioSessionId() {
        // The getters below fall back to 0 or false when player is null instead of throwing.
        return player != null ? player.a0() : 0;
    }

    /**
     * Returns the buffered value only when the same check as isPlayingNow passes; in any other
     * state it reports 0.
     */
    public int getBufferedTime(){
        if (player != null && player.z0()) {
            return player.Y();
        } else {
            return 0;
        }
    }

    /**
     * With no player this reports 1, unlike getPlayStatus, which reports 0.
     */
    public int getPlayState(){
        if (player != null) {
            return player.S();
        } else {
            return 1;
        }
    }

    public int getPlayStatus(){
        return player != null ? player.d0() : 0;
    }

    public int getDurationMs(){
        return player != null ? player.V() : 0;
    }

    public int getCurrentPosition(){
        return player != null ? player.P() : 0;
    }

    public boolean isPlayingNow(){
        return player != null && player.z0();
    }

    private boolean extendAudioTrackEnabled;

    public boolean isExtendAudioTrackEnabled() {
        return extendAudioTrackEnabled;
    }

    public void setExtendAudioTrackEnabled(boolean enabled) {
        extendAudioTrackEnabled = enabled;
    }

    /**
     * Per-track volume needs the native engine; the Java player has one mixed track and ignores it.
     */
    public void setTrackVolume(int level, int trackIndex) {
        if (player instanceof ExtendedKGPlayer) {
            ((ExtendedKGPlayer) player).setTrackVolume(level, trackIndex);
        }
    }

    public boolean isSeekable(){
        return player != null && player.y0();
    }

    public boolean isLoading(){
        return player != null && player.w0();
    }

    public boolean isBuffering(){
        return player != null && player.A0();
    }

    public boolean isAudioEnabled(){
        return player != null && player.l0();
    }

    public boolean isVideoEnabled(){
        return player != null && player.n0();
    }
    public boolean isVideoPlaying() {
        return player != null && player.m0();
    }

    public void setLooping(boolean isLooping){
        if (player != null) {
            player.U(isLooping);
        }
    }

    public void setTimeoutMs(int timeout) {
        player.b0(timeout);
    }

    public int getVideoWidth() {
        return player != null ? player.j0() : 0;
    }

    public int getVideoHeight() {
        return player != null ? player.k0() : 0;
    }

    public boolean addAudioEffect(AudioEffect audioEffect) {
        return player != null && player.H(audioEffect);
    }

    public boolean setAudioEffectValue(AudioEffect audioEffect, int value) {
        return player != null && player.I(audioEffect, value);
    }

    /**
     * Queues a pause only for status values 0 through 5; any other value leaves playback alone.
     */
    public void pauseIfActive() {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "getPlayStatus() = " + getPlayStatus());
        }
        // Each comparison calls getPlayStatus again, so the checks can see different values if the
        // status changes in between.
        if (getPlayStatus() == 0
                || getPlayStatus() == 1
                || getPlayStatus() == 2
                || getPlayStatus() == 3
                || getPlayStatus() == 4
                || getPlayStatus() == 5) {
            pause();
        }
    }

    public void setPlaybackRate(double rate) {
        if (!(player instanceof ExtendedKGPlayer)) {
            return;
        }
        ((ExtendedKGPlayer) player).setPlaybackRate(rate);
    }

    public double getPlaybackRate() {
        return player instanceof ExtendedKGPlayer ? ((ExtendedKGPlayer) player).getPlaybackRate() : 0;
    }

    /**
     * Only an ExtendedKGPlayer takes speed changes, and both num and den must be positive.
     * Example: (3, 2, true) applies 3/2 and stores {3, 2}; (3, 2, false) applies 3/2 but leaves
     * playSpeed unchanged; (0, 2, true) is logged and ignored.
     */
    public void setPlaySpeed(int num, int den, boolean keep) {
        if (player==null || !(player instanceof ExtendedKGPlayer)) {
            return;
        }
        if (num > 0 && den > 0) {
            if (KGPlayerLog.inDebug()) {
                KGPlayerLog.i(TAG, "setPlaySpeed: num: " + num + ", den: " + den);
            }
            if (keep) {
                // A new array is stored, so arrays handed out earlier by getPlaySpeed keep the old
                // values.
                playSpeed = new int[]{num, den};
            }
            ((ExtendedKGPlayer) player).setPlaySpeed(num, den);
        } else if (KGPlayerLog.inDebug()) {
            KGPlayerLog.i(TAG, "setPlaySpeed invalid: num: " + num + ", den: " + den);
        }
    }

    /**
     * Returns the field's array itself, so writes into it change what later callers see.
     */
    public int[] getPlaySpeed() {
        return playSpeed;
    }

    /**
     * A Java player gets a freshly built {1, 1} on every call.
     */
    public int[] getAspectRatioValues() {
        if (player != null && (player instanceof ExtendedKGPlayer)) {
            return ((ExtendedKGPlayer)player).getAspectRatio();
        }
        return new int[] {1, 1};
    }

    // ----------------------- properties #start -------------------------------------------------
    public void setStartTime(int startTime) {
        // Like the other property setters, this calls the player directly on the caller's thread,
        // outside the control queue.
        player.Q(startTime);
    }
    // ----------------------- properties #end ---------------------------------------------------

}
