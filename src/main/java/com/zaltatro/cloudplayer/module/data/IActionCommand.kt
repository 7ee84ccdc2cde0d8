/*
 * Callback that ActionCommandManager invokes for each broadcast command code.
 */
package com.zaltatro.cloudplayer.module.data

interface IActionCommand {
    /**
     * 具体实现操作
     */
    fun notifyCommand(cmd: Int, favorite: Boolean, offset: Long)
}
