/*
 * Uploads play records as a signed POST. uploadPlayData puts the array under "data" and lets
 * SignProvider add only the monitor subset of common fields (pid, device_id, timestamp, nonce) and
 * compute the signature. It then sends that same map as the body, with the signature header,
 * through the play-data monitor Retrofit instance rather than the general one.
 */
package com.zaltatro.network.api

import androidx.annotation.Keep

import com.zaltatro.network.IVariableProvider
import com.zaltatro.network.Resp
import com.zaltatro.network.RetrofitHolder
import com.zaltatro.network.entity.PlayData

import java.util.HashMap

import kotlin.jvm.JvmSuppressWildcards

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.Call

@Keep
class DataMonitorApi(private val variableProvider: IVariableProvider) {

    private val signProvider = SignProvider(variableProvider)

    fun uploadPlayData(playDataArray: Array<PlayData>): Call<Resp<Any>> {
        val params = HashMap<String, Any>()
        params["data"] = playDataArray
        // forMonitor = true skips sp, client_ip, userid and token, so the anonymousUser flag has
        // no effect here.
        val signature = signProvider.addCommonParamsAndReturn(params, anonymousUser = false, forMonitor = true)
        return RetrofitHolder.getPlayDataMonitorRetrofit(variableProvider).create(DataMonitorService::class.java).uploadPlayData(signature, params)
    }

    @JvmSuppressWildcards
    interface DataMonitorService {
        @POST("monitor/listen")
        fun uploadPlayData(@Header("signature") signature: String, @Body params: Map<String, @JvmSuppressWildcards Any>): Call<Resp<Any>>
    }
}
