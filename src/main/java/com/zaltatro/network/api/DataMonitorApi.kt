package com.zaltatro.network.api

import androidx.annotation.Keep

import com.zaltatro.network.IVariableProvider
import com.zaltatro.network.Resp
import com.zaltatro.network.RetrofitHolder
import com.zaltatro.network.entity.PlayData

import java.util.HashMap

import kotlin.jvm.JvmSuppressWildcards

import o.a0.a
import o.a0.i_2
import o.a0.o_2
import o.d_2

@Keep
class DataMonitorApi(private val variableProvider: IVariableProvider) {

    private val signProvider = SignProvider(variableProvider)

    /**
     * Signs with forMonitor = true, so only pid, device_id, timestamp and nonce are added. It
     * sends through the play-data monitor Retrofit rather than the shared one.
     */
    fun uploadPlayData(playDataArray: Array<PlayData>): d_2<Resp<Any>> {
        val params = HashMap<String, Any>()
        params["data"] = playDataArray
        val signature = signProvider.addCommonParamsAndReturn(params, anonymousUser = false, forMonitor = true)
        return RetrofitHolder.getPlayDataMonitorRetrofit(variableProvider).g(DataMonitorService::class.java).uploadPlayData(signature, params)
    }

    @JvmSuppressWildcards
    interface DataMonitorService {
        @o_2("monitor/listen")
        fun uploadPlayData(@i_2("signature") signature: String, @a params: Map<String, @JvmSuppressWildcards Any>): d_2<Resp<Any>>
    }
}
