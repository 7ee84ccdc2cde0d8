/*
 * Adds the shared request fields to a parameter map and signs it. The main overload writes pid,
 * device_id, a seconds timestamp and a random nonce. Unless the request is for monitoring, it also
 * writes sp, client_ip and either the stored user or the anonymous pair, then hashes the map's
 * JSON followed by the provider's PKey with MD5. The two shorter overloads only fill in false for
 * the missing flags. getSigntrial is a separate HMAC-SHA256 signature of a map, keyed with the
 * PKey.
 */
package com.zaltatro.network.api

import android.text.TextUtils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.zaltatro.network.IVariableProvider
import com.zaltatro.network.util.KGNetworkLog
import com.zaltatro.network.util.MD5Util
import com.zaltatro.network.util.SHA256Util

import java.util.Locale
import java.util.UUID

class SignProvider(private val variableHolder: IVariableProvider) {

    companion object {
        private const val ANONYMOUS_USERID = "anonymous"
        private const val ANONYMOUS_TOKEN = "password"
    }

    fun addCommonParamsAndReturn(params: MutableMap<String, Any>): String {
        return addCommonParamsAndReturn(params, anonymousUser = false, forMonitor = false)
    }

    fun getSigntrial(parama: Map<String, Any>?): String? {
        var sign: String? = null
        // Plain Gson escapes HTML characters, unlike the builder used in addCommonParamsAndReturn,
        // so the same map can serialize differently in the two methods.
        val encryptText = Gson().toJson(parama)
        try {
            sign = SHA256Util.getHmacSHA256Str(encryptText,variableHolder.getPKey())
        }catch (e:Exception){
            KGNetworkLog.e("SignUtil", "getSigntrial Exception:${e}")
        }

        return sign
    }

    fun addCommonParamsAndReturn(params: MutableMap<String, Any>, anonymousUser: Boolean): String {
        return addCommonParamsAndReturn(params, anonymousUser, false)
    }

    /**
     * 添加公用参数和计算签名
     * @param params MutableMap<String, Object> 请求参数包
     * @param anonymousUser Boolean 上传匿名用户信息，默认为false
     * @param forMonitor Boolean 是否是上报数据
     */
    fun addCommonParamsAndReturn(params: MutableMap<String, Any>, anonymousUser: Boolean, forMonitor: Boolean): String {
        val pid = variableHolder.getPid()
        // Seconds, not milliseconds: for example 12345678 ms becomes 12345.
        val timestamp = System.currentTimeMillis() / 1000
        // UUID 字符串中去掉 '-'
        val nonce = UUID.randomUUID().toString().replace("-", "")

        params["pid"] = pid
        params["device_id"] = variableHolder.getDeviceId()
        params["timestamp"] = timestamp
        params["nonce"] = nonce

        if (!forMonitor) {
            // Http通用参数
            params["sp"] = "KG"
            params["client_ip"] = variableHolder.getClientIp()

            // Example: with anonymousUser false but an empty stored token, the anonymous pair is
            // still sent; the real id and token go out only when both are non-empty.
            if (anonymousUser
                    || TextUtils.isEmpty(variableHolder.getUserId())
                    || TextUtils.isEmpty(variableHolder.getUserToken())) {
                params["userid"] = ANONYMOUS_USERID
                params["token"] = ANONYMOUS_TOKEN
            } else {
                params["userid"] = variableHolder.getUserId()
                params["token"] = variableHolder.getUserToken()
            }
        }

        // The map is changed in place and callers send it as the body, so an entry added after
        // this call is not covered by the signature. HTML escaping is off, so characters such as <
        // or = appear unescaped in the signed JSON.
        return MD5Util.getStrMD5(GsonBuilder().disableHtmlEscaping().create().toJson(params) + variableHolder.getPKey()).lowercase(Locale.getDefault())
    }
}
