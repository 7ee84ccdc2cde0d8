/*
 * Wraps android.util.Log with per-level gates. Each method writes only when its level constant or
 * the shared log switch is true, skips null messages, and defaults the tag to CloudPlayerLog.
 */
package com.zaltatro.cloudplayer.utils

import android.util.Log

object LogUtil {

    /**
     * Shared runtime switch. CustomLog also reads it, so setting it true enables every level here
     * and keeps CustomLog in debug mode.
     */
    var log = false

    /**
     * With every level constant false, output depends on log alone.
     */
    private const val LOGD = false
    private const val LOGE = false
    private const val LOGW = false
    private const val LOGI = false
    private const val LOGV = false

    fun d(mess: String?, tag: String? = "CloudPlayerLog") {
        if (!LOGD && !log) {
            return
        }
        if (mess == null) {
            return
        }

        Log.d(tag, mess)
    }

    fun e(mess: String?, tag: String = "CloudPlayerLog") {
        if (!LOGE && !log) {
            return
        }
        if (mess == null) {
            return
        }

        Log.e(tag, mess)
    }

    fun w(mess: String?, tag: String = "CloudPlayerLog") {
        if (!LOGW && !log) {
            return
        }
        if (mess == null) {
            return
        }

        Log.w(tag, mess)
    }

    fun i(mess: String?, tag: String = "CloudPlayerLog") {
        if (!LOGI && !log) {
            return
        }
        if (mess == null) {
            return
        }

        Log.i(tag, mess)
    }

    fun v(mess: String?, tag: String? = "CloudPlayerLog") {
        if (!LOGV && !log) {
            return
        }
        if (mess == null) {
            return
        }

        Log.v(tag, mess)
    }

}
