/*
 * Wraps eight cloud-player endpoint calls as suspend functions that callers can use from any
 * coroutine. Each method switches to Dispatchers.IO, builds a new CloudPlayerApi from an
 * IVariableProvider, and returns that call's Resp. Any Throwable from the call is logged under the
 * tag ApiCaller and turned into a Resp by ApiException.build(e).toResponse(), so callers read
 * failures from the returned value instead of catching them. The repository holds no state between
 * calls.
 */
package com.zaltatro.cloudplayer.module.main.playcontent

import android.util.Log
import com.zaltatro.cloudplayer.base.repository.BaseRepository
import com.zaltatro.cloudplayer.network.CloudPlayerVariableProvider
import com.zaltatro.cloudplayer.network.api.CloudPlayerApi
import com.zaltatro.cloudplayer.network.entity.CloudHostInfo
import com.zaltatro.cloudplayer.network.entity.CloudPlayerMediaInfo
import com.zaltatro.cloudplayer.network.entity.CloudSetting
import com.zaltatro.cloudplayer.network.entity.CurrentInfo
import com.zaltatro.cloudplayer.network.entity.SongList
import com.zaltatro.network.IVariableProvider
import com.zaltatro.network.Resp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlayContentRepository: BaseRepository() {
    suspend fun getCurrentInfo(iVariableProvider: IVariableProvider): Resp<CurrentInfo> {
        // Switching to the IO dispatcher keeps the network call off the caller's thread, and the
        // value of the try/catch becomes the function's result.
        return withContext(Dispatchers.IO) {
            try {
                CloudPlayerApi(iVariableProvider).getCurrentInfo()
            } catch (e: Throwable) {
                Log.e("ApiCaller", "request error", e)
                // The error Resp is inferred with the same type parameter as the success path, so
                // the caller gets Resp<CurrentInfo> either way.
                ApiException.build(e).toResponse()
            }
        }
    }

    suspend fun getDeviceCloudHost(): Resp<CloudHostInfo> {
        return withContext(Dispatchers.IO) {
            try {
                // Unlike getCurrentInfo, this call and getCloudHostSettings use the shared
                // CloudPlayerVariableProvider instead of a caller-supplied provider, so callers
                // cannot point them at another provider.
                CloudPlayerApi(CloudPlayerVariableProvider).getDeviceCloudHost()
            } catch (e: Throwable) {
                Log.e("ApiCaller", "request error", e)
                ApiException.build(e).toResponse()
            }
        }
    }

    suspend fun getCloudHostSettings(): Resp<CloudSetting> {
        return withContext(Dispatchers.IO) {
            try {
                CloudPlayerApi(CloudPlayerVariableProvider).getCloudHostSettings()
            } catch (e: Throwable) {
                Log.e("ApiCaller", "request error", e)
                ApiException.build(e).toResponse()
            }
        }
    }

    suspend fun resetCloudHost(iVariableProvider: IVariableProvider): Resp<CloudHostInfo> {
        return withContext(Dispatchers.IO) {
            try {
                // Yields the same CloudHostInfo type as getDeviceCloudHost, but is built from the
                // caller's provider.
                CloudPlayerApi(iVariableProvider).resetCloudHost()
            } catch (e: Throwable) {
                Log.e("ApiCaller", "request error", e)
                ApiException.build(e).toResponse()
            }
        }
    }

    suspend fun getPlaylistList(
        page: Int,
        size: Int,
        iVariableProvider: IVariableProvider
    ): Resp<SongList> {
        return withContext(Dispatchers.IO) {
            try {
                // Page and size are forwarded exactly as given, and this method checks neither of
                // them.
                CloudPlayerApi(iVariableProvider).getPlaylistList(page, size)
            } catch (e: Throwable) {
                Log.e("ApiCaller", "request error", e)
                ApiException.build(e).toResponse()
            }
        }
    }

    suspend fun getSongInfo(
        songId: String,
        type: String,
        index: Int,
        iVariableProvider: IVariableProvider
    ): Resp<CloudPlayerMediaInfo> {
        return withContext(Dispatchers.IO) {
            try {
                // The songId, type and index values are forwarded as given, and this method does
                // not validate them.
                CloudPlayerApi(iVariableProvider).getSongInfo(songId, type, index)
            } catch (e: Throwable) {
                Log.e("ApiCaller", "request error", e)
                ApiException.build(e).toResponse()
            }
        }
    }

    suspend fun getNextMedia(
        iVariableProvider: IVariableProvider
    ): Resp<CloudPlayerMediaInfo> {
        return withContext(Dispatchers.IO) {
            try {
                // Unlike getSongInfo, this call passes no song id or index, so its result depends
                // only on the provider and the API call.
                CloudPlayerApi(iVariableProvider).getNextMedia()
            } catch (e: Throwable) {
                Log.e("ApiCaller", "request error", e)
                ApiException.build(e).toResponse()
            }
        }
    }

    suspend fun getPrevMedia(
        iVariableProvider: IVariableProvider
    ): Resp<CloudPlayerMediaInfo> {
        return withContext(Dispatchers.IO) {
            try {
                // Mirrors getNextMedia, with the same provider handling and error conversion.
                CloudPlayerApi(iVariableProvider).getPrevMedia()
            } catch (e: Throwable) {
                Log.e("ApiCaller", "request error", e)
                ApiException.build(e).toResponse()
            }
        }
    }
}
