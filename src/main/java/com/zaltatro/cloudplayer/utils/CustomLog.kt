/*
 * Adapts the player and network log interfaces to LogUtil. Debug mode is this flag or LogUtil.log,
 * and log forwards messages that have a tag to LogUtil.d at debug level, whatever the priority.
 */
package com.zaltatro.cloudplayer.utils

import androidx.annotation.Keep
import com.zaltatro.network.util.INetworkLog
import com.zaltatro.player.util.IPlayerLog
import kotlin.jvm.JvmField

@Keep
class CustomLog : IPlayerLog, INetworkLog {

    /**
     * 设置debug模式
     */
    @JvmField
    var debug = false

    override fun inDebug(): Boolean {
        return this.debug || LogUtil.log
    }

    override fun log(priority: Int, tag: String?, msg: String?) {
        if (tag == null) {
            return
        }

        LogUtil.d(msg, tag)
    }


    override fun setDebug(debug: Boolean) {
        this.debug = debug || LogUtil.log
    }
}
