/*
 * Reads from a native stream handle through JNI. getInstance loads the native library and returns
 * null if that fails. The constructor registers a weak self-reference with native code. The public
 * methods forward to native counterparts, and read copies what native code fills into a direct
 * buffer into a plain Java array.
 */
package com.zaltatro.common.player.kugouplayer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public class StreamBaseReader {
    public static StreamBaseReader getInstance(Context context) {
        if (LibraryManager.loadLibrary(context)) {
            return new StreamBaseReader();
        } else {
            return null;
        }
    }

    private StreamBaseReader() {
        native_setup(new WeakReference<StreamBaseReader>(this));
    }

    private native void native_setup(Object this_weak);

    public long size() {
        return native_size();
    }

    public int init(long stream_base) {
        return native_init(stream_base);
    }

    public int open() {
        return native_open();
    }

    public long seek(long offset, int whence) {
        return native_seek(offset, whence);
    }

    private native int native_read(ByteBuffer buf, int count);

    public void close() {
        native_close();
    }

    public void release() {
        native_release();
    }

    /**
     * A negative count gives null, and 0 gives an empty array without a native call. Otherwise a
     * native result below 0 gives null. A non-negative result n gives exactly n bytes: for example
     * count 4096 with 1000 bytes read returns a 1000-byte array.
     */
    public byte[] read(int count) {
        byte[] ret;
        if (count < 0)
            return null;
        // A direct buffer is allocated so native code can write into its memory.
        ByteBuffer b = ByteBuffer.allocateDirect(count);
        if (count == 0) {
            ret = new byte[0];
        } else {
            int n = native_read(b, count);
            if (n < 0)
                return null;
            ret = new byte[n];
            // Copies from the buffer's position 0, so the n bytes native code wrote at the start
            // are the ones returned.
            b.get(ret);
        }
        return ret;
    }

    private native long native_size();

    private native int native_init(long stream_base);

    private native int native_open();

    private native long native_seek(long offset, int whence);

    private native void native_close();

    private native void native_release();

    // This field is used by native code, do not access or modify.
    @SuppressWarnings("unused")
    private long mNativeContext;
}
