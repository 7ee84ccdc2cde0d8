package com.zaltatro.network.util

import android.util.Log
import androidx.annotation.Keep

/**
 * The network log: forwards to the INetworkLog that the application hands to init; silent until then.
 */
@Keep
object KGNetworkLog {

    private var log: INetworkLog? = null

    @JvmStatic
    fun init(log: INetworkLog?) {
        this.log = log
    }

    @JvmStatic
    fun inDebug(): Boolean = log?.inDebug() ?: false

    @JvmStatic
    fun d(tag: String?, msg: String?) {
        log?.log(Log.DEBUG, tag, msg)
    }

    @JvmStatic
    fun e(tag: String?, msg: String?) {
        log?.log(Log.ERROR, tag, msg)
    }
}
