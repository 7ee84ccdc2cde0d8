package com.zaltatro.network.api

import androidx.annotation.Keep

import com.zaltatro.network.IVariableProvider
import com.zaltatro.network.Resp
import com.zaltatro.network.RetrofitHolder
import com.zaltatro.network.entity.SongInfoList

import java.util.HashMap

import kotlin.jvm.JvmSuppressWildcards

import o.a0.a
import o.a0.i_2
import o.a0.o_2
import o.d_2

@Keep
class SongApi(private val variableHolder: IVariableProvider) {

    private val signProvider = SignProvider(variableHolder)

    fun getSongInfos(songIds: List<String>): d_2<Resp<SongInfoList>> {
        val params = HashMap<String, Any>()
        // The whole id list is stored as one value and serialized into the signed text.
        params["songs_id"] = songIds
        val signature = signProvider.addCommonParamsAndReturn(params)
        return RetrofitHolder.getRetrofit(variableHolder).g(SongService::class.java).getSongInfos(signature, params)
    }

    @JvmSuppressWildcards
    interface SongService {
        @o_2("song/infos")
        fun getSongInfos(@i_2("signature") signature: String?, @a params: Map<String, @JvmSuppressWildcards Any>): d_2<Resp<SongInfoList>>
    }
}
