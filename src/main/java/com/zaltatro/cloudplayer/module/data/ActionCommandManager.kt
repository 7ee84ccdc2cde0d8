/*
 * Process-wide observer registry: IActionCommand implementations attach and detach themselves, and
 * notifyCommand passes a command code with its flag and offset to every attached observer in
 * attach order.
 */
package com.zaltatro.cloudplayer.module.data

class ActionCommandManager {
    companion object {
        @Volatile
        private var instance: ActionCommandManager? = null
        fun getInstance(): ActionCommandManager? {
            if (instance == null) {
                synchronized(ActionCommandManager::class.java) {
                    if (instance == null) {
                        instance = ActionCommandManager()
                    }
                }
            }
            return instance
        }

    }

    private val notifyList: MutableList<IActionCommand> = mutableListOf()

    fun attach(observer: IActionCommand) {
        notifyList.add(observer)
    }

    fun detach(observer: IActionCommand) {
        notifyList.remove(observer)
    }

    fun notifyCommand(cmd: Int, favorite: Boolean = false, offset: Long = 0) {
        for (command in notifyList) {
            command.notifyCommand(cmd, favorite, offset)
        }
    }


}
