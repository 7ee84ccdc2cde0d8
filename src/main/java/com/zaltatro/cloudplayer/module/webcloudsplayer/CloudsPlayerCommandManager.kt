/*
 * Sends player commands and errors to every attached observer. getInstance creates one shared
 * instance lazily, using double-checked locking on the class and a @Volatile field. The notify
 * methods call observers in the order they were attached.
 */
package com.zaltatro.cloudplayer.module.webcloudsplayer

class CloudsPlayerCommandManager {

    companion object {
        @Volatile
        private var cloudsPlayerCommandManager: CloudsPlayerCommandManager? = null

        fun getInstance(): CloudsPlayerCommandManager? {
            if (null == cloudsPlayerCommandManager) {
                synchronized(CloudsPlayerCommandManager::class.java) {
                    if (null == cloudsPlayerCommandManager) {
                        cloudsPlayerCommandManager = CloudsPlayerCommandManager()
                    }
                }
            }
            return cloudsPlayerCommandManager
        }
    }


    /**
     * Duplicates are allowed, so an observer attached twice is notified twice. detach removes only
     * its first occurrence.
     */
    private val notifyList: MutableList<ICloudsPlayCommand> = mutableListOf()

    fun attach(observer: ICloudsPlayCommand) {
        notifyList.add(observer)
    }

    fun detach(observer: ICloudsPlayCommand) {
        notifyList.remove(observer)
    }

    /**
     * Every argument is passed unchanged to each observer. Defaults fill the arguments a command
     * does not use.
     */
    fun notifyCommand(cmd: Int,
                      songId: String = "",
                      index: Int = 0,
                      type: String = "",
                      manualPlay: Boolean = false,
                      volume: Int = 0,
                      offset: Long = 0) {
        for (observer in notifyList) {
            observer.notifyCommand(cmd, songId, index, type, manualPlay, volume, offset)
        }
    }


    fun notifyError(message:String = "") {
        for (observer in notifyList) {
            observer.notifyError(message)
        }
    }


}
