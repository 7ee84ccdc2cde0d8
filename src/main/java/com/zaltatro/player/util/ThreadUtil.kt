package com.zaltatro.player.util

import android.os.HandlerThread

object ThreadUtil {

    /**
     * Lets messages already due finish, then ends the thread. A null thread is ignored.
     */
    @JvmStatic
    fun quitHandlerThread(handlerThread: HandlerThread?) {
        handlerThread?.quitSafely()
    }
}
