package com.zaltatro.player.util

import android.util.Log

/**
 * Player log: hands each line to the IPlayerLog given to init. Before init nothing is logged.
 */
object KGPlayerLog {

    private var playerLog: IPlayerLog? = null

    @JvmStatic
    fun init(log: IPlayerLog) {
        playerLog = log
    }

    @JvmStatic
    fun inDebug(): Boolean = playerLog?.inDebug() == true

    @JvmStatic
    fun d(tag: String?, msg: String?) {
        playerLog?.log(Log.DEBUG, tag, msg)
    }

    /** The message is built only in debug. */
    @JvmStatic
    fun d(tag: String?, msg: () -> String) {
        if (inDebug()) d(tag, msg())
    }

    @JvmStatic
    fun i(tag: String?, msg: String?) {
        playerLog?.log(Log.INFO, tag, msg)
    }

    @JvmStatic
    fun w(tag: String?, msg: String?) {
        playerLog?.log(Log.WARN, tag, msg)
    }

    @JvmStatic
    fun e(tag: String?, msg: String?) {
        playerLog?.log(Log.ERROR, tag, msg)
    }
}
