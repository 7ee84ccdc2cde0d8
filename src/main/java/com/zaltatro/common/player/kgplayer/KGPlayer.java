package com.zaltatro.common.player.kgplayer;

import android.content.Context;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.zaltatro.common.player.kugouplayer.IDataSource;
import com.zaltatro.common.player.kugouplayer.effect.AudioEffect;

/**
 * The engine player that KGPlayerWrapper drives: ExtendedKGPlayer over the native engine, or the
 * Java FallbackKGPlayer. Calls may come from the wrapper's control thread and from its callers;
 * events go to the one listener set with q().
 * <p>
 * Status (d0): 0 idle, 2 initialized, 3 preparing, 4 prepared, 5 playing, 6 paused, 7 error,
 * 8 stopped. Each change after initialization is also sent as info (what 2, extra = status);
 * info what 0 / 1 is buffering start / end.
 */
public abstract class KGPlayer {

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_INITIALIZED = 2;
    public static final int STATUS_PREPARING = 3;
    public static final int STATUS_PREPARED = 4;
    public static final int STATUS_PLAYING = 5;
    public static final int STATUS_PAUSED = 6;
    public static final int STATUS_ERROR = 7;
    public static final int STATUS_STOPPED = 8;

    public static final int INFO_BUFFERING_START = 0;
    public static final int INFO_BUFFERING_END = 1;
    public static final int INFO_STATUS = 2;

    /**
     * Engine events.
     */
    public interface b_2 {
        /** Prepared. */
        void a(KGPlayer kgPlayer);

        /** Info: buffering or status. */
        void b(KGPlayer kgPlayer, int what, int extra);

        /** Video size. */
        void c(KGPlayer kgPlayer, int width, int height);

        /** Seek complete. */
        void d(KGPlayer kgPlayer);

        /** Info with a data block. */
        void e(KGPlayer kgPlayer, int what, int extra, byte[] data);

        /** Playback completed. */
        void f(KGPlayer kgPlayer);

        /** Buffered percent. */
        void g(KGPlayer kgPlayer, int percent);

        /** Error. */
        void h(KGPlayer kgPlayer, int what, int extra);

        /** Info with a text. */
        void i(KGPlayer kgPlayer, int what, int extra, String data);
    }

    protected b_2 listener;

    /** Sets the event listener. */
    public void q(b_2 listener) {
        this.listener = listener;
    }

    // ---- controls ----
    /** Data source by path, played from startMs to endMs (0 = the whole media); mode is engine-specific. */
    public abstract void z(String path, long startMs, long endMs, int mode);

    /** Prepares asynchronously; the listener hears a() when done. */
    public abstract void C0();

    /** Starts or resumes. */
    public abstract void e();

    /** Pauses. */
    public abstract void B0();

    /** Stops. */
    public abstract void f();

    /** Resets to idle. */
    public abstract void d();

    /** Releases the engine. */
    public abstract void b();

    /** Seeks to ms. */
    public abstract void k(int ms);

    /** Volume 0..1. */
    public abstract void i(float volume);

    /** Left and right volume. */
    public abstract void K(float left, float right);

    /** Mute. */
    public abstract void C(boolean muted);

    /** Audio stream type. */
    public abstract void T(int streamType);

    /** Video display. */
    public abstract void p(SurfaceHolder surfaceHolder);

    /** Video surface. */
    public abstract void v(Object surface);

    /** Keeps the screen on while playing. */
    public abstract void O(boolean screenOn);

    /** Looping. */
    public abstract void U(boolean looping);

    // ---- queries ----
    /** Audio session id. */
    public abstract int a0();

    /** Buffered ms. */
    public abstract int Y();

    /** State. */
    public abstract int S();

    /** Status, see the class comment. */
    public abstract int d0();

    /** Duration ms. */
    public abstract int V();

    /** Position ms. */
    public abstract int P();

    /** Playing. */
    public abstract boolean z0();

    /** Seekable. */
    public abstract boolean y0();

    /** Loading (preparing). */
    public abstract boolean w0();

    /** Buffering. */
    public abstract boolean A0();

    /** Audio enabled. */
    public abstract boolean l0();

    /** Video enabled. */
    public abstract boolean n0();

    /** Video playing. */
    public abstract boolean m0();

    /** Video width. */
    public abstract int j0();

    /** Video height. */
    public abstract int k0();

    // ---- what only the native engine does; the others ignore it ----
    /** Data source from an opened stream. */
    public void s(PlayStream stream, long startMs, long endMs, int mode) {
    }

    /** Data source read through an IDataSource. */
    public void t(IDataSource dataSource, long startMs, long endMs, int mode) {
    }

    /** Library context. */
    public void n(Context context, int libraryType) {
    }

    /** Data source with a source type. */
    public void N(String path, int type) {
    }

    /** Aspect ratio. */
    public void M(int ratioWidth, int ratioHeight) {
    }

    /** Crop rectangle. */
    public void m(int left, int top, int right, int bottom) {
    }

    /** Seek mode. */
    public void L(int seekMode) {
    }

    /** Hardware decode. */
    public void W(int hardwareDecode) {
    }

    /** Hardware decode flag (H.264). */
    public void X(boolean isH264) {
    }

    /** Buffer size. */
    public void Z(int bufferSize) {
    }

    /** Encryption key. */
    public void x(String key, int keyType) {
    }

    /** Releases the surface. */
    public void c() {
    }

    /** Playback looper. */
    public void o(Looper looper) {
    }

    /** Network timeout ms. */
    public void b0(int timeoutMs) {
    }

    /** Start time ms. */
    public void Q(int startTimeMs) {
    }

    /** Adds an effect. */
    public boolean H(AudioEffect effect) {
        return false;
    }

    /** Sets an effect's value. */
    public boolean I(AudioEffect effect, int value) {
        return false;
    }
}
