package com.zaltatro.network.api

import androidx.annotation.Keep

import com.zaltatro.network.IVariableProvider
import com.zaltatro.network.Resp
import com.zaltatro.network.RetrofitHolder
import com.zaltatro.network.entity.AuthResult

import java.util.HashMap

import kotlin.jvm.JvmSuppressWildcards

import o.a0.a
import o.a0.i_2
import o.a0.o_2
import o.d_2

/**
 * Each call sends its params map together with the signature returned for that same map.
 */
@Keep
class DeviceApi(private val variableHolder: IVariableProvider) {

    private val signProvider = SignProvider(variableHolder)

    /**
     * Only the common fields are sent. No call-specific params are added before signing.
     */
    fun activateDevice(): d_2<Resp<Any>> {
        val params = HashMap<String, Any>()
        val signature = signProvider.addCommonParamsAndReturn(params)
        return RetrofitHolder.getRetrofit(variableHolder).g(DeviceService::class.java).activateDevice(signature, params)
    }

    /**
     * 授权
     * @param sha1 SHA1
     * @param packageName 包名
     */
    fun auth(
            packageName: String,
            sha1: String
    ): d_2<Resp<AuthResult>> {
        val params = HashMap<String, Any>()
        // package and sha1 go into the map before signing, so the signature covers them.
        params["package"] = packageName
        params["sha1"] = sha1
        val signature = signProvider.addCommonParamsAndReturn(params)
        return RetrofitHolder.getRetrofit(variableHolder).g(DeviceService::class.java).auth(signature, params)
    }

    @JvmSuppressWildcards
    interface DeviceService {
        @o_2("device/activation")
        fun activateDevice(@i_2("signature") signature: String, @a params: Map<String, @JvmSuppressWildcards Any>): d_2<Resp<Any>>


        @o_2("sdk/auth")
        fun auth(@i_2("signature") signature: String, @a params: Map<String, @JvmSuppressWildcards Any>): d_2<Resp<AuthResult>>
    }
}
