/*
 * Decodes an audio source into PCM through a native handle, with the output sample rate, channel
 * count and sample format chosen by the caller. The source is either a file path or a native
 * stream address. The constructors only record the settings and try to load the native library,
 * noting success in a static flag that all instances share. init() must be called next to create
 * the native handle. Reads, seeks and queries all check that the handle is nonzero and the library
 * is loaded, and return fixed fallbacks otherwise. Release() or finalize() frees the handle and
 * sets it back to 0.
 */
package com.zaltatro.common.player.kugouplayer;

import android.content.Context;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.Map;

public final class MediaGetPcm {
    private static String TAG = "MediaGetPcm";
    public static String LIB_NAME = "kugouplayer_getpcm";

    public static native void native_init();

    public String    m_path = null;
    /**
     * Used by init() only when m_path is null and this address is greater than 0.
     */
    public long    m_streamAddr = 0;
    public int    m_samplerate = -1;
    public int    m_channels = -1;
    /**
     * Holds the native handle, where 0 means none. init() sets it, and Release() or finalize()
     * clears it.
     */
    public long    m_nativeObject;
    public int    m_sampleFmt = -1;
    private int    mNativeContext; //accessed by native code

    /**
     * Shared by every instance, so once any constructor loads the library, later constructors skip
     * loading it.
     */
    private static boolean mLibraryLoadSuccess = false;

    public MediaGetPcm(Context context, String path, int out_sample_rate, int out_channels, int out_sample_fmt)
    {
        m_path = path;
        m_streamAddr = 0;
        m_samplerate = out_sample_rate;
        m_channels = out_channels;
        m_sampleFmt = out_sample_fmt;

        Log.d(TAG + "::pcm", "#1#");
        // A failed load leaves the flag false, so the next constructor tries again.
        if (!mLibraryLoadSuccess && LibraryManager.loadLibrary(context)) {
            mLibraryLoadSuccess = true;
            Log.d(TAG, "load library success!!!");
        }else if (!mLibraryLoadSuccess) {
            Log.e(TAG, "load library failed!!!");
        }
    }
    public MediaGetPcm(Context context, long streamAddr, int out_sample_rate, int out_channels, int out_sample_fmt)
    {
        m_path = null;
        m_streamAddr = streamAddr;
        m_samplerate = out_sample_rate;
        m_channels = out_channels;
        m_sampleFmt = out_sample_fmt;

        Log.d(TAG + "::pcm", "#2#");
        if (!mLibraryLoadSuccess && LibraryManager.loadLibrary(context)) {
            mLibraryLoadSuccess = true;
            Log.d(TAG, "load library success!!!");
        }else if (!mLibraryLoadSuccess) {
            Log.e(TAG, "load library failed!!!");
        }
    }
    /**
     * Returns 0 when there is no handle or the library did not load, so a 0 cannot be told apart
     * from a real zero duration.
     */
    public long GetDuration()
	{
    	Log.d(TAG, "GetDuration");
    	if(m_nativeObject != 0 && mLibraryLoadSuccess) {
    		return  nativeGetDuration(m_nativeObject);
    	}
		return 0;
	}
    public long GetSizePerSecond()
	{
    	Log.d(TAG, "GetSizePerSecond");
    	if(m_nativeObject != 0 && mLibraryLoadSuccess) {
    		return nativeGetSizePerSecond(m_nativeObject);
    	}
		return 0;
	}
    /**
     * Turns the native result map into a Frame using the keys "ptsMs", "bufferSize" and "buffer".
     * The result is null when the handle is missing or the native read returns null.
     */
    public Frame ReadPcm(int readlen)
	{
    	Log.d(TAG + "::ReadPcm", "readlen:" + readlen);
    	if(m_nativeObject != 0 && mLibraryLoadSuccess) {
			Map<String, Object> data = nativeReadFrame(m_nativeObject, readlen);
			if(data == null) {
				return null;
			}
			Frame ret = new Frame();
			// The map must hold a Long for "ptsMs" and an Integer for "bufferSize". A missing
			// entry unboxes to a NullPointerException, and a different boxed type throws
			// ClassCastException.
			ret.ptsMs = (Long)data.get("ptsMs");
			ret.bufferSize = (Integer)data.get("bufferSize");
			ret.buffer  = (ByteBuffer)data.get("buffer");
			return ret;
    	}
    	Log.e(TAG + "::ReadPcm", "object is null");
		return null;
	}
    /**
     * Only a native result of 1 counts as end of stream. With no handle this reports true, so a
     * loop that reads until EOF ends instead of asking again forever.
     */
    public Boolean ReadIsEof()
	{
    	Log.d(TAG, "ReadIsEof");
    	if(m_nativeObject != 0 && mLibraryLoadSuccess) {
    		if(nativeIsEof(m_nativeObject) == 1){
    			return true;
    		}
    		return false;
    	}
    	Log.e(TAG + "::ReadIsEof", "object is null");
		return true;
	}
    /**
     * Passes on the native result as is. Without a handle it returns 0, the same value a native
     * call may also return.
     */
    public int SeekTo(long desMs)
	{
    	Log.d(TAG, "SeekTo:" + desMs);
    	if(m_nativeObject != 0 && mLibraryLoadSuccess) {
    		return  nativeSeek(m_nativeObject,desMs);
    	}
    	Log.e(TAG + "::ReadIsEof", "object is null");
		return 0;
	}
    public void Release()
	{
    	Log.d(TAG, "Release");
    	if(m_nativeObject != 0 && mLibraryLoadSuccess) {
    		nativeRelease(m_nativeObject);
    		// Setting the handle to 0 stops a second Release() or a later finalize() from freeing
    		// it again.
    		m_nativeObject = 0;
    	}
	}
    @Override
    public void finalize() throws Throwable {
        try {
        	Log.d(TAG + "::finalize", "m_nativeObject:" + m_nativeObject);
            if(m_nativeObject != 0 && mLibraryLoadSuccess) {
            	nativeRelease(m_nativeObject);
            	m_nativeObject = 0;
            }
        } finally {
           // Runs in finally, so the superclass finalizer still runs if nativeRelease throws.
           super.finalize();
        }
    }
    public boolean init() {
    	Log.d(TAG + "::init", "#1#");
    	if(mLibraryLoadSuccess == false) {
    		Log.d(TAG + "::init", "failed,library load failed");
			return false;
    	}
    	// A non-null path wins over the stream address. If the path is null and the address is 0
    	// or negative, no setup runs and the handle keeps its current value, which is 0 on a new
    	// object.
    	if(m_path != null) {
    		m_nativeObject = nativeSetup(m_path,m_samplerate,m_channels,m_sampleFmt);	
    	}else if(m_streamAddr > 0) {
    		m_nativeObject = nativeSetup2(m_streamAddr,m_samplerate,m_channels,m_sampleFmt);	
    	}
    	Log.d(TAG + "::init", "#2# ret:" + m_nativeObject);
    	if(m_nativeObject == 0) {
    		Log.e(TAG + "::init", "failed ret:" + m_nativeObject);
			return false;
    	}
    	Log.d(TAG + "::init", "success!");
		return true;
    }
	//native
    private static native Map<String, Object> nativeReadFrame(long object,int read_len);
    /**
     * Each of these takes the handle returned by nativeSetup or nativeSetup2 and must not receive
     * it after nativeRelease.
     */
    private static native long nativeGetDuration(long object);
    private static native long nativeGetSizePerSecond(long object);
    private static native int nativeSeek(long object,long desicondMs);
    private static native int nativeIsEof(long object);
    private static native long nativeSetup(String path,int out_sample_rate,int out_channels,int out_sample_fmt);
    private static native long nativeSetup2(long addr,int out_sample_rate,int out_channels,int out_sample_fmt);
    private static native void nativeRelease(long object);
    /**
     * An inner class that is not static, so each Frame keeps a reference to the MediaGetPcm that
     * made it. It holds one decoded chunk, with bufferSize taken from the native map rather than
     * computed from buffer.
     */
    public class Frame {
        public ByteBuffer buffer = null;
        public long ptsMs = 0;
        public int bufferSize = 0;
    }
}
