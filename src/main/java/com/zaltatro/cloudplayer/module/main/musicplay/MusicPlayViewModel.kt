/*
 * Drives the playback screen's favorite state, lyric loading and player setting notifications,
 * publishing results through LiveData that the screen observes. Favorite status comes from the
 * shared FavoriteListProvider once it reports loaded; otherwise the remote favorite list is paged
 * into that provider and then checked locally. Adding or removing a favorite calls the repository
 * and, only on status 0, updates the provider, shows a toast and posts the new flag. Quality and
 * MV mode changes forward a player command only when the setting-change message reports success.
 */
package com.zaltatro.cloudplayer.module.main.musicplay

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zaltatro.cloudplayer.CloudPlayerApplication
import com.zaltatro.cloudplayer.base.viewmodel.BaseViewModel
import com.zaltatro.cloudplayer.module.data.FavoriteListProvider
import com.zaltatro.cloudplayer.module.webcloudsplayer.CloudsPlayCommand
import com.zaltatro.cloudplayer.module.webcloudsplayer.CloudsPlayerCommandManager
import com.zaltatro.cloudplayer.module.webcloudsplayer.CloudsPlayerMessageManager
import com.zaltatro.cloudplayer.network.CloudPlayerVariableProvider
import com.zaltatro.cloudplayer.network.DefaultVariableProvider
import com.zaltatro.cloudplayer.network.entity.FavoriteInfo
import com.zaltatro.cloudplayer.network.entity.FavoriteList
import com.zaltatro.cloudplayer.tv.R
import com.zaltatro.network.IVariableProvider
import com.zaltatro.network.Resp
import app.util.ToastUtils
import foundation.framework.core.lyric.LyricData2
import kotlinx.coroutines.launch

class MusicPlayViewModel : BaseViewModel() {
    private val repository = MusicPlayRepository()
    /**
     * Receives null when the lyric request returns no data, so observers must handle an empty
     * value.
     */
    var lrc = MutableLiveData<LyricData2>()
    /**
     * True when the current song is in the favorites; written by the local lookup, addFavorite and
     * delFavorite.
     */
    var currentFavoriteInfo = MutableLiveData<Boolean>()
    /**
     * Holds the favorite entry's songExtraId, or an empty string when the song is not a favorite;
     * delFavorite does not change it.
     */
    var currentFavoriteSongExtraId = MutableLiveData<String>()




    /**
     * If a page fails or returns no data, the chain stops and nothing is posted, so observers keep
     * their previous values.
     */
    private fun getFavoriteList(curPage: Int, pageSize: Int, songId: String, iVariableProvider: IVariableProvider) {
        viewModelScope.launch {
            val apiCall = getRepositoryApiCall(repository.getFavoriteList(curPage, pageSize, iVariableProvider))
            if (apiCall.isSuccess && apiCall.data != null) {
                apiCall.data?.let { data ->
                    FavoriteListProvider.getInstance().addFavoriteList(data.songs.toMutableList())
                    // Each page is added to the provider before this check, so later pages
                    // accumulate rather than replace.
                    // A page shorter than pageSize (also an empty one) ends paging and the answer
                    // comes from the accumulated local list; a full page fetches the next page.
                    if (data.songs.size < pageSize) {
                        getLocalDataIsFavorite(songId)
                    } else {
                        getFavoriteList(curPage + 1, pageSize, songId, iVariableProvider)
                    }
                }
            }
        }
    }

    /**
     * Uses postValue, so it can run from the coroutine without switching to the main thread.
     */
    private fun getLocalDataIsFavorite(songId: String) {
        FavoriteListProvider.getInstance().getSongIdIsFavorite(songId).let {
            if (it is FavoriteInfo) {
                currentFavoriteInfo.postValue(true)
                currentFavoriteSongExtraId.postValue(it.songExtraId)
            } else {
                currentFavoriteInfo.postValue(false)
                currentFavoriteSongExtraId.postValue("")
            }
        }
    }

    /**
     * processStatus is called for every response, with a null status when there is no data; the
     * success steps run only for status 0.
     */
    fun addFavorite(songId: String,
                    iVariableProvider: IVariableProvider = CloudPlayerVariableProvider) {
        viewModelScope.launch {
            val apiCall = getRepositoryApiCall(repository.addFavorite(songId, iVariableProvider))
            processStatus(apiCall.data?.status)
            apiCall.data?.let {
                if (it.status == 0) {
                    // Inside run, this is the response data, which is stored in the provider and
                    // supplies the posted songExtraId.
                    apiCall.data?.run {
                        currentFavoriteInfo.postValue(true)
                        ToastUtils.showToast(CloudPlayerApplication.getAppContext().getString(R.string.add_favorite_success))
                        FavoriteListProvider.getInstance().addFavorite(this)
                        currentFavoriteSongExtraId.postValue(songExtraId)
                    }
                }
            }
        }
    }

    /**
     * If the command manager instance is null, no command is sent even after a successful
     * notification.
     */
    fun changeMusicQuality() {
        viewModelScope.launch {
            if (CloudsPlayerMessageManager.INSTANCE.notifySettingChangeGetResult(true)) {
                // 6: sound quality setting changed
                CloudsPlayerCommandManager.getInstance()?.notifyCommand(CloudsPlayCommand.COMMAND_SONG_QUALITY)
            }
        }
    }

    fun changeMvMode() {
        viewModelScope.launch {
            if (CloudsPlayerMessageManager.INSTANCE.notifySettingChangeGetResult(true)) {
                // 2: MV mode setting changed
                CloudsPlayerCommandManager.getInstance()?.notifyCommand(CloudsPlayCommand.COMMAND_PLAY_MODE)
            }
        }
    }

    fun delFavorite(songId: String, songExtraId: String,
                    iVariableProvider: IVariableProvider = CloudPlayerVariableProvider) {
        viewModelScope.launch {
            val apiCall = getRepositoryApiCall(repository.delFavorite(songId, songExtraId, iVariableProvider))
            processStatus(apiCall.data?.status)
            apiCall.data?.let {
                if (it.status == 0) {
                    FavoriteListProvider.getInstance().delFavorite(songId)
                    ToastUtils.showToast(CloudPlayerApplication.getAppContext().getString(R.string.del_favorite_success))
                    currentFavoriteInfo.postValue(false)
                }
            }
        }
    }

    /**
     * Paging starts at page 1 with 30 songs per page; for example, 65 favorites load pages 1 and 2
     * in full, and page 3 returns 5 songs, which ends the paging.
     */
    fun getIsFavorite(songId: String, iVariableProvider: IVariableProvider = CloudPlayerVariableProvider) {
        if (FavoriteListProvider.getInstance().isLoaded()) {
            getLocalDataIsFavorite(songId)
        } else {
            getFavoriteList(1, 30, songId, iVariableProvider)
        }
    }


    /**
     * 获取歌词
     * @param quality 音质 （PQ:无损品质,HQ:超高品质,SQ:标准品质,LQ:低品质）
     */
    fun getSongLyric(songId: String, quality: String?, iVariableProvider: IVariableProvider = DefaultVariableProvider) {
        // Stays 0 for a null or unrecognized quality, the same code as LQ; for example, "HQ" gives
        // 1.
        var qualityCode = 0
        quality?.let {
            when (quality) {
                "SQ" -> qualityCode = 2 // 标准品质
                "PQ" -> qualityCode = 3 // 无损品质
                "HQ" -> qualityCode = 1 // 超高品质
                "LQ" -> qualityCode = 0 // 普通品质
            }
        }
        viewModelScope.launch {
            // Unlike the other requests, this result is used directly, without passing through
            // getRepositoryApiCall.
            val apiCall = repository.getSongLyric(songId, qualityCode, iVariableProvider)
            if (apiCall.data != null) {
                lrc.postValue(apiCall.data)
            } else {
                lrc.postValue(null)
            }
        }
    }

    /**
     * 通知配置改变
     */
    fun notifySettingChange() {
        viewModelScope.launch {
            // Passes false and ignores the result, so no player command follows this notification.
            CloudsPlayerMessageManager.INSTANCE.notifySettingChangeGetResult(false)
        }
    }

}
