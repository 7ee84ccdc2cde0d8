/*
 * Observer for CloudsPlayerCommandManager. It receives every notifyCommand argument unchanged, and
 * error text through notifyError.
 */
package com.zaltatro.cloudplayer.module.webcloudsplayer

interface ICloudsPlayCommand {
    fun notifyCommand(cmd: Int,
                      songId: String,
                      index: Int,
                      type: String,
                      manualPlay: Boolean,
                      volume: Int,
                      offset: Long)

    fun notifyError(errorMessage: String)
}
