/*
 * Wraps two signed device endpoints: activation, whose body holds only the common fields, and SDK
 * auth, which also sends the package name and SHA1. Each method builds a fresh map and lets
 * SignProvider add pid, device id, timestamp, nonce, client IP and user fields and return the
 * signature over them. It then posts that same map with the signature header through
 * RetrofitHolder's general Retrofit instance.
 */
package com.zaltatro.network.api

import androidx.annotation.Keep

import com.zaltatro.network.IVariableProvider
import com.zaltatro.network.Resp
import com.zaltatro.network.RetrofitHolder
import com.zaltatro.network.entity.AuthResult

import java.util.HashMap

import kotlin.jvm.JvmSuppressWildcards

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.Call

@Keep
class DeviceApi(private val variableHolder: IVariableProvider) {

    private val signProvider = SignProvider(variableHolder)

    fun activateDevice(): Call<Resp<Any>> {
        val params = HashMap<String, Any>()
        val signature = signProvider.addCommonParamsAndReturn(params)
        return RetrofitHolder.getRetrofit(variableHolder).create(DeviceService::class.java).activateDevice(signature, params)
    }

    /**
     * 授权
     * @param sha1 SHA1
     * @param packageName 包名
     */
    fun auth(
            packageName: String,
            sha1: String
    ): Call<Resp<AuthResult>> {
        val params = HashMap<String, Any>()
        params["package"] = packageName
        params["sha1"] = sha1
        // The package and sha1 entries must be in the map before signing, because the signature
        // covers the whole map serialized to JSON.
        val signature = signProvider.addCommonParamsAndReturn(params)
        return RetrofitHolder.getRetrofit(variableHolder).create(DeviceService::class.java).auth(signature, params)
    }

    @JvmSuppressWildcards
    interface DeviceService {
        @POST("device/activation")
        fun activateDevice(@Header("signature") signature: String, @Body params: Map<String, @JvmSuppressWildcards Any>): Call<Resp<Any>>


        @POST("sdk/auth")
        fun auth(@Header("signature") signature: String, @Body params: Map<String, @JvmSuppressWildcards Any>): Call<Resp<AuthResult>>
    }
}
