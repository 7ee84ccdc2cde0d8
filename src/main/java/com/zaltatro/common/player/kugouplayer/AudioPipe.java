/*
 * Wraps a native object: the constructor sets mNativeContext to 0 and calls native_setup, release
 * calls native_release, and an UnsatisfiedLinkError from either is printed, not thrown.
 */
package com.zaltatro.common.player.kugouplayer;

public class AudioPipe {
    public long mNativeContext;

    public AudioPipe() {
        mNativeContext = 0;

        try {
            native_setup();
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    public native void native_setup();

    public void release() {
        try {
            native_release();
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    public native void native_release();
}
