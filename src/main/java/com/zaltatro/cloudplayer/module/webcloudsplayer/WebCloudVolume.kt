/*
 * Gson message with a command, message id and timestamp; value and mode default to 0 and empty.
 */
package com.zaltatro.cloudplayer.module.webcloudsplayer

import com.google.gson.annotations.SerializedName

data class WebCloudVolume(@SerializedName("command") val command: String, @SerializedName("msg_id") val msgId: String, @SerializedName("timestamp") val timestamp: Long) {
    @SerializedName("value")
    var value: Int = 0

    @SerializedName("mode")
    var mode:String = ""
}
