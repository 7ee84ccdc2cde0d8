/*
 * Wraps MediaUtils to run file merges, decryption, voice extraction and one-key fix jobs. It turns
 * MediaUtils event codes into calls on three listener slots. Each slot holds one listener, and
 * starting a job of that kind replaces it. Segment merges, one-key fix merges and voice extraction
 * share the segment slot, so progress from all three goes to whichever listener was set last.
 * Events are handled by a single callback registered in the constructor, which reads the slots at
 * the moment each event arrives.
 */
package com.zaltatro.common.player.kugouplayer;

import com.zaltatro.player.util.KGPlayerLog;

import java.util.ArrayList;
import java.util.List;

public class MediaMerge {
    private static MediaMerge instance;
    private MergeSegmentListener mMergeSegmentListener;
    private MergeDecryptListener mMergeDecryptListener;
    private TrimListener mTrimListener;

    public MediaUtils mMediaUtils = null;

    /**
     * These are the values of `what` sent by MediaUtils. Any code not handled below is ignored.
     */
    private static final int KUTILS_MERGESEGMENT_UPDATE = 0;
    private static final int KUTILS_MERGE_SEGMENT_COMPLETE = 1;
    private static final int KUTILS_MERGE_COMPLETE = 2;
    private static final int KUTILS_DECRYPT_ERROR = 3;
    private static final int KUTILS_DECRYPT_COMPLETE = 4;
    private static final int KUTILS_TRIM_SUCCESS = 5;
    private static final int KUTILS_ONEKEYFIX_MERGE_UPDATE = 6;
    private static final int KUTILS_ONEKEYFIX_MERGE_COMPLETE = 7;
    private static final int KUTILS_EXTRACT_VOICE_UPDATE = 8;
    private static final int KUTILS_EXTRACT_VOICE_COMPLETE = 9;

    /*
     * 合成，音合成失败
     */
    public static final int STATUS_MERGE_FAIL = 1;
    /*
     * 音频合成成功
     * */
    public static final int STATUS_MERGE_SUCCESS = 0;

    public native void mergeFile(String targetPath,
                                 ArrayList<FileSegment> fileSegmentList);

    public static MediaMerge getInstance() {
        if (instance == null) {
            synchronized (MediaMerge.class) {
                if (instance == null) {
                    instance = new MediaMerge();
                }
            }
        }
        return instance;
    }

    /**
     * The constructor is public, so getInstance is not the only way to get an instance. Each
     * instance makes its own MediaUtils and callback.
     */
    public MediaMerge() {
        mMediaUtils = new MediaUtils();
        mMediaUtils.setOnMergeEventListener(new MediaUtils.OnMergeEventListener() {

            public void OnMergeEvent(MediaUtils target, int what, int extra) {
                if (KGPlayerLog.inDebug()) {
                    KGPlayerLog.d("zzp", "mMediaUtils what:" + what + " extra:"
                            + extra);
                }
                switch (what) {
                    case KUTILS_MERGESEGMENT_UPDATE:
                    case KUTILS_ONEKEYFIX_MERGE_UPDATE:
                    case KUTILS_EXTRACT_VOICE_UPDATE:
                        if (mMergeSegmentListener != null) {
                            mMergeSegmentListener.onUpdate(MediaMerge.this,
                                    extra);
                        }
                        break;
                    case KUTILS_MERGE_SEGMENT_COMPLETE:
                    case KUTILS_ONEKEYFIX_MERGE_COMPLETE:
                    case KUTILS_EXTRACT_VOICE_COMPLETE:
                        if (mMergeSegmentListener != null) {
                            mMergeSegmentListener.onCompletion(MediaMerge.this,
                                    extra);
                        }
                        break;
                    case KUTILS_DECRYPT_ERROR:
                        if (mMergeDecryptListener != null) {
                            mMergeDecryptListener.onError(MediaMerge.this);
                        }
                        break;
                    case KUTILS_DECRYPT_COMPLETE:
                        if (mMergeDecryptListener != null) {
                            mMergeDecryptListener.onCompletion(MediaMerge.this);
                        }
                        break;
                    case KUTILS_TRIM_SUCCESS:
                        if (mTrimListener != null) {
                            // The trim event uses extra as the result: below 1000 it is an error
                            // code, and otherwise it is a completion value. For example, 500 calls
                            // onError(500) and 1500 calls onCompletion(1500).
                            // TrimListener.onUpdate is never called from this switch.
                            if (extra < 1000) {
                                mTrimListener.onError(extra);
                            } else {
                                mTrimListener.onCompletion(extra);
                            }
                        }
                        break;
                }
            }
        });
    }

    public void decryptFile(long guid, String srcPath,
                            MergeDecryptListener listener) {
        if (mMediaUtils != null) {
            mMediaUtils.decryptFile(guid, srcPath);
        }
        // The listener is set after the call starts the job, so an event raised before decryptFile
        // returns goes to the previous listener or to none.
        this.mMergeDecryptListener = listener;
    }

    public void extractVoiceFile(String srcPath, String targetPath,
                                 MergeSegmentListener listener) {
        // Unlike the other starters, this sets the listener before the job begins. It also does
        // not stop an earlier job first.
        this.mMergeSegmentListener = listener;
        if (mMediaUtils != null) {
            mMediaUtils.extractVoiceFile(srcPath, targetPath);
        }
    }

    public void finishOneKey() {
        // Clears only the trim slot, so later trim events are dropped. It does not stop any
        // MediaUtils work.
        mTrimListener = null;
    }

    public void mergeSegmentFile(String targetPath,
                                 ArrayList<FileSegment> mFileSegmentList, String preBgFullPath,
                                 List<RecordController.Interval> voiceIntervals, MergeSegmentListener listener) {
        // Stopping also clears the segment listener, so events from the old job that arrive before
        // the new listener is set are ignored.
        stopMergeSegmentFile();
        if (mMediaUtils != null) {
            mMediaUtils.mergeSegmentFile(targetPath, mFileSegmentList,
                    preBgFullPath, voiceIntervals);
        }
        this.mMergeSegmentListener = listener;
    }

    /**
     * 合成新的人声文件
     *
     */
    public void startMergeOnekeyFix(String accpath, String fixedVoicePath,
                                    String originVoicePath, String targetPath, String usrfeatPath,
                                    int isNew, float[] times, long delayMs, MergeSegmentListener listener) {
        stopMergeOnekeyFix();

        if (mMediaUtils != null) {
            OnekeyMergeInfo omi = new OnekeyMergeInfo();
            omi.accpath = accpath;
            omi.fixedVoicePath = fixedVoicePath;
            omi.originVoicePath = originVoicePath;
            omi.usrfeatPath = usrfeatPath;
            omi.targetPath = targetPath;
            // Always the empty string, as returned by getImeiToPlayer.
            omi.commentStr = getImeiToPlayer();
            omi.times = times;
            // Cast to int, so a delay above Integer.MAX_VALUE ms wraps around. omi.delayMs stays
            // unset here, unlike in the OnekeyMergeInfoPublic overload.
            omi.preOpusDuration = (int) delayMs;
            omi.isNew = isNew;
            mMediaUtils.startMergeOnekeyFix(omi);
        }
        this.mMergeSegmentListener = listener;
    }

    /**
     * 合成新的人声文件
     */
    public void startOneKeyFixNew(String pstdtextgridpath, String pstdpitchpath, String pstdsectionpath, String userFeaturespath, String userfixdeeppath, String stddtwpath, String userpcmpath, String fixedPcmPath, int fixMode, long startMs, TrimListener listener) {
        // Packs the arguments and hands them to the param overload. No earlier fix job is stopped,
        // and the trim listener is simply replaced.
        OneKeyFixNewParam param = new OneKeyFixNewParam();
        param.pstdtextgridpath = pstdtextgridpath;
        param.pstdpitchpath = pstdpitchpath;
        param.pstdsectionpath = pstdsectionpath;
        param.userFeaturespath = userFeaturespath;
        param.userfixdeeppath = userfixdeeppath;
        param.stddtwpath = stddtwpath;
        param.userpcmpath = userpcmpath;
        param.fixedPcmPath = fixedPcmPath;
        param.fixMode = fixMode;
        param.startMs = startMs;
        startOneKeyFixNew(param, listener);
    }

    /**
     * 合成新的人声文件
     */
    public void startOneKeyFix(String stdmcep, String stdpitch, String stdsection, String userfeat, String userdeep, String usersection, String userpcm, String fixedpcm, int fixMode, long startMs, TrimListener listener) {
        OneKeyFixParam param = new OneKeyFixParam();
        param.stdmcep = stdmcep;
        param.stdpitch = stdpitch;
        param.stdsection = stdsection;
        param.userfeat = userfeat;
        param.userdeep = userdeep;
        param.usersection = usersection;
        param.userpcm = userpcm;
        param.fixedpcm = fixedpcm;
        param.fixMode = fixMode;
        param.startMs = startMs;
        startOneKeyFix(param, listener);
    }

    public void startOneKeyFix(OneKeyFixParam param, TrimListener listener) {
        if (mMediaUtils != null) {
            mMediaUtils.startOneKeyFix(param);
        }
        this.mTrimListener = listener;
    }

    public void startOneKeyFixNew(OneKeyFixNewParam param, TrimListener listener) {
        if (mMediaUtils != null) {
            mMediaUtils.startOneKeyFixNew(param);
        }
        this.mTrimListener = listener;
    }

    public void stopMergeOnekeyFix() {
        if (mMediaUtils != null) {
            mMediaUtils.stopMergeOnekeyFix();
        }
        mMergeSegmentListener = null;
    }

    private String getImeiToPlayer() {
        return "";
    }

    public void startMergeOnekeyFix(OnekeyMergeInfoPublic omip,
                                    MergeSegmentListener listener) {
        stopMergeOnekeyFix();
        // A null omip skips starting a job, but the earlier job is still stopped and the new
        // listener still takes the slot.
        if (mMediaUtils != null && omip != null) {
            OnekeyMergeInfo omi = new OnekeyMergeInfo();
            omi.accpath = omip.accpath;
            omi.fixedVoicePath = omip.fixedVoicePath;
            omi.originVoicePath = omip.originVoicePath;
            omi.usrfeatPath = omip.usrfeatPath;
            omi.targetPath = omip.targetPath;
            omi.commentStr = getImeiToPlayer();
            // nofixTimes becomes times and totalTime becomes preOpusDuration. The extra delayMs
            // field is copied only in this overload.
            omi.times = omip.nofixTimes;
            omi.preOpusDuration = omip.totalTime;
            omi.isNew = omip.isNew;
            omi.delayMs = omip.delayMs;
            mMediaUtils.startMergeOnekeyFix(omi);
        }
        this.mMergeSegmentListener = listener;
    }

    public void stopMergeSegmentFile() {
        if (mMediaUtils != null) {
            mMediaUtils.stopMergeSegmentFile();
        }
        mMergeSegmentListener = null;
    }

    /**
     * progress and status are the event's extra value, passed on unchanged by the constructor's
     * callback.
     */
    public interface MergeSegmentListener {
        void onUpdate(MediaMerge mediaMerge, int progress);

        void onCompletion(MediaMerge mediaMerge, int status);
    }

    public interface MergeDecryptListener {

        void onCompletion(MediaMerge mediaMerge);

        void onError(MediaMerge mediaMerge);
    }

    public interface TrimListener {
        void onUpdate(int status);

        void onCompletion(int status);

        void onError(int status);
    }
}
