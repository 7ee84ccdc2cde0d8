/*
 * Records 16-bit PCM with an AudioRecord and pushes each filled buffer to native code through
 * writeBufferCallBack. The constructor chooses mono or stereo, sizes the buffer, creates the
 * recorder and calls prepare, which starts a reader thread that loops while mThreadFlag is set.
 * The thread reads only while holding mLock with mStartFlag set and the recorder recording. start
 * and resume begin recording, and pause stops the recorder but leaves the thread looping. stop
 * ends the loop, waits up to 200 ms for the thread, then releases the recorder under mLock so it
 * is never released during a read. The static setters affect only instances built after they are
 * called.
 */
package com.zaltatro.common.player.kugouplayer;

import android.annotation.SuppressLint;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;

import androidx.annotation.Keep;

import com.zaltatro.player.util.KGPlayerLog;

import java.util.Arrays;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

@SuppressLint("使用KGPlayerLog打印日志")
@Keep
public class NativeAudioRecord {

    public AudioRecord mAudioRecord = null;

    public Lock mLock = null;
    public int mMinBufferSize = 0;
    public boolean mThreadFlag = false;
    public boolean mStartFlag = false;
    public Thread mThread = null;
    public byte[] mAudioBuffer = null;

    /**
     * -1 means no source was set, and the constructor then falls back to
     * MediaRecorder.AudioSource.MIC.
     */
    private static int mAudioSource = -1;
    /**
     * Static, so each new instance overwrites the session id left by the previous one.
     */
    public static int mAudioSessionId = 0;
    public int mBuffersizeInByte;
    public long mNativeContext;
    private int mChannelConfig;
    private int nativeChannelConfig;
    private AudioDeviceInfo mPreferredDevice = null;
    private static int preferredRecordDeviceType = 0;

    public NativeAudioRecord(int samplerate, int channels, int buffersizeInByte, int isWiredHeadsetOn){
        int sdkVersion = Build.VERSION.SDK_INT;
        Log.d("NativeAudioRecord", String.format("samplerate [%d], channels [%d], buffersizeInByte [%d] recordType[%d]", samplerate,
        channels,buffersizeInByte,isWiredHeadsetOn));
        mBuffersizeInByte = buffersizeInByte;
        mPreferredDevice = findPreferredRecordDevice(preferredRecordDeviceType);
        if (mPreferredDevice != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && KGPlayerLog.inDebug()) {
                KGPlayerLog.d("NativeAudioRecord", "找到适配的设备：" + mPreferredDevice.getProductName() + " "
                        + mPreferredDevice.getType());
            }
        } else {
            if (KGPlayerLog.inDebug()) {
                KGPlayerLog.d("NativeAudioRecord",
                        "未找到type=" + preferredRecordDeviceType + "的合适的设备!");
            }
        }
        // Any channel count above 1 records stereo; 0 or 1 records mono.
        nativeChannelConfig = channels > 1 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        // May switch a mono request to stereo; the reader thread then folds frames back to mono,
        // so native code still gets the format it asked for.
        mChannelConfig = fixPreferredDeviceChannelConfig();
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d("NativeAudioRecord", "mChannelConfig = " + mChannelConfig + "  nativeChannelConfig="+nativeChannelConfig);
        }
        this.mMinBufferSize = AudioRecord.getMinBufferSize(samplerate, mChannelConfig, AudioFormat.ENCODING_PCM_16BIT);
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d("NativeAudioRecord", "AudioRecord.getMinBufferSize:" + this.mMinBufferSize);
        }
        int realAudioSource = mAudioSource >= 0 ? mAudioSource : MediaRecorder.AudioSource.MIC;
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d("NativeAudioRecord", "AudioRecord.mAudioSource:" + mAudioSource + "  realAudioSource:" + realAudioSource);
        }
        // round the requested size up to a multiple of the minimum buffer size
        if (buffersizeInByte > mMinBufferSize) {
            // For example, a minimum of 3840 and a request of 8000 give (8000 + 3839) / 3840 = 3,
            // so 3 * 3840 = 11520 bytes; a request at or below the minimum keeps the minimum.
            this.mMinBufferSize = ((buffersizeInByte + mMinBufferSize - 1) / mMinBufferSize) * mMinBufferSize;
        }
        try {
            mAudioRecord = new AudioRecord(realAudioSource, samplerate, mChannelConfig, AudioFormat.ENCODING_PCM_16BIT, mMinBufferSize);
            if (mPreferredDevice != null && sdkVersion >= 23) {
                boolean status = mAudioRecord.setPreferredDevice(mPreferredDevice);
                if (KGPlayerLog.inDebug()) {
                    KGPlayerLog.d("NativeAudioRecord", "1 preferredDevice Type:" + mPreferredDevice.getType() + " status:" + status);
                }
                if (mAudioRecord.getRoutedDevice() != null) {
                    KGPlayerLog.d("NativeAudioRecord",
                            "channels:" + Arrays.toString(mAudioRecord.getRoutedDevice().getChannelCounts())
                                    + " mAudioRecord.getRoutedDevice().getSampleRates:" + Arrays
                                    .toString(mAudioRecord.getRoutedDevice().getSampleRates()));
                } else {
                    KGPlayerLog.d("NativeAudioRecord", "mAudioRecord.getRoutedDevice() null");
                }
            }

            if (mAudioRecord != null) {
                mAudioSessionId = mAudioRecord.getAudioSessionId();
            }
        } catch (Exception e) {
            e.printStackTrace();
            KGPlayerLog
                    .d("NativeAudioRecord", "Exception:" + e);
        }
        // The lock must exist before prepare, because the reader thread takes it on its first
        // pass.
        mLock = new ReentrantLock();
        prepare();
    }

    /**
     * Keeps the requested config unless a preferred device is set, mono was requested and the
     * device lists no channel count of 1 (or lists none); then it records stereo.
     */
    private int fixPreferredDeviceChannelConfig() {
        int mChannelConfig = nativeChannelConfig;
        if (this.mPreferredDevice != null && nativeChannelConfig == AudioFormat.CHANNEL_IN_MONO
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean bSupportMono = false;
            int[] channelGroups = this.mPreferredDevice.getChannelCounts();
            if (channelGroups != null) {
                for (int i : channelGroups) {
                    if (i == 1) {
                        bSupportMono = true;
                        break;
                    }
                }
            }
            if (!bSupportMono) {
                mChannelConfig = AudioFormat.CHANNEL_IN_STEREO;
            }
        }

        return mChannelConfig;
    }

    /**
     * True only when mono was requested but stereo is being recorded, which is exactly the case
     * fixPreferredDeviceChannelConfig creates.
     */
    private boolean needChangStereoToMono() {
        return (this.nativeChannelConfig == AudioFormat.CHANNEL_IN_MONO
                && this.mChannelConfig == AudioFormat.CHANNEL_IN_STEREO);
    }

    /**
     * Stops capture but clears neither mStartFlag nor mThreadFlag; the reader idles because the
     * recording state is no longer RECORDSTATE_RECORDING, and resume can restart it.
     */
    private void pause(){
        if(mAudioRecord != null){
        	try {
                mAudioRecord.stop();
        	} catch (IllegalStateException  e) {
        		e.printStackTrace();
        	}
        }
    }

    @SuppressLint("ThreadUsage")
    private void prepare(){
        mThreadFlag = true;
        // The buffer is sized after the rounding in the constructor, so each read fills at most
        // mMinBufferSize bytes.
        mAudioBuffer = new byte[mMinBufferSize];
        mThread = new Thread(new Runnable() {
        public void run() {
                while(mThreadFlag){
                        mLock.lock();
                            // Holding mLock across the read keeps stop from releasing the recorder
                            // in the middle of a read.
                            if(mStartFlag && mAudioRecord != null && mAudioRecord.getRecordingState()==AudioRecord.RECORDSTATE_RECORDING){
                            int size = mAudioRecord.read(mAudioBuffer, 0, mMinBufferSize);
                            if(size > 0){
                                    if (needChangStereoToMono()) {
                                        // keep the first 16-bit sample of each stereo frame
                                        for (int i = 0; i < size/4; i++) {
                                            mAudioBuffer[i*2] = mAudioBuffer[i*4];
                                            mAudioBuffer[i*2 + 1] = mAudioBuffer[i*4 + 1];
                                        }
                                        size /= 2;
                                    }
                                    writeBufferCallBack(mAudioBuffer, size);
                            }

                            // Both branches unlock, so every pass of the loop releases the lock
                            // before the next one.
                            mLock.unlock();
                        }else{
                                mLock.unlock();
                        }
                }
        }}
        );
        mThread.start();
    }

    /**
     * Unlike start, it leaves mStartFlag as is, so data flows again only if start set the flag
     * earlier.
     */
    private void resume(){
        if(mAudioRecord != null){
            if(mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED){
                return;
            }

            try{
                mAudioRecord.startRecording();
            }catch (IllegalStateException  e) {
                e.printStackTrace();
            }
        }
    }

    public static void setPreferRecordDeviceType(int deviceType) {
        NativeAudioRecord.preferredRecordDeviceType = deviceType;
    }

    public static void setRecordAudioSource(int audioSource) {
        mAudioSource = audioSource;
    }

    /**
     * Sets mStartFlag before checking the recorder, so the flag stays set even when -1 is returned
     * for an uninitialized recorder; a null recorder still returns 0.
     */
    private int start(){
        mStartFlag = true;
        if(mAudioRecord != null){
        	if(mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED){
        		return -1;
        	}
        	try{
        		mAudioRecord.startRecording();
        	}catch (IllegalStateException  e) {
        		e.printStackTrace();
        	}
        }
        return 0;
    }

    private void stop(){
		Log.d("NativeAudioRecord", "call stop");
        mStartFlag = false;
        // Clearing mThreadFlag ends the reader loop after its current pass; the join waits at most
        // 200 ms.
        mThreadFlag = false;
        if(mThread != null){
            try {
                mThread.join(200);
            } catch (InterruptedException  e) {
                e.printStackTrace();
            }
        }
        if(mAudioRecord != null){
        	try {
                mAudioRecord.stop();
        	} catch (IllegalStateException  e) {
        		e.printStackTrace();
        	}
            // Taking the lock makes release wait for a read still in progress if the join timed
            // out.
            mLock.lock();
            mAudioRecord.release();
            mAudioRecord = null;
            mLock.unlock();
        }
    }

    private AudioDeviceInfo findPreferredRecordDevice(int deviceType) {
        return null;
    }

    private native int writeBufferCallBack(final byte [] audio_buffer, int size);
}
