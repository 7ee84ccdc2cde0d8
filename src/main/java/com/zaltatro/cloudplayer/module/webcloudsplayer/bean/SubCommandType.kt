/*
 * Holds four playback sub-command string constants: continue, pause, next and prev.
 */
package com.zaltatro.cloudplayer.module.webcloudsplayer.bean

object SubCommandType {
    const val COMMAND_TYPE_CONTINUE = "continue"
    const val COMMAND_TYPE_PAUSE = "pause"
    const val COMMAND_TYPE_NEXT = "next"
    const val COMMAND_TYPE_PREV = "prev"
}
