/*
 * Wraps device activation, batch song and MV lookup, and lyric fetching as suspend calls returning
 * Resp envelopes. Each call fills a new map, passes it through
 * signProvider.addCommonParamsAndReturn, and posts that same map with the returned signature
 * header through SSOService. That service is built from the SSO Retrofit rather than the cloud
 * player one. Lyric quality may be given as an Int, which getQuality turns into a quality name
 * before the String overload sends the request.
 */
package com.zaltatro.cloudplayer.network.api

import com.zaltatro.cloudplayer.network.CloudPlayerRetrofitHolder
import com.zaltatro.cloudplayer.network.entity.ActivationDate
import com.zaltatro.cloudplayer.network.entity.MediaInfoList
import com.zaltatro.cloudplayer.network.entity.SongLyric
import com.zaltatro.network.IVariableProvider
import com.zaltatro.network.Resp
import com.zaltatro.network.api.SignProvider
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

class SSOApi(private val variableHolder: IVariableProvider) {

    private val signProvider = SignProvider(variableHolder)

    suspend fun activateDevice(): Resp<ActivationDate> {
        val params = HashMap<String, Any>()
        val signature = signProvider.addCommonParamsAndReturn(params)
        return getSSOService().activateDevice(signature, params)
    }

    /**
     * The whole id list goes out as a single value under the key mvs_id; an empty list is sent
     * unchanged rather than skipped, and getSongInfos does the same under songs_id.
     */
    suspend fun getMVInfos(mvIds: List<String>): Resp<MediaInfoList> {
        val params = HashMap<String, Any>().apply {
            put("mvs_id", mvIds)
        }
        val signature = signProvider.addCommonParamsAndReturn(params)
        return getSSOService().getMVInfos(signature, params)
    }

    suspend fun getSongInfos(songIds: List<String>): Resp<MediaInfoList> {
        val params = HashMap<String, Any>().apply {
            put("songs_id", songIds)
        }
        val signature = signProvider.addCommonParamsAndReturn(params)
        return getSSOService().getSongInfos(signature, params)
    }

    /**
     * Maps the numeric level first and then delegates, so getSongLyric(id, 1) sends quality "hq".
     */
    suspend fun getSongLyric(songId: String, quality: Int): Resp<SongLyric> =
        getSongLyric(songId, getQuality(quality))

    suspend fun getSongLyric(songId: String, quality: String): Resp<SongLyric> {
        val params = HashMap<String, Any>().apply {
            put("song_id", songId)
            put("quality", quality)
        }
        val signature = signProvider.addCommonParamsAndReturn(params)
        return getSSOService().getSongLyric(signature, params)
    }

    /**
     * Levels 2 and 3 share "sq", while 0, negatives and anything above 3 fall back to "standard";
     * for example, 9 yields "standard".
     */
    private fun getQuality(quality: Int): String = when (quality) {
        0 -> "standard"
        1 -> "hq"
        2, 3 -> "sq"
        else -> "standard"
    }

    @JvmSuppressWildcards
    interface SSOService {
        //激活设备
        @POST("v2/device/activation")
        suspend fun activateDevice(
            @Header("signature") signature: String?,
            @Body params: Map<String, Any>
        ): Resp<ActivationDate>

        //批量获取歌曲信息
        @POST("v2/song/infos")
        suspend fun getSongInfos(
            @Header("signature") signature: String?,
            @Body params: Map<String, Any>
        ): Resp<MediaInfoList>

        //批量获取MV信息
        @POST("v2/mv/infos")
        suspend fun getMVInfos(
            @Header("signature") signature: String?,
            @Body params: Map<String, Any>
        ): Resp<MediaInfoList>

        //获取歌词
        @POST("v2/song/krc")
        suspend fun getSongLyric(
            @Header("signature") signature: String?,
            @Body params: Map<String, Any>
        ): Resp<SongLyric>


    }

    /**
     * A new SSOService proxy is made on every call, taken from
     * CloudPlayerRetrofitHolder.getSSORetrofit rather than from the cloud player Retrofit.
     */
    private fun getSSOService() =
        CloudPlayerRetrofitHolder.getSSORetrofit(variableHolder)
            .create(SSOService::class.java)
}
