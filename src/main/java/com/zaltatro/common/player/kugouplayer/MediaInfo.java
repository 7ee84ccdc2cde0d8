/*
 * Reads video metadata through native calls and turns the H.264 profile number the native side
 * reports into Android MediaCodec profile constants. getMvMediaInfo checks MediaInfoCache first.
 * On a miss it fills the public fields from the native map, swaps the raw profile for the
 * MediaCodec constant, and stores the result under the path. getMvProfile makes the native profile
 * call directly and does not use the cache.
 */
package com.zaltatro.common.player.kugouplayer;

import android.annotation.SuppressLint;
import android.media.MediaCodecInfo;

import com.zaltatro.player.util.KGPlayerLog;

import java.util.Map;

public class MediaInfo {

    /**
     * These are the H.264 profile_idc numbers: 66 Baseline, 77 Main, 88 Extended, then the High
     * family. convertProfileH264toMediaCodec matches them.
     */
    public static final int FF_PROFILE_H264_BASELINE = 66;
    public static final int FF_PROFILE_H264_MAIN = 77;
    public static final int FF_PROFILE_H264_EXTENDED = 88;
    public static final int FF_PROFILE_H264_HIGH = 100;
    public static final int FF_PROFILE_H264_HIGH_10 = 110;
    public static final int FF_PROFILE_H264_HIGH_422 = 122;
    public static final int FF_PROFILE_H264_HIGH_444 = 144;

    /**
     * After getMvMediaInfo, profile holds the converted MediaCodec constant, not the native
     * number. Level is kept as read.
     */
    public Long duration = 0L;
    public Integer bitrate = 0;
    public Integer width = 0;
    public Integer height = 0;
    public Integer profile = 0;
    public Integer level = 0;

    /**
     * The constructor sets this to true. The static factories check it before making any native
     * call.
     */
    private Boolean mLoadSuccess = false;

	private final native Map<String, Object> getMVInfo(String path);
    private native int getMVProfile(String path);

    @Override
    public String toString() {
        return "MediaInfo{" +
                "duration=" + duration +
                ", bitrate=" + bitrate +
                ", width=" + width +
                ", height=" + height +
                ", profile=" + profile +
                ", level=" + level +
                ", mLoadSuccess=" + mLoadSuccess +
                '}';
    }

    public MediaInfo() {
        mLoadSuccess = true;
    }

    @SuppressLint("InlinedApi")
    public static int getMvProfile(String path) {
        MediaInfo mediaInfo = new MediaInfo();
        if (!mediaInfo.mLoadSuccess) {
            return 0;
        }

        int profile = mediaInfo.getMVProfile(path);
        return convertProfileH264toMediaCodec(profile);
    }

    @SuppressLint("InlinedApi")
    private static int convertProfileH264toMediaCodec(int profile) {
        // Values of 256 or more are reduced modulo 256 before matching. For example, 0x164 (356)
        // becomes 100, which maps to AVCProfileHigh.
        if (profile >= 0x100) {
            profile = profile % 0x100;
        }

        // Stays 0 for any value not in the table. The default branch only logs, and only in debug
        // builds.
        int result = 0;

        switch (profile) {
            case MediaInfo.FF_PROFILE_H264_BASELINE:
                result = MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline;
                break;
            case MediaInfo.FF_PROFILE_H264_MAIN:
                result = MediaCodecInfo.CodecProfileLevel.AVCProfileMain;
                break;
            case MediaInfo.FF_PROFILE_H264_EXTENDED:
                result = MediaCodecInfo.CodecProfileLevel.AVCProfileExtended;
                break;
            case MediaInfo.FF_PROFILE_H264_HIGH:
                result = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
                break;
            case MediaInfo.FF_PROFILE_H264_HIGH_10:
                result = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh10;
                break;
            case MediaInfo.FF_PROFILE_H264_HIGH_422:
                result = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh422;
                break;
            case MediaInfo.FF_PROFILE_H264_HIGH_444:
                result = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh444;
                break;
            default:
                if(KGPlayerLog.inDebug()) {
                    KGPlayerLog.w("MediaInfo", "MediaUtils getMvProfile invalid profile:" + profile);
                }
        }
        if(KGPlayerLog.inDebug()) {
            KGPlayerLog.i("MediaInfo", "MediaUtils getMVProfile profile:" + profile + ":" + result);
        }
        return result;
    }

    public static MediaInfo getMvMediaInfo(String path) {
        MediaInfo cached = MediaInfoCache.getInstance().get(path);
        if (cached != null) {
            return cached;
        }

        MediaInfo mediaInfo = new MediaInfo();
        if (!mediaInfo.mLoadSuccess) {
            return null;
        }

        Map<String, Object> map = mediaInfo.getMVInfo(path);
        // A null map is not cached, so a later call for the same path asks the native side again.
        if (map == null) {
            return null;
        }
        // The casts need duration as a Long and the others as Integer. profile must be present,
        // because it is unboxed in the conversion below.
        mediaInfo.duration = (Long) map.get("duration");
        mediaInfo.bitrate = (Integer) map.get("bitrate");
        mediaInfo.width = (Integer) map.get("width");
        mediaInfo.height = (Integer) map.get("height");
        mediaInfo.profile = (Integer) map.get("profile");
        mediaInfo.level = (Integer) map.get("level");

        int profile = convertProfileH264toMediaCodec(mediaInfo.profile);
        if(KGPlayerLog.inDebug()) {
            KGPlayerLog.i("MediaInfo", "MediaUtils getMVMediaInfo profile:" + mediaInfo.profile + ":" + profile);
        }
        // Overwrites the raw number, so the cached object holds the converted value; for example,
        // a raw 100 becomes AVCProfileHigh.
        mediaInfo.profile = profile;

        MediaInfoCache.getInstance().cache(path, mediaInfo);

        return mediaInfo;
    }
}
