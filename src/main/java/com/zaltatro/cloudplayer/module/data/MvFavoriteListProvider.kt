/*
 * Keeps an in-memory cache of MV favorite entries grouped by library id, always reading and
 * writing the list for the current CloudPlayerSetting.libraryId. One shared instance is created
 * lazily. addFavoriteList creates or extends the current library's list, while addFavorite only
 * works once that list exists, so the bulk load has to come first. isLoaded reports whether the
 * list exists, and clearFavoriteList drops the entries of every library.
 */
package com.zaltatro.cloudplayer.module.data

import android.text.TextUtils
import com.zaltatro.cloudplayer.network.entity.MVFavoriteInfo

class MvFavoriteListProvider {
    private val mFavoriteMap = HashMap<String, MutableList<MVFavoriteInfo>>()

    fun isLoaded(): Boolean {
        return mFavoriteMap[CloudPlayerSetting.libraryId] != null
    }

    /**
     * Returns the first entry whose mvId matches, or false when nothing matches or nothing is
     * loaded, so callers must check the result's type.
     */
    fun getSongIdIsFavorite(mvId: String): Any {
        mFavoriteMap[CloudPlayerSetting.libraryId]?.forEach {
            if (it.mvId.equals(mvId)){
                return it
            }
        }
        return false
    }

    companion object {
        private val instance: Lazy<MvFavoriteListProvider> = lazy (LazyThreadSafetyMode.SYNCHRONIZED) {
            MvFavoriteListProvider()
        }

        fun getInstance() = instance.value
    }

    /**
     * 添加当前用户收藏的歌曲
     */
    fun addFavoriteList(favoriteList: List<MVFavoriteInfo>) {
        // With an empty or null library id nothing is cached, so isLoaded stays false.
        if (!TextUtils.isEmpty(CloudPlayerSetting.libraryId)) {
            val favoriteLists = mFavoriteMap[CloudPlayerSetting.libraryId]
            if (favoriteLists == null) {
                // toMutableList copies the list, so later add or remove calls leave the caller's
                // list untouched.
                mFavoriteMap[CloudPlayerSetting.libraryId] = favoriteList.toMutableList()
            } else {
                favoriteLists.addAll(favoriteList)
                mFavoriteMap[CloudPlayerSetting.libraryId] = favoriteLists
            }
        }
    }

    /**
     * 清除我喜欢的列表
     */
    fun clearFavoriteList() {
        mFavoriteMap.clear()
    }

    /**
     * 添加
     */
    fun addFavorite(favoriteInfo: MVFavoriteInfo) {
        val favoriteLists = mFavoriteMap[CloudPlayerSetting.libraryId]
        // Does nothing until the current library's list has been loaded.
        if (favoriteLists != null) {
            favoriteLists.add(favoriteInfo)
            mFavoriteMap[CloudPlayerSetting.libraryId] = favoriteLists
        }
    }

    /**
     * 取消
     */
    fun delFavorite(mvId: String) {
        val favoriteLists = mFavoriteMap[CloudPlayerSetting.libraryId]
        favoriteLists?.let {
            // Removing through the iterator drops every entry with this id, including duplicates
            // left by repeated bulk adds.
            val iterator = it.iterator()
            while (iterator.hasNext()){
                val favoriteInfo = iterator.next()
                if (favoriteInfo.mvId == mvId) {
                    iterator.remove()
                }
            }
        }
    }
}
