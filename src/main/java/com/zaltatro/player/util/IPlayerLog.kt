/*
 * Defines a logger contract with a debug switch and priority-tagged messages.
 */
package com.zaltatro.player.util

import androidx.annotation.Keep

@Keep
interface IPlayerLog {
    fun inDebug(): Boolean

    fun log(priority: Int, tag: String?, msg: String?)

    fun setDebug(debug: Boolean)
}
