/*
 * Caches favorite entries per music library in a lazily created singleton, keyed by
 * CloudPlayerSetting.libraryId. Every read and write uses whatever libraryId is current at call
 * time, so switching libraries switches which list is seen. clearFavoriteList drops all libraries
 * at once. isLoaded tells whether the current library has a list, which decides whether
 * addFavorite stores anything.
 */
package com.zaltatro.cloudplayer.module.data

import android.text.TextUtils
import com.zaltatro.cloudplayer.network.entity.FavoriteInfo
import kotlin.LazyThreadSafetyMode

class FavoriteListProvider {
    companion object {
        private val instance: Lazy<FavoriteListProvider> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { FavoriteListProvider() }

        fun getInstance(): FavoriteListProvider {
            return instance.value
        }

    }

    private val mFavoriteMap = mutableMapOf<String, MutableList<FavoriteInfo>>()

    /**
     * Adds only to a list already loaded for the current library, so an unloaded library is still
     * fetched from the server. Does not check for duplicates.
     */
    fun addFavorite(favoriteInfo: FavoriteInfo) {
        val libraryId = CloudPlayerSetting.libraryId
        val list = mFavoriteMap[libraryId]
        if (list != null) {
            list.add(favoriteInfo)
            mFavoriteMap[libraryId] = list
        }
    }


    /**
     * Skipped when libraryId is empty. If no list exists yet, a copy of the caller's list is stored.
     */
    fun addFavoriteList(favoriteList: List<FavoriteInfo>) {
        val libraryId = CloudPlayerSetting.libraryId
        if (!TextUtils.isEmpty(libraryId)) {
            val list = mFavoriteMap[libraryId]
            if (list == null) {
                mFavoriteMap[libraryId] = favoriteList.toMutableList()
            } else {
                list.addAll(favoriteList)
                mFavoriteMap[libraryId] = list
            }
        }
    }

    fun clearFavoriteList() {
        mFavoriteMap.clear()
    }

    /**
     * Removes every entry with a matching songId, not just the first; does nothing if the current
     * library has no list.
     */
    fun delFavorite(songId: String) {
        val list = mFavoriteMap[CloudPlayerSetting.libraryId]
        list?.let {
            val iter = list.iterator()
            while (iter.hasNext()) {
                if (iter.next().songId == songId) {
                    iter.remove()
                }
            }
        }
    }

    /**
     * Returns the first matching FavoriteInfo or the Boolean false, so callers must type-check the
     * result; the songId match is case-sensitive.
     */
    fun getSongIdIsFavorite(songId: String): Any {
        var favoriteInfo: FavoriteInfo? = null
        val list = mFavoriteMap[CloudPlayerSetting.libraryId]
        list?.let {
            list.forEach {
                if (it.songId.equals(songId, false)) {
                    favoriteInfo = it
                    return favoriteInfo as FavoriteInfo
                }
            }
        }
        return false
    }

    /**
     * An empty list still counts as loaded.
     */
    fun isLoaded(): Boolean {
        return mFavoriteMap[CloudPlayerSetting.libraryId] != null
    }
}
