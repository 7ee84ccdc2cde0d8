package com.zaltatro.network.api

import androidx.annotation.Keep

import com.zaltatro.network.IVariableProvider
import com.zaltatro.network.Resp
import com.zaltatro.network.RetrofitHolder
import com.zaltatro.network.entity.MvUrl
import com.zaltatro.network.entity.SongUrl

import java.util.HashMap

import kotlin.jvm.JvmSuppressWildcards

import o.a0.a
import o.a0.i_2
import o.a0.o_2
import o.d_2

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
    fun getSongUrl(songId: String): d_2<Resp<SongUrl>> {
        val params = HashMap<String, Any>()
        // song_id is added before signing, so the returned signature covers it together with the
        // common fields.
        params["song_id"] = songId
        val signature = signProvider.addCommonParamsAndReturn(params)
        return RetrofitHolder.getRetrofit(variableHolder).g(SongService::class.java).getSongUrl(signature, params)
    }

    @JvmSuppressWildcards
    interface SongService {

        @o_2("song/infos")
        fun getSongInfo(
                @i_2("signature") signature: String?,
                @a params: Map<String, @JvmSuppressWildcards Any>
        ): d_2<Resp<MvUrl>>

        @o_2("song/url")
        fun getSongUrl(
                @i_2("signature") signature: String?,
                @a params: Map<String, @JvmSuppressWildcards Any>
        ): d_2<Resp<SongUrl>>
    }
}
