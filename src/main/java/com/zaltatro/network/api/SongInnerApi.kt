/*
 * Fetches the play URL of one song. getSongUrl puts the id under "song_id" and has SignProvider
 * add pid, device, timestamp, nonce, client and user fields and sign the map. It then posts that
 * map with the signature to "song/url" through the general Retrofit instance. The service
 * interface also declares a "song/infos" call.
 */
package com.zaltatro.network.api

import androidx.annotation.Keep

import com.zaltatro.network.IVariableProvider
import com.zaltatro.network.Resp
import com.zaltatro.network.RetrofitHolder
import com.zaltatro.network.entity.MvUrl
import com.zaltatro.network.entity.SongUrl

import java.util.HashMap

import kotlin.jvm.JvmSuppressWildcards

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.Call

/**
 * 歌曲相关内部接口
 */
@Keep
class SongInnerApi(private val variableHolder: IVariableProvider) {

    private val signProvider = SignProvider(variableHolder)

    /**
     * 获取单首歌曲播放地址
     * @param songId String 歌曲 song_id 必传
     */
    fun getSongUrl(songId: String): Call<Resp<SongUrl>> {
        val params = HashMap<String, Any>()
        params["song_id"] = songId
        // Each call generates a fresh timestamp and nonce, so two calls for the same id produce
        // different signatures.
        val signature = signProvider.addCommonParamsAndReturn(params)
        return RetrofitHolder.getRetrofit(variableHolder).create(SongService::class.java).getSongUrl(signature, params)
    }

    @JvmSuppressWildcards
    interface SongService {

        @POST("song/infos")
        fun getSongInfo(
                @Header("signature") signature: String?,
                @Body params: Map<String, @JvmSuppressWildcards Any>
        ): Call<Resp<MvUrl>>

        @POST("song/url")
        fun getSongUrl(
                @Header("signature") signature: String?,
                @Body params: Map<String, @JvmSuppressWildcards Any>
        ): Call<Resp<SongUrl>>
    }
}
