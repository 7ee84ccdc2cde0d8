/*
 * Drives a native echo engine and routes its events back to Java. The native side gets a weak
 * reference at construction and calls postEventFromNative. That method posts each event to the
 * engine's Handler, so the listener runs on the thread whose looper the Handler is bound to. init
 * takes the output sample rate and buffer size from the device, falling back to fixed defaults,
 * then calls native_init. start, stop, setVolume and release pass straight through to native
 * calls.
 */
package com.zaltatro.common.player.kugouplayer;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

public class EchoEngine {
	public static final int ECHO_MSG_TYPE_ERR = 0;

	// 0：录音时发生错误
	public static final int ECHO_MSG_ERR_TYPE_RECODER = 0;

	// -21:播放端没送数据
	public static final int ECHO_MSG_ERR_REASON_PLAYER_NO_DATA = -21;

	private long mNativeContext; // provide by native

	private OnEchoEngineListener mListener;

	/**
	 * This Handler is built without a looper argument, so it binds to the looper of the thread
	 * that constructs the engine. Events are dropped once mNativeContext is 0.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mNativeContext == 0) {
				return;
			}

			if (mListener != null) {
				mListener.onMessage(msg.what, msg.arg1, msg.arg2, (byte[]) msg.obj);
			}
		}
	};

	@SuppressWarnings("unused")
	private static void postEventFromNative(Object object_ref, int what,
			int msg1, int msg2, byte[] payload) {
		// A cleared weak reference means the engine has been garbage-collected, and the event is
		// discarded.
		EchoEngine engine = (EchoEngine) ((WeakReference<?>) object_ref).get();
		if (engine != null) {
			Handler handler = engine.mHandler;
			Message message = handler.obtainMessage(what, msg1, msg2, payload);
			handler.sendMessage(message);
		}
	}

	public static EchoEngine getInstance() {
		return null;
	}

	private EchoEngine() {
		native_setup(new WeakReference<EchoEngine>(this));
	}

	public int init(Context context) {
		int samplerate = 44100; // 默认采样率
		int framesPerBuffer = 256;
		int channels = 2;
		// The output properties need API 17. Below that, or with no context, 44100 Hz and 256
		// frames are used, always with two channels.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
				&& context != null) {
			try {
				AudioManager am = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);
				String sampleRateString = am
						.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
				String framesPerBufferString = am
						.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);

				// Only a positive parsed value replaces a default: "48000" gives 48000, while "0"
				// keeps 44100.
				if (!TextUtils.isEmpty(sampleRateString)) {
					int temp = Integer.parseInt(sampleRateString);
					if (temp > 0) {
						samplerate = temp;
					}
				}
				if (!TextUtils.isEmpty(framesPerBufferString)) {
					int temp = Integer.parseInt(framesPerBufferString);
					if (temp > 0) {
						framesPerBuffer = temp;
					}
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		return native_init(samplerate, channels, framesPerBuffer);
	}

	public int start() {
		return native_start();
	}

	public int stop() {
		return native_stop();
	}

	public int setVolume(float volume) {
		return native_setVolume(volume);
	}

	public void release() {
		native_release();
	}

	public void setOnEchoEngineListener(OnEchoEngineListener listener) {
		mListener = listener;
	}

	public interface OnEchoEngineListener {

		void onMessage(int what, int msg1, int msg2, byte[] payload);
	}

	// native interface //
	private native int native_init(int rate, int chanels, int framePerBuff);

	private native int native_setVolume(float volume);

	private native int native_start();

	private native int native_stop();

	private native void native_release();

	private native void native_setup(Object athis);

}
