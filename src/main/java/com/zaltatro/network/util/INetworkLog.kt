/*
 * Logging contract: a debug switch, its getter, and prioritized tag-message logging.
 */
package com.zaltatro.network.util

import androidx.annotation.Keep

@Keep
interface INetworkLog {

    fun setDebug(debug: Boolean)

    fun inDebug(): Boolean

    fun log(priority: Int, tag: String?, msg: String?)
}
