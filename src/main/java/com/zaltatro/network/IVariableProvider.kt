package com.zaltatro.network

import androidx.annotation.Keep

@Keep
interface IVariableProvider {

    companion object {
        /**
         * 使用 http://
         */
        const val HOST_TYPE_HTTP = 0

        /**
         * 使用 https://
         */
        const val HOST_TYPE_HTTPS = 1
    }

    val userToken: String?

    val userId: String?

    val deviceId: String?

    val clientIp: String?

    val pKey: String

    val pid: String

    val httpHostIp: String?

    val httpHostPort: Int

    val httpsHostIp: String?

    val httpsHostPort: Int
}
