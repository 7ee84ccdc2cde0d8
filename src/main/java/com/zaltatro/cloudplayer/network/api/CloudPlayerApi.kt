/*
 * Wraps the device-side cloud player endpoints as suspend calls that each return the server's Resp
 * envelope. Every public method follows one path: it builds a fresh HashMap of request fields,
 * passes it to signProvider.addCommonParamsAndReturn, then posts that same map as the body, with
 * the returned string as the signature header, through the nested CloudPlayerService interface.
 * Because the map is handed to the sign call before sending, anything that call places in it
 * travels with the request, and each method fills its own fields before that call. Apart from the
 * provider objects made at construction, nothing is kept between calls; each request gets its
 * service proxy anew through getApiService.
 */
package com.zaltatro.cloudplayer.network.api

import com.zaltatro.cloudplayer.network.CloudPlayerRetrofitHolder
import com.zaltatro.cloudplayer.network.api.param.ApiParam
import com.zaltatro.cloudplayer.network.entity.CloudHostInfo
import com.zaltatro.cloudplayer.network.entity.CloudPlayerMediaInfo
import com.zaltatro.cloudplayer.network.entity.CloudSetting
import com.zaltatro.cloudplayer.network.entity.CurrentInfo
import com.zaltatro.cloudplayer.network.entity.DeviceConf
import com.zaltatro.cloudplayer.network.entity.FavoriteInfo
import com.zaltatro.cloudplayer.network.entity.FavoriteList
import com.zaltatro.cloudplayer.network.entity.MvFavoriteList
import com.zaltatro.cloudplayer.network.entity.SongList
import com.zaltatro.network.IVariableProvider
import com.zaltatro.network.Resp
import com.zaltatro.network.api.SignProvider
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * variableHolder serves two roles: it is handed once to SignProvider, and it is passed on every
 * request to fetch the Retrofit instance, so one provider drives both signing and transport for
 * this object.
 */
class CloudPlayerApi(private val variableHolder: IVariableProvider) {
    /**
     * Built once per CloudPlayerApi and shared by all its calls; it receives each request map just
     * before that map is sent.
     */
    private val signProvider = SignProvider(variableHolder)

    suspend fun getDeviceCloudHost(): Resp<CloudHostInfo> {
        // Methods without arguments start from an empty map, so their body holds only what the
        // sign call adds to it; the same holds for the other parameterless calls below.
        val params = HashMap<String, Any>()
        val signature = signProvider.addCommonParamsAndReturn(params)
        return getApiService().getDeviceCloudHost(signature, params)
    }

    suspend fun getDeviceCloudConf(): Resp<DeviceConf> {
        val params = HashMap<String, Any>()
        val signature = signProvider.addCommonParamsAndReturn(params)
        return getApiService().getDeviceCloudConf(signature, params)
    }

    suspend fun getCloudHostSettings(): Resp<CloudSetting> {
        val params = HashMap<String, Any>()
        val signature = signProvider.addCommonParamsAndReturn(params)
        return getApiService().getCloudHostSettings(signature, params)
    }

    suspend fun resetCloudHost(): Resp<CloudHostInfo> {
        val params = HashMap<String, Any>()
        val signature = signProvider.addCommonParamsAndReturn(params)
        return getApiService().resetCloudHost(signature, params)
    }

    suspend fun getCurrentInfo(): Resp<CurrentInfo> {
        val params = HashMap<String, Any>()
        val signature = signProvider.addCommonParamsAndReturn(params)
        return getApiService().getCurrentInfo(signature, params)
    }

    suspend fun getPlaylistList(page: Int, size: Int): Resp<SongList> {
        // page and size are sent exactly as given, with no range or sign check here;
        // getFavoriteList and getMvFavoriteList build the identical pair for their own endpoints.
        val params = HashMap<String, Any>().apply {
            put("page", page)
            put("size", size)
        }
        val signature = signProvider.addCommonParamsAndReturn(params)
        return getApiService().getPlaylistList(signature, params)
    }

    suspend fun getFavoriteList(page: Int, size: Int): Resp<FavoriteList> {
        val params = HashMap<String, Any>().apply {
            put("page", page)
            put("size", size)
        }
        val signature = signProvider.addCommonParamsAndReturn(params)
        return getApiService().getFavoriteList(signature, params)
    }

    suspend fun getMvFavoriteList(page: Int, size: Int): Resp<MvFavoriteList> {
        val params = HashMap<String, Any>().apply {
            put("page", page)
            put("size", size)
        }
        val signature = signProvider.addCommonParamsAndReturn(params)
        return getApiService().getMvFavoriteList(signature, params)
    }

    //@param type:song,mv
    suspend fun getSongInfo(mediaId: String, type: String, index: Int): Resp<CloudPlayerMediaInfo> {
        // The id key depends on an exact match with "song": getSongInfo("42", "song", 0) sends
        // song_id=42, while "mv" or any other value, even "Song", sends mv_id=42 instead; index
        // and type are added in every case.
        val params = HashMap<String, Any>().apply {
            if (type == "song") {
                put("song_id", mediaId)
            } else {
                put("mv_id", mediaId)
            }
            put("index", index)
            put("type", type)
        }
        val signature = signProvider.addCommonParamsAndReturn(params)
        return getApiService().getSongInfo(signature, params)
    }

    /**
     * No id or position is sent for stepping back, so the request carries only what the sign call
     * adds; getNextMedia has the same shape against its own endpoint.
     */
    suspend fun getPrevMedia(): Resp<CloudPlayerMediaInfo> {
        val params = HashMap<String, Any>()
        val signature = signProvider.addCommonParamsAndReturn(params)
        return getApiService().getPrevMedia(signature, params)
    }

    suspend fun getNextMedia(): Resp<CloudPlayerMediaInfo> {
        val params = HashMap<String, Any>()
        val signature = signProvider.addCommonParamsAndReturn(params)
        return getApiService().getNextMedia(signature, params)
    }

    suspend fun operationSongFavorite(
        songId: String,
        songExtraId: String,
        cmd: String,
    ): Resp<FavoriteInfo> {
        // songExtraId and cmd go out unchecked; unlike operationMvFavorite, cmd here carries no
        // ApiParam annotation.
        val params = HashMap<String, Any>().apply {
            put("song_id", songId)
            put("song_extra_id", songExtraId)
            put("cmd", cmd)
        }
        val signature = signProvider.addCommonParamsAndReturn(params)
        return getApiService().operationSongFavorite(signature, params)
    }

    /**
     * Arguments come cmd first and then mvId, the opposite of operationSongFavorite's id-first
     * order, and the reply is an untyped Resp<Any>, so callers get no typed payload back.
     */
    suspend fun operationMvFavorite(
        @ApiParam.FavoriteCmd cmd: String,
        mvId: String
    ): Resp<Any> {
        val params = HashMap<String, Any>().apply {
            put("cmd", cmd)
            put("mv_id", mvId)
        }
        val signature = signProvider.addCommonParamsAndReturn(params)
        return getApiService().operMvFavorite(signature, params)
    }


    /**
     * Keeps Kotlin from writing wildcard types such as Map<String, ? extends Object> into the Java
     * signatures Retrofit reads; each endpoint takes a nullable signature header, which Retrofit
     * leaves out of the request when it is null, and a map that becomes the body.
     */
    @JvmSuppressWildcards
    interface CloudPlayerService {
        //获取达人直播间信息
        @POST("v2/device/chost/get")
        suspend fun getDeviceCloudHost(
            @Header("signature") signature: String?,
            @Body params: Map<String, Any>
        ): Resp<CloudHostInfo>

        //获取达人直播间配置
        @POST("v2/device/chost/conf")
        suspend fun getDeviceCloudConf(
            @Header("signature") signature: String?,
            @Body params: Map<String, Any>
        ): Resp<DeviceConf>

        //获取达人直播间设置
        @POST("v2/device/chost/settings/get")
        suspend fun getCloudHostSettings(
            @Header("signature") signature: String?,
            @Body params: Map<String, Any>
        ): Resp<CloudSetting>

        //重置达人直播间
        @POST("v2/device/chost/reset")
        suspend fun resetCloudHost(
            @Header("signature") signature: String?,
            @Body params: Map<String, Any>
        ): Resp<CloudHostInfo>

        //获取当前正在播放的歌曲
        @POST("v2/device/current/get")
        suspend fun getCurrentInfo(
            @Header("signature") signature: String?,
            @Body params: Map<String, Any>
        ): Resp<CurrentInfo>

        //获取歌单列表
        @POST("v2/device/playlist/list")
        suspend fun getPlaylistList(
            @Header("signature") signature: String?,
            @Body params: Map<String, Any>
        ): Resp<SongList>

        //获取音频喜欢列表
        @POST("v2/device/favorite/song/list")
        suspend fun getFavoriteList(
            @Header("signature") signature: String?,
            @Body params: Map<String, Any>
        ): Resp<FavoriteList>

        //获取mv喜欢列表
        @POST("v2/device/favorite/mv/list")
        suspend fun getMvFavoriteList(
            @Header("signature") signature: String?,
            @Body params: Map<String, Any>
        ): Resp<MvFavoriteList>

        //获取歌曲详情
        @POST("v2/device/media/song")
        suspend fun getSongInfo(
            @Header("signature") signature: String?,
            @Body params: Map<String, Any>
        ): Resp<CloudPlayerMediaInfo>

        //获取上一首歌曲播放信息
        @POST("v2/device/media/prev")
        suspend fun getPrevMedia(
            @Header("signature") signature: String?,
            @Body params: Map<String, Any>
        ): Resp<CloudPlayerMediaInfo>

        //获取下一首歌曲播放信息
        @POST("v2/device/media/next")
        suspend fun getNextMedia(
            @Header("signature") signature: String?,
            @Body params: Map<String, Any>
        ): Resp<CloudPlayerMediaInfo>

        //喜欢/不喜欢音频
        @POST("v2/device/favorite/song/oper")
        suspend fun operationSongFavorite(
            @Header("signature") signature: String?,
            @Body params: Map<String, Any>
        ): Resp<FavoriteInfo>

        //喜欢/不喜欢视频
        @POST("v2/device/favorite/mv/oper")
        suspend fun operMvFavorite(
            @Header("signature") signature: String?,
            @Body params: Map<String, Any>
        ): Resp<Any>

    }

    /**
     * Creates a new CloudPlayerService proxy on every call from the Retrofit that
     * CloudPlayerRetrofitHolder returns for variableHolder; the relative v2 paths resolve against
     * that instance's base URL.
     */
    private fun getApiService() =
        CloudPlayerRetrofitHolder.getCloudPlayerRetrofit(variableHolder)
            .create(CloudPlayerService::class.java)

}
