/*
 * Wraps a native media utility that merges file segments, runs one-key fix, decrypts files and
 * extracts voice tracks. The constructor builds an EventHandler on the main looper and then
 * registers a weak reference to itself with native code. Native code reports progress through the
 * static postEventFromNative, which turns each report into a Message. EventHandler then hands
 * merge events to the registered OnMergeEventListener on the main thread. finalize calls _release.
 */
package com.zaltatro.common.player.kugouplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MediaUtils {

    private static final String TAG = "MediaUtils";
    private static final int KUTILS_MERGE_EVENT = 0;

    private long mNativeContext;
    private EventHandler mEventHandler = null;
    private OnMergeEventListener mOnMergeEventListener;

    public MediaUtils() {
        // The handler must exist before native_setup runs; postEventFromNative drops events while
        // mEventHandler is null, so any event posted during setup would otherwise be lost.
        mEventHandler = new EventHandler(this, Looper.getMainLooper());
        native_setup(new WeakReference<MediaUtils>(this));
    }


    /**
     * Static, and given the weak reference passed to native_setup, so native callbacks do not keep
     * this object alive; once it is collected the event is dropped. Sending a Message moves
     * delivery from the calling native thread onto the main thread.
     */
    private static void postEventFromNative(Object weakThiz, int what,
            int arg1, int arg2) {
        MediaUtils mediaUtils = (MediaUtils) ((WeakReference) weakThiz).get();
        if (mediaUtils == null) {
            return;
        }
        if (mediaUtils.mEventHandler != null) {
            Message message = mediaUtils.mEventHandler.obtainMessage(what, arg1, arg2);
            mediaUtils.mEventHandler.sendMessage(message);
        }
    }

    public native void mergeFileSync(String mergeDestPath, ArrayList<FileSegment> segments);

    public native void mergeSegmentFile(String mergeDestPath, ArrayList<FileSegment> segments,
            String cryptId, List<RecordController.Interval> imeiLists);
    
 
    public native void _release();

    public native void stopMergeFile();

    public native void stopMergeSegmentFile();

    public native void startOneKeyFix(String inputFile, String outputFile, String imeiCode,String filePath,
            String mime, String albumCoverUrl, String jsonStr,String musicId,int openDrm);

    public native void startOneKeyFixNew(String appid, String mid, String albumCoverUrl, String jsonStr,String inputFilePath,
            String tempFilePath,String outputFilePath,String imeiCode,int openDrm);

    public native void stopOneKeyFix();

    public native void stopMergeOnekeyFix();

    public native void startMergeOnekeyFix(Object objList);

    public native void decryptFile(long API, String file);

    public native void stopDecryptFile();

    public native void extractVoiceFile(String input, String output);

    public native void stopExtractVoiceFile();

    private native void native_setup(Object MediaUtils_this);

    /**
     * The return in catch still runs finally, so super.finalize is called even when _release
     * throws.
     */
    @Override
    public void finalize() throws Throwable {
        try {
            _release();
        } catch (Exception ex) {
            return;
        } finally {
            super.finalize();
        }
    }

    public void setOnMergeEventListener(OnMergeEventListener listener) {
        mOnMergeEventListener = listener;
    }


    /**
     * Delivers events posted from native code to the merge listener on the main looper.
     */
    public class EventHandler extends Handler {
        private MediaUtils mMediaUtils;
        public EventHandler(MediaUtils mp, Looper looper) {
            super(looper);
            mMediaUtils = mp;
        }

        @Override
        public void handleMessage(Message msg) {
            // Every message is dropped while mNativeContext is zero, including merge progress.
            if (mMediaUtils.mNativeContext == 0) {
                Log.w(TAG, "MediaUtils native context went away!");
                return;
            }
            switch (msg.what) {
                case KUTILS_MERGE_EVENT:
                    // The listener is read when the message is handled, not when it was posted, so
                    // a listener set or cleared in between takes effect for events already queued.
                    if (mOnMergeEventListener != null) {
                        mOnMergeEventListener.OnMergeEvent(mMediaUtils, msg.arg1, msg.arg2);
                    }
                    return;
                default:
                    return;
            }
        }
    }

    public interface OnMergeEventListener {
        /**
         * what carries arg1 and progress carries arg2 of the native event.
         */
        public void OnMergeEvent(MediaUtils mp, int what, int progress);
    }

    /**
     * Passes the whole parameter object to native code instead of the separate arguments of the
     * other overload.
     */
    public void startOneKeyFix(OneKeyFixParam oneKeyFixParam){
        _startOneKeyFix(oneKeyFixParam);
    }

    public void startOneKeyFixNew(OneKeyFixNewParam oneKeyFixParam){
        _startOneKeyFixNew(oneKeyFixParam);
    }

    private native void _startOneKeyFixNew(OneKeyFixNewParam oneKeyFixParam);


    private native void _startOneKeyFix(OneKeyFixParam oneKeyFixParam);
}
