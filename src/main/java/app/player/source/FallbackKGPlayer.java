/*
 * Drives one MediaPlayer through a status kept in this class. z sets the source and keeps the
 * start as a pending seek, C0 prepares asynchronously, and the prepared callback applies that seek
 * before calling the listener. e, B0 and f each return early unless the status allows them, and d
 * resets everything to idle so a new source can be set. Position, duration and video size read as
 * 0 unless prepared.
 */
package app.player.source;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.zaltatro.common.player.kgplayer.KGPlayer;
import com.zaltatro.player.PlaybackError;
import com.zaltatro.player.util.KGPlayerLog;

/**
 * The Java player, over android.media.MediaPlayer. MediaPlayer's own events arrive on the looper of
 * the thread that built this player; the status changes that MediaPlayer does not report
 * (initialized, playing, paused, stopped) are raised here as info (2, status).
 */
public class FallbackKGPlayer extends KGPlayer {

    private static final String TAG = "FallbackKGPlayer";

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Volatile so threads reading the getters see the latest status.
     */
    private volatile int status = STATUS_IDLE;
    private volatile boolean buffering;
    private int bufferedPercent;
    /**
     * Last volume from i, restored when C unmutes; K leaves it alone, so after i(0.5) and K(1, 0),
     * C(false) sets 0.5 on both sides.
     */
    private float volume = 1f;
    /** A seek asked for before prepared, applied once prepared; -1 = none. */
    private int pendingSeekMs = -1;

    public FallbackKGPlayer() {
        mediaPlayer.setOnPreparedListener(mp -> {
            // No status report here; the listener is called once below instead.
            setStatus(STATUS_PREPARED, false);
            // Only a positive start is sought, so a start of 0 plays from the beginning; the
            // pending value is cleared either way.
            if (pendingSeekMs > 0) {
                mediaPlayer.seekTo(pendingSeekMs);
            }
            pendingSeekMs = -1;
            if (listener != null) {
                listener.a(this);
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            // Completion counts as paused, unreported, so e may start again.
            setStatus(STATUS_PAUSED, false);
            if (listener != null) {
                listener.f(this);
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            onError(what, extra);
            // Returning true marks the error handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        mediaPlayer.setOnSeekCompleteListener(mp -> {
            if (listener != null) {
                listener.d(this);
            }
        });
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            bufferedPercent = percent;
            if (listener != null) {
                listener.g(this, percent);
            }
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            // Only buffering start and end are passed on, mapped to this player's info codes;
            // other info is dropped.
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START || what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                buffering = what == MediaPlayer.MEDIA_INFO_BUFFERING_START;
                if (listener != null) {
                    listener.b(this, buffering ? INFO_BUFFERING_START : INFO_BUFFERING_END, 0);
                }
            }
            return false;
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (listener != null) {
                listener.c(this, width, height);
            }
        });
    }

    /**
     * report false skips the INFO_STATUS call; used for preparing, prepared and completion.
     */
    private void setStatus(int status, boolean report) {
        this.status = status;
        if (report && listener != null) {
            listener.b(this, INFO_STATUS, status);
        }
    }

    private void onError(int what, int extra) {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "onError what = " + what + ", extra = " + extra);
        }
        status = STATUS_ERROR;
        if (listener != null) {
            listener.h(this, what, extra);
        }
    }

    private boolean isPrepared() {
        int currentStatus = status;
        return currentStatus == STATUS_PREPARED || currentStatus == STATUS_PLAYING || currentStatus == STATUS_PAUSED;
    }

    @Override
    public void z(String path, long startMs, long endMs, int mode) {
        // A failed source goes to ERROR and returns before storing the start.
        try {
            mediaPlayer.setDataSource(path);
        } catch (Exception e) {
            onError(PlaybackError.KPLAYER_ERROR_DATASOURCE, 0);
            return;
        }
        // The start waits for the prepared callback.
        pendingSeekMs = (int) startMs;
        setStatus(STATUS_INITIALIZED, true);
    }

    @Override
    public void C0() {
        // Prepares only after a source is set or after stop; any other status ignores the call.
        if (status != STATUS_INITIALIZED && status != STATUS_STOPPED) {
            return;
        }
        // PREPARING is set before prepareAsync so k stores seeks meanwhile.
        setStatus(STATUS_PREPARING, false);
        mediaPlayer.prepareAsync();
    }

    @Override
    public void e() {
        if (!isPrepared()) {
            return;
        }
        mediaPlayer.start();
        setStatus(STATUS_PLAYING, true);
    }

    @Override
    public void B0() {
        if (status != STATUS_PLAYING) {
            return;
        }
        mediaPlayer.pause();
        setStatus(STATUS_PAUSED, true);
    }

    @Override
    public void f() {
        if (!isPrepared()) {
            return;
        }
        // From STOPPED, C0 can prepare again.
        mediaPlayer.stop();
        setStatus(STATUS_STOPPED, true);
    }

    @Override
    public void d() {
        // Clears buffering state and the pending seek too, so the next source starts fresh from
        // IDLE.
        mediaPlayer.reset();
        status = STATUS_IDLE;
        buffering = false;
        bufferedPercent = 0;
        pendingSeekMs = -1;
    }

    @Override
    public void b() {
        mediaPlayer.release();
        status = STATUS_IDLE;
    }

    @Override
    public void k(int ms) {
        // Seeks apply at once when prepared, wait in pendingSeekMs while a source is set or
        // preparing, and are dropped in any other status.
        if (isPrepared()) {
            mediaPlayer.seekTo(ms);
        } else if (status == STATUS_INITIALIZED || status == STATUS_PREPARING) {
            pendingSeekMs = ms;
        }
    }

    @Override
    public void i(float volume) {
        this.volume = volume;
        mediaPlayer.setVolume(volume, volume);
    }

    @Override
    public void K(float left, float right) {
        mediaPlayer.setVolume(left, right);
    }

    @Override
    public void C(boolean muted) {
        mediaPlayer.setVolume(muted ? 0f : volume, muted ? 0f : volume);
    }

    @Override
    public void T(int streamType) {
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(streamType).build());
    }

    @Override
    public void p(SurfaceHolder surfaceHolder) {
        mediaPlayer.setDisplay(surfaceHolder);
    }

    @Override
    public void v(Object surface) {
        // Any object that is not a Surface clears the output surface.
        mediaPlayer.setSurface(surface instanceof Surface ? (Surface) surface : null);
    }

    @Override
    public void O(boolean screenOn) {
        mediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void U(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    @Override
    public int a0() {
        return mediaPlayer.getAudioSessionId();
    }

    @Override
    public int Y() {
        // Buffered length from the last percent: 200000 ms at 45 % gives 90000 ms; 0 before
        // prepared, as V is.
        return V() * bufferedPercent / 100;
    }

    @Override
    public int S() {
        return status;
    }

    @Override
    public int d0() {
        return status;
    }

    @Override
    public int V() {
        // MediaPlayer reports duration, position and video size only in prepared states, so others
        // give 0.
        return isPrepared() ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public int P() {
        return isPrepared() ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public boolean z0() {
        return isPrepared() && mediaPlayer.isPlaying();
    }

    @Override
    public boolean y0() {
        return isPrepared();
    }

    @Override
    public boolean w0() {
        return status == STATUS_PREPARING;
    }

    @Override
    public boolean A0() {
        return buffering;
    }

    @Override
    public boolean l0() {
        return true;
    }

    @Override
    public boolean n0() {
        // Video counts as present when the video width is above 0.
        return j0() > 0;
    }

    @Override
    public boolean m0() {
        return n0() && z0();
    }

    @Override
    public int j0() {
        return isPrepared() ? mediaPlayer.getVideoWidth() : 0;
    }

    @Override
    public int k0() {
        return isPrepared() ? mediaPlayer.getVideoHeight() : 0;
    }
}
