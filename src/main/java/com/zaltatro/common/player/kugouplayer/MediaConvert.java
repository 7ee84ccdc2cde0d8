/*
 * Converts media by wrapping a PlayController and turning its prepared, completion and error
 * callbacks into MediaConvert callbacks. Each public method checks the controller for null first.
 * When PlayController.create returns null, or after release, calls do nothing and getters return
 * 0, false or an empty array. Listener fields are read when a callback fires, so they may be set
 * after construction. If no prepared listener is set, conversion starts on its own once the
 * controller reports it is prepared.
 */
package com.zaltatro.common.player.kugouplayer;

import android.content.Context;

import com.zaltatro.common.player.kugouplayer.effect.AudioEffect;

public class MediaConvert {
	/**
	 * This field is public and release sets it to null, so outside code that reads it must expect
	 * null.
	 */
	public PlayController mPlayController = null;
	private OnConvertPreparedListener mOnConvertPreparedListener;
	private OnConvertCompletionListener mOnConvertCompletionListener;
	private OnConvertErrorListener mOnConvertErrorListener = null;

	public static interface OnConvertPreparedListener {
		public void onPrepared(MediaConvert mp);
	}

	public static interface OnConvertCompletionListener {
		public void onCompletion(MediaConvert mp);
	}

	public static interface OnConvertErrorListener {
		public void onError(MediaConvert mp, int arg1, int arg2);
	}

	public MediaConvert(Context context) {
		mPlayController = PlayController.create(context);
		if (mPlayController != null) {
			mPlayController.setAACCodeDecoder(0);
			mPlayController
					.setOnPreparedListener(new PlayController.OnPreparedListener() {
						// With a prepared listener set, the caller decides when to call start.
						// Without one, preparation leads straight to start.
						public void onPrepared(PlayController pc) {
							if (mOnConvertPreparedListener != null) {
								mOnConvertPreparedListener.onPrepared(MediaConvert.this);
							} else {
								start();
							}
						}
					});
			mPlayController
					.setOnCompletionListener(new PlayController.OnCompletionListener() {

						// Completion with no listener set is ignored; nothing else here reacts to
						// it.
						public void onCompletion(PlayController pc) {
							if (mOnConvertCompletionListener != null) {
								mOnConvertCompletionListener.onCompletion(MediaConvert.this);
							}
						}
					});
			// The error codes arg1 and arg2 pass through unchanged; with no error listener the
			// error is dropped.
			mPlayController.setOnErrorListener(new PlayController.OnErrorListener() {
				public void onError(PlayController pc,
						int arg1, int arg2) {
					if (mOnConvertErrorListener != null) {
						mOnConvertErrorListener.onError(MediaConvert.this, arg1, arg2);
					}
				}
			});
		}
	}

	/**
	 * Returns false without a controller, otherwise the controller's result for adding eff at the
	 * given priority.
	 */
	public boolean addEffect(AudioEffect eff, int priority) {
		if (mPlayController != null) {
			return mPlayController.addEffect(eff, priority);
		}
		return false;
	}

	public byte[] getAllAudioEffectParamStr() {
		if (mPlayController != null) {
			return mPlayController.getAllAudioEffectParamStr();
		}
		// An empty array, not null, stands for no controller.
		return new byte[0];
	}

	public long getCurrentPosition() {
		if (mPlayController != null) {
			return mPlayController.getCurrentPosition();
		} else {
			return 0;
		}
	}

	public long getDuration() {
		if (mPlayController != null) {
			return mPlayController.getDuration();
		} else {
			return 0;
		}
	}

	public float getVolumnParameters() {
		if (mPlayController != null) {
			return mPlayController.getVolumnParameters();
		} else {
			return 0;
		}
	}

	public void release() {
		if (mPlayController != null) {
			mPlayController.release();
			// Nulling the field turns every later call into a no-op instead of reaching a released
			// controller.
			mPlayController = null;
		}
	}

	public void removeAudioEffect() {
		if (mPlayController != null) {
			mPlayController.removeAudioEffect();
		}
	}

	public void setLyricTimes(int[] times, int size) {
		if (mPlayController != null) {
			mPlayController.setLyricTimes(times, size);
		}
	}

	public void setOnConvertCompletionListener(OnConvertCompletionListener listener) {
		mOnConvertCompletionListener = listener;
	}

	public void setOnConvertErrorListener(OnConvertErrorListener listener) {
		mOnConvertErrorListener = listener;
	}

	public void setOnConvertPreparedListener(OnConvertPreparedListener listener) {
		mOnConvertPreparedListener = listener;
	}

	public void setVoiceMoveStep(int arg0) {
		if (mPlayController != null) {
			mPlayController.setVoiceMoveStep(arg0);
		}
	}

	public void setVolume(int left, int right) {
		if (mPlayController != null) {
			mPlayController.setVolume(left, right);
		}
	}

	public void setVolumeRate(float left, float right) {
		if (mPlayController != null) {
			mPlayController.setVolumeRate(left, right);
		}
	}

	public void setVolumeRatio(double ratio) {
		if (mPlayController != null) {
			mPlayController.setVolumeRatio(ratio);
		}
	}

	public void start() {
		if (mPlayController != null) {
			mPlayController.start();
		}
	}

	public void startConvert(String path, String dest) {
		if (mPlayController != null) {
			mPlayController.startConvert(path, dest);
		}
	}

	/**
	 * Builds a ConvertParam from the arguments, mapping bMixMode true to 1 and false to 0; dest2
	 * is passed as given.
	 */
	public void startConvert(final String path, final String dest1, final String dest2,
							 final boolean bMixMode,
							 final RecordController.RecordParam recordParam) {
		if (mPlayController != null) {
			PlayController.ConvertParam convertParams = new PlayController.ConvertParam();
			convertParams.setPath(path).setDest(dest1).setDest2(dest2).setMixMode(bMixMode ? 1 : 0);
			// Without recordParam no mute intervals are set. With it, recordMuteIntervals become
			// the extended intervals and accompany2MuteIntervals the third ones.
			if (recordParam != null) {
				convertParams.setIntervalsExtend(recordParam.recordMuteIntervals)
						.setIntervalsThird(recordParam.accompany2MuteIntervals);
			}
			mPlayController.startConvert(convertParams);
		}
	}

	public void startConvert(String path, String dest, int mixMode) {
		if (mPlayController != null) {
			mPlayController.startConvert(path, dest, mixMode);
		}
	}

	/**
	 * Passes a caller-built ConvertParam through unchanged.
	 */
	public void startConvert(PlayController.ConvertParam convertParams) {
		if (mPlayController != null) {
			mPlayController.startConvert(convertParams);
		}
	}

	public void stop() {
		if (mPlayController != null)
			mPlayController.stop();
	}
}
