package com.zaltatro.cloudplayer.module.webcloudsplayer

import f.d.a.w.c_2

/**
 * value and mode are outside the constructor, so they start at 0 and an empty string.
 */
data class WebCloudVolume(@c_2("command") val command: String, @c_2("msg_id") val msgId: String, @c_2("timestamp") val timestamp: Long) {
    @c_2("value")
    var value: Int = 0

    @c_2("mode")
    var mode:String = ""
}
