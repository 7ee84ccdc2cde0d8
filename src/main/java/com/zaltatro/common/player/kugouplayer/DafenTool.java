/*
 * Passes scoring work to a native library. getInstance returns null unless LibraryManager loads
 * the library. init passes its arguments through unchanged. process copies each PCM chunk into a
 * reused direct buffer and hands it to native_process. The native side keeps its own state behind
 * mNativeContext and receives a weak reference to this object at construction. The score getters,
 * immediatelyDisplay, setPitch, enableScore and release each forward one call to their native
 * counterpart.
 */
package com.zaltatro.common.player.kugouplayer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public class DafenTool {
	private long mNativeContext; // provide by native
	private ByteBuffer mPcmByteBuffer;// pcm数据的缓存
	private DafenTool() {
		native_setup(new WeakReference<DafenTool>(this));
	}

	public static synchronized DafenTool getInstance(Context context) {
		if (LibraryManager.loadLibrary(context)) {
			return new DafenTool();
		} else {
			return null;
		}
	}

	/**
	 * init dafen，参数原样交给native层
	 */
	public int init(int blockSize, int duration, int[] values, int valueCount, int mode) {
		return native_init(blockSize, duration, values, valueCount, mode);
	}

	/**
	 * 释放dafen
	 */
	public void release() {
		native_release();
	}

	/**
	 * 是否启用评分
	 * 
	 * @param enable
	 */
	public void enableScore(boolean enable) {
		native_enableScore(enable);
	}

	/**
	 * 处理audio数据
	 * 
	 * @param buffer
	 * @param size
	 *            Buffer必须够大
	 * @param opt_ts
	 */
	public void process(byte[] buffer, int size, long opt_ts) {
		// Bad input is dropped silently: a zero or negative size, a null array, or an array
		// shorter than size.
		if (size <= 0 || buffer == null || buffer.length < size) {
			return;
		}
		// The direct buffer only grows. With capacity 2048, a 4096-byte chunk reallocates it to
		// 4096, and a later 1024-byte chunk reuses it.
		if (mPcmByteBuffer == null || size > mPcmByteBuffer.capacity()) {
			mPcmByteBuffer = ByteBuffer.allocateDirect(size);
		}
		
		mPcmByteBuffer.clear();

		int remaining = mPcmByteBuffer.remaining();

		int length = size;
		if (length > remaining) {
			length = remaining;
		}

		mPcmByteBuffer.put(buffer, 0, length);
		// flip sets the limit to length and the position to 0, so native code sees exactly the
		// copied bytes from the start.
		mPcmByteBuffer.flip();

		native_process(mPcmByteBuffer, length, opt_ts);
	}

	/**
	 * get audio score
	 * 
	 * @return 分数
	 */
	public int getAudioScore() {
		return native_getAudioScore();
	}
	
	/**
	 * get raw score
	 * @return
	 */
	public int getAudioScoreOrigin(){
		return native_getAudioScoreOrigin();
	}

	/**
	 * 立刻显示分数
	 * 
	 * @return 分数
	 */
	public int immediatelyDisplay() {
		return native_immediatelyDisplay();
	}

	public void setPitch(short pitch) {
		native_setPitch(pitch);
	}

	private native void native_setup(Object athis);

	private native int native_init(int blockSize, int duration, int[] values, int valueCount, int mode);

	private native int native_getAudioScoreOrigin();
	
	private native void native_release();
	private native void native_enableScore(boolean enable);
	private native void native_process(ByteBuffer buffer, int size, long opt_ts);

	private native int native_getAudioScore();

	private native int native_immediatelyDisplay();
	private native void native_setPitch(short pitch);

}
