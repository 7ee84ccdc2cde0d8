/*
 * Lazily created singleton holding the ordered play queue, which callers fill, splice and trim;
 * isLoaded is a flag left for callers to set.
 */
package com.zaltatro.cloudplayer.module.data

import com.zaltatro.cloudplayer.network.entity.SongListData
import kotlin.LazyThreadSafetyMode

class MediaQueueListProvider {

    companion object {
        private val instance: Lazy<MediaQueueListProvider> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MediaQueueListProvider() }

        fun getInstance(): MediaQueueListProvider {
            return instance.value
        }

    }

    private val mMediaList = mutableListOf<SongListData>()
    fun addMediaList(songList: List<SongListData>) {
        mMediaList.addAll(songList)
    }

    /**
     * Returns the backing list itself, so later changes show through to anyone holding it.
     */
    fun getMediaList(): List<SongListData> {
        return mMediaList
    }

    fun clearMediaList() {
        mMediaList.clear()
    }

    // 移除index处元素
    fun delByIndex(index: Int) {
        if (index < 0 || index >= mMediaList.size) {
            return
        } else {
            mMediaList.removeAt(index)
        }
    }

    /**
     * An index at or past the end appends: index 7 on a 5-item queue adds at the end. A negative
     * index reaches addAll and throws.
     */
    fun addMediaListByIndex(index: Int, songList: List<SongListData>) {
        if (index >= mMediaList.size) {
            mMediaList.addAll(songList)
        } else {
            mMediaList.addAll(index, songList)
        }
    }

    var isLoaded: Boolean = false
}
