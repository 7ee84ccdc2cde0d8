/*
 * Keeps the network layer's shared connection and identity values (HTTP and HTTPS host IP and
 * port, pid with its key, device id, client IP, user id and token) in memory, backed by one
 * SharedPreferences file. Each getter returns its cached field and reads the stored value only
 * when the field is empty, or for ports not positive, so a value found once stays cached for the
 * process. The three setters write the fields and the store together, so later getters and later
 * process starts see the same values. Instances come only through the companion's SingletonHolder,
 * which is given a Context.
 */
package com.zaltatro.network

import android.content.Context
import android.text.TextUtils

import androidx.annotation.Keep

import com.zaltatro.network.util.KGNetworkLog
import com.zaltatro.network.util.SharedPreferenceUtil

/**
 * The constructor is private, so the only way to build an instance is the constructor reference
 * handed to the companion's SingletonHolder.
 */
@Keep
class VariableProvider private constructor(private val applicationContext: Context) : IVariableProvider {

    // SharedPreference 文件名
    private val SHAREDPREF_NAME_VARS = "ultimateKgVars"
    // 最佳域名服务器的IP
    private var httpHostIp: String? = null
    /**
     * A port of 0 means not yet known; the port getters treat any value <= 0 as unset and read the
     * store again.
     */
    private var httpHostPort: Int = 0
    private var httpsHostIp: String? = null
    private var httpsHostPort: Int = 0
    // PID
    private var pid: String = ""
    // PKey, Pid 的密钥
    private var pkey: String = ""
    // Device Id
    private var deviceId: String? = null
    // Client IP
    private var clientIp: String? = null
    // User Id
    private var userId: String? = "-1"
    // User Token
    private var userToken: String? = null

    @Keep
    companion object : SingletonHolder<VariableProvider, Context>(::VariableProvider) {
        const val TAG = "VariableProvider"
    }

    // region 获取 IVariableHolder 的接口方法

    override fun getClientIp(): String? {
        // TextUtils.isEmpty is true for both null and empty, so when nothing is stored the field
        // stays null and the store is read again on the next call.
        if (TextUtils.isEmpty(clientIp)) {
            clientIp = getFromSharedPreference("clientIp", null)
        }
        return clientIp
    }

    override fun getDeviceId(): String? {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getFromSharedPreference("deviceId", null)
        }
        return deviceId
    }

    override fun getHttpHostIp(): String? {
        if (TextUtils.isEmpty(httpHostIp)) {
            httpHostIp = getFromSharedPreference("httpHostIp", null)
        }
        return httpHostIp
    }

    override fun getHttpHostPort(): Int {
        // The stored default is 0, so while no port has been saved every call repeats the read.
        if (httpHostPort <= 0) {
            httpHostPort = getFromSharedPreference("httpHostPort", 0)
        }
        return httpHostPort
    }

    override fun getHttpsHostIp(): String? {
        if (TextUtils.isEmpty(httpsHostIp)) {
            httpsHostIp = getFromSharedPreference("httpsHostIp", null)
        }

        return httpsHostIp
    }

    override fun getHttpsHostPort(): Int {
        if (httpsHostPort <= 0) {
            httpsHostPort = getFromSharedPreference("httpsHostPort", 0)
        }
        return httpsHostPort
    }

    override fun getPKey(): String {
        if (TextUtils.isEmpty(pkey)) {
            // A missing value is mapped to an empty string to keep the non-null return type, and
            // it is read again on the next call.
            pkey = getFromSharedPreference("pkkk", null) ?: ""
        }
        return pkey
    }

    override fun getPid(): String {
        if (TextUtils.isEmpty(pid)) {
            pid = getFromSharedPreference("pid", null) ?: ""
        }
        return pid
    }

    /**
     * userId starts as "-1", which is not empty, so this getter does not touch the store until
     * setUser has set a null or empty id.
     */
    override fun getUserId(): String? {
        if (TextUtils.isEmpty(userId)) {
            userId = getFromSharedPreference("userId", null)
        }
        return userId
    }

    override fun getUserToken(): String? {
        if (TextUtils.isEmpty(userToken)) {
            userToken = getFromSharedPreference("userToken", null)
        }
        return userToken
    }

    // endregion

    /**
     * 设置 最佳域名服务器
     * @param type 0 -HTTP; 1 -HTTPS
     * @param ip 服务器IP
     * @param port 服务器端口
     */
    fun setHostServer(type: Int, ip: String, port: Int) {
        KGNetworkLog.let {
            if (it.inDebug()) {
                it.d(TAG, "setHostServer, type: ${type}, ip: ${ip}, port: ${port}")
            }
        }
        // Any type other than HOST_TYPE_HTTP, not only 1, is stored as the HTTPS host.
        if (IVariableProvider.HOST_TYPE_HTTP == type) {
            httpHostIp = ip
            httpHostPort = port
            saveToSharedPreference("httpHostIp", ip)
            saveToSharedPreference("httpHostPort", port)
        } else {
            httpsHostIp = ip
            httpsHostPort = port
            saveToSharedPreference("httpsHostIp", ip)
            saveToSharedPreference("httpsHostPort", port)
        }
    }

    /**
     * 设置 PID
     * @param pid PID 信息
     * @param pkey PKey 信息
     */
    fun setPid(pid: String, pkey: String, deviceId: String, clientIp: String) {
        KGNetworkLog.let {
            if (it.inDebug()) {

                // Only the first four characters of pkey are logged, and only when debug logging
                // is on.
                it.d(TAG, "setPid, pid: ${pid}, pkey: ${pkey.take(4)}..., deviceId: $deviceId, clientIp: $clientIp")
            }
        }
        this.pid = pid
        this.pkey = pkey
        this.deviceId = deviceId
        this.clientIp = clientIp

        // These key names must match the ones the getters read back; pkey is kept under "pkkk",
        // which getPKey uses.
        saveToSharedPreference("pid", pid)
        saveToSharedPreference("pkkk", pkey)
        saveToSharedPreference("deviceId", deviceId)
        saveToSharedPreference("clientIp", clientIp)

    }

    /**
     * 设置 UserId & UserToken
     * @param userId 用户ID
     * @param userToken 用户TOKEN
     */
    fun setUser(userId: String?, userToken: String?) {
        KGNetworkLog.let {
            if (it.inDebug()) {
                // The token itself is not logged; it shows as *** when present and as nothing when
                // empty.
                it.d(TAG, "setUser, userId: ${userId}, userToken: ${if (TextUtils.isEmpty(userToken)) "" else "***"}")
            }
        }
        // Passing a null or empty id or token makes SignProvider send the anonymous user, since it
        // checks both with TextUtils.isEmpty.
        this.userId = userId
        this.userToken = userToken

        saveToSharedPreference("userId", userId)
        saveToSharedPreference("userToken", userToken)
    }

    // region 底层存储

    /**
     * 保存到SharedPreference
     * @param key PRefenrce的Key
     * @param value PRefenrce的值
     */
    private fun saveToSharedPreference(key: String, value: String?) {
        // Both save overloads write into the same preferences file named by SHAREDPREF_NAME_VARS.
        SharedPreferenceUtil.save(applicationContext, SHAREDPREF_NAME_VARS, key, value)
    }

    /**
     * 保存到SharedPreference
     * @param key PRefenrce的Key
     * @param value PRefenrce的值
     */
    private fun saveToSharedPreference(key: String, value: Int) {
        SharedPreferenceUtil.save(applicationContext, SHAREDPREF_NAME_VARS, key, value)
    }

    /**
     * 从 SharedPreference 读取值
     * @param key PRefernce 的Key
     * @param defValue 读取失败后的默认值
     */
    private fun getFromSharedPreference(key: String, defValue: String?): String? {
        return SharedPreferenceUtil.get(applicationContext, SHAREDPREF_NAME_VARS, key, defValue)
    }

    /**
     * 从 SharedPreference 读取值
     * @param key PRefernce 的Key
     * @param defValue 读取失败后的默认值
     */
    private fun getFromSharedPreference(key: String, defValue: Int): Int {
        return SharedPreferenceUtil.get(applicationContext, SHAREDPREF_NAME_VARS, key, defValue)
    }

    // endregion
}
