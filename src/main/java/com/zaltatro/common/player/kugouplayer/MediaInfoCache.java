package com.zaltatro.common.player.kugouplayer;

import android.util.LruCache;

import com.zaltatro.player.util.KGPlayerLog;

public class MediaInfoCache {
    private static final String TAG = "MediaInfoCache";
    /**
     * volatile lets double-checked locking safely publish the instance to threads that skip the
     * synchronized block.
     */
    private static volatile MediaInfoCache mInstance = null;
    private LruCache<String, MediaInfo> caches = null;
    /**
     * LruCache counts entries by default (size 1 each), so this limits the cache to 128 objects.
     */
    private static final int MEDIAINFO_CACHE_SIZE = 128;

    private MediaInfoCache() {
        caches = new LruCache<>(MEDIAINFO_CACHE_SIZE);
    }

    public static MediaInfoCache getInstance() {
        if(mInstance == null) {
            synchronized (MediaInfoCache.class) {
                if(mInstance == null) {
                    mInstance = new MediaInfoCache();
                }
            }
        }
        return mInstance;
    }

    private boolean isProxyUrl(String key) {
        if(key != null && key.startsWith("127.0.0.1") ) {
            return true;
        }
        return false;
    }

    /**
     * Keeps what follows the last '/', so "/sdcard/mv/abc.mp4" becomes "abc.mp4", and a key
     * without '/' is kept whole. Files with the same name in different folders share one entry.
     * Null and "" come back unchanged.
     */
    private String trimMvKey(String key) {
        if(key != null && !key.equals("")) {
            int lastIndex = key.lastIndexOf("/");
            key = key.substring(lastIndex + 1);
            if(key != null) {
                lastIndex = key.lastIndexOf(".mp4");
            }
        }

        return key;
    }

    public void cache(String key, MediaInfo value) {
        if(isProxyUrl(key)) {
            return;
        }

        // Null keys and values are dropped here, because LruCache.put throws NullPointerException
        // on either.
        if(key == null || value == null) {
            return;
        }

        key = trimMvKey(key);
        caches.put(key, value);
    }

    public MediaInfo get(String key) {

        if(isProxyUrl(key)) {
            return null;
        }

        // A null key reaches this line unchanged, and LruCache.get throws NullPointerException for
        // it, so callers must pass a non-null key.
        key = trimMvKey(key);
        MediaInfo data = caches.get(key);
        if(KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, (data == null ? "未命中缓存->" : "命中缓存->") + key);
        }
        return data;
    }
}
