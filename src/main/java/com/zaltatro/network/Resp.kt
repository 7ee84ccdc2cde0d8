package com.zaltatro.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Gson reads code and msg from the first name or any of the alternate names.
 */
@Keep
data class Resp<T>(
        @SerializedName(value = "error_code", alternate = ["code", "errcode"])
        var code: Int = 0,
        @SerializedName(value = "error_msg", alternate = ["msg", "message", "error"])
        var msg: String? = null
) {
    /**
     * status is separate from code: isStateSuccess checks status == 1, while isSuccess checks code
     * == 0.
     */
    var status = 0
    var data: T? = null

    val isStateSuccess: Boolean
        get() = status == 1

    val isSuccess: Boolean
        get() = code == CODE_SUCCESS

    /**
     * Equality and hash use only code and msg; status and data are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Resp<*>) return false
        if (code != other.code) return false
        if (msg != other.msg) return false
        return true
    }

    override fun hashCode(): Int {
        var result = code
        // A null msg hashes to 0.
        result = 31 * result + msg.hashCode()
        return result
    }

    override fun toString() = "Resp(code=$code, msg=$msg)"

    companion object {
        /**
         * 参数错误
         */
        const val CODE_WRONG_PARAM = 200001

        /**
         * 非法的登录信息
         */
        const val CODE_INVALID_TOKEN = 200003

        /**
         * 服务端出错
         */
        const val CODE_SERVER_ERROR = 200006

        /**
         * 二维码已过期
         */
        const val CODE_QRCODE_TIMEOUT = 200302

        /**
         * 网络问题
         */
        const val CODE_NETWORK_ERROR = 1000

        /**
         * 失败状态
         */
        const val CODE_FAILED = -1

        /**
         * 成功状态
         */
        const val CODE_SUCCESS = 0

        /**
         * 空返回
         */
        val FAILED_RESPONSE: Resp<*> = Resp<Any?>(CODE_FAILED)

        /**
         * Always returns the one shared FAILED_RESPONSE, so setting code, msg or data on it
         * changes it for every caller.
         */
        fun <T> fail(): Resp<T> {
            return FAILED_RESPONSE as Resp<T>
        }

        /**
         * 请求成功，data 为有效数据
         */
        @JvmStatic
        fun <T> success(data: T): Resp<T> = Resp<T>(0).also { it.data = data }

        fun <T> fail(code: Int): Resp<T> = Resp<T>(code)

        fun <T> fail(code: Int, msg: String?): Resp<T> = Resp<T>(code, msg)
    }
}
