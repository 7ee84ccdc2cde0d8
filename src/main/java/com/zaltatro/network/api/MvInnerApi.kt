/*
 * Fetches the play URL of one MV. getMvUrl puts the id under "mv_id" and has SignProvider add the
 * common fields and sign the whole map. It then posts that map with the signature header to
 * "mv/url" through the general Retrofit instance.
 */
package com.zaltatro.network.api

import androidx.annotation.Keep

import com.zaltatro.network.IVariableProvider
import com.zaltatro.network.Resp
import com.zaltatro.network.RetrofitHolder
import com.zaltatro.network.entity.MvUrl

import java.util.HashMap

import kotlin.jvm.JvmSuppressWildcards

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.Call

/**
 * MV相关内部接口
 */
@Keep
class MvInnerApi(private val variableHolder: IVariableProvider) {

    private val signProvider = SignProvider(variableHolder)

    /**
     * 获取单个MV播放地址
     * @param mvId String Mv_id
     */
    fun getMvUrl(mvId: String): Call<Resp<MvUrl>> {
        val params = HashMap<String, Any>()
        params["mv_id"] = mvId
        // Signing reads the current pid, device id, user and key from the provider, so it reflects
        // whatever was set before this call.
        val signature = signProvider.addCommonParamsAndReturn(params)
        return RetrofitHolder.getRetrofit(variableHolder).create(MvService::class.java).getMvUrl(signature, params)
    }

    @JvmSuppressWildcards
    interface MvService {

        @POST("mv/url")
        fun getMvUrl(
                @Header("signature") signature: String?,
                @Body params: Map<String, @JvmSuppressWildcards Any>
        ): Call<Resp<MvUrl>>
    }
}
