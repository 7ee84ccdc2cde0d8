/*
 * Adapts a MediaConvert transcoder to the recorder interface so a file conversion can be driven
 * like a recording session. Most setters and getters pass straight to the converter. Each of the
 * three setup methods stops first, then starts a conversion whose readiness arrives later through
 * the prepared listener. A prepared flag, set only by that listener and cleared by stop, release,
 * completion and error, backs isPrepared.
 */
package app.player.source;

import android.content.Context;

import com.zaltatro.common.player.kugouplayer.MediaConvert;
import com.zaltatro.common.player.kugouplayer.RecordController;
import com.zaltatro.common.player.kugouplayer.effect.AudioEffect;

/**
 * Convert 音频。
 * 
 */
public class MediaConvertProcessor extends AbstractRecorder {
	/**
	 * Returns null when the new converter's mPlayController field is null after construction, so
	 * callers must check the result before use.
	 */
	public static MediaConvertProcessor create(Context context) {
		MediaConvertProcessor processor = new MediaConvertProcessor(context);
		if (null == processor.converter.mPlayController) {
			return null;
		}
		return processor;
	}

	@Override
	public void setVolumeRatio(double volumeRatio) {
		converter.setVolumeRatio(volumeRatio);
	}

	@Override
	public void setVolumes(float accompanyLevel, float recordLevel) {
		converter.setVolumeRate(accompanyLevel, recordLevel);

	}

	@Override
	public void setRecordMode(int recordMode) {
		converter.setVoiceMoveStep(recordMode);
	}

	@Override
	public void setSampleRateAndChannels(int sampleRate, int numChannel) {
		converter.setVolume(sampleRate, numChannel);
	}

	@Override
	public void setRecordPathWithAccompany(String accompanyPath,
			String recordPath) {
		// Stopping first ends any running conversion and clears the prepared flag, so isPrepared
		// stays false until the new conversion reports ready.
		stop();
		converter.startConvert(accompanyPath, recordPath);
	}

	@Override
	public void setRecordPathWithFormat(String accompanyPath, String recordPath,
			int format) {
		stop();
		converter.startConvert(accompanyPath, recordPath, format);
	}

	@Override
	public void initScore(int[] lyricTimes, int totalSegment) {
		converter.setLyricTimes(lyricTimes, totalSegment);
	}

	@Override
	public byte[] getRecordData() {
		// Returns the converter's audio effect parameter data as the record data.
		return converter.getAllAudioEffectParamStr();
	}

	@Override
	public long getCurrentPosition() {
		return converter.getCurrentPosition();
	}

	@Override
	public long getDuration() {
		return converter.getDuration();
	}

	@Override
	public void prepare() {
		// The converter prepares itself once a conversion is set up; the prepared callback
		// reports it.
	}

	@Override
	public void start() {
		converter.start();
	}

	@Override
	public void stop() {
		converter.stop();
		prepared = false;
	}

	@Override
	public void release() {
		converter.release();
		prepared = false;
	}

	/** 底层转码模块 */
	private MediaConvert converter;
	
	/**
	 * Becomes true only in the prepared listener; every other state change resets it.
	 */
	private boolean prepared = false;

	/**
	 * Field initializers run before this body whatever their position in the class, so the three
	 * listeners are already non-null when they are registered here.
	 */
	private MediaConvertProcessor(Context context) {
		converter = new MediaConvert(context);
		converter.setOnConvertCompletionListener(completionListener);
		converter.setOnConvertPreparedListener(preparedListener);
		converter.setOnConvertErrorListener(errorListener);
	}

	@Override
	public void setRecordParams(String accompany, String recordRawPath,
			String recordSeverPath, boolean isvbr, RecordController.RecordParam reParam) {
		// Same stop-then-start order as the other setup methods, here with separate raw and server
		// output paths and a VBR choice.
		stop();
		converter.startConvert(accompany, recordRawPath, recordSeverPath, isvbr, reParam);
	}

	@Override
	public float getRecordVolume() {
		return converter.getVolumnParameters();
	}

	@Override
	public boolean addEffect(AudioEffect audioEffect, int type) {
		return converter.addEffect(audioEffect, type);
	}

	@Override
	public boolean isPrepared() {
		return prepared;
	}

	/** 转换完成回调对象 */
	private MediaConvert.OnConvertCompletionListener completionListener = new MediaConvert.OnConvertCompletionListener() {

		@Override
		public void onCompletion(MediaConvert convert) {
			// 启动回调
			prepared = false;
			// The callback may be unset, so it is checked before it is used; the processor, not
			// the converter, is passed on.
			if (completionCallback != null) {
				completionCallback.onCompletion(MediaConvertProcessor.this);
			}
		}
	};

	/** 转换准备回调对象 */
	private MediaConvert.OnConvertPreparedListener preparedListener = new MediaConvert.OnConvertPreparedListener() {

		@Override
		public void onPrepared(MediaConvert convert) {
			// 转换准备回调
			prepared = true;
			if (preparedCallback != null) {
				preparedCallback.onPrepared(MediaConvertProcessor.this);
			}
		}
	};

	/** 转换错误回调对象 */
	private MediaConvert.OnConvertErrorListener errorListener = new MediaConvert.OnConvertErrorListener() {

		@Override
		public void onError(MediaConvert convert, int operation, int error) {
			// 转换错误回调
			prepared = false;
			// The converter's operation and error codes are forwarded unchanged.
			if (errorCallback != null) {
				errorCallback.onError(MediaConvertProcessor.this, operation, error);
			}
		}
	};

}
