/*
 * Requests song details for a list of ids. The list goes under "songs_id", SignProvider adds the
 * common fields and signs the whole map, and the same map is posted with the signature header to
 * "song/infos" through the general Retrofit instance.
 */
package com.zaltatro.network.api

import androidx.annotation.Keep

import com.zaltatro.network.IVariableProvider
import com.zaltatro.network.Resp
import com.zaltatro.network.RetrofitHolder
import com.zaltatro.network.entity.SongInfoList

import java.util.HashMap

import kotlin.jvm.JvmSuppressWildcards

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.Call

@Keep
class SongApi(private val variableHolder: IVariableProvider) {

    private val signProvider = SignProvider(variableHolder)

    fun getSongInfos(songIds: List<String>): Call<Resp<SongInfoList>> {
        val params = HashMap<String, Any>()
        // The list is written as a JSON array in the string that gets signed.
        params["songs_id"] = songIds
        val signature = signProvider.addCommonParamsAndReturn(params)
        return RetrofitHolder.getRetrofit(variableHolder).create(SongService::class.java).getSongInfos(signature, params)
    }

    @JvmSuppressWildcards
    interface SongService {
        @POST("song/infos")
        fun getSongInfos(@Header("signature") signature: String?, @Body params: Map<String, @JvmSuppressWildcards Any>): Call<Resp<SongInfoList>>
    }
}
