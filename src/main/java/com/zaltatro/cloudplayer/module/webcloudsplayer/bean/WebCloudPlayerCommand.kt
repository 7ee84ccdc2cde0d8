/*
 * Gson-mapped command message whose snake_case JSON keys bind to the three constructor values and
 * three mutable string fields.
 */
package com.zaltatro.cloudplayer.module.webcloudsplayer.bean

import com.google.gson.annotations.SerializedName

data class WebCloudPlayerCommand(
    @SerializedName("command") val command: String,
    @SerializedName("msg_id") val msgId: String,
    @SerializedName("timestamp") val timestamp: Long) {

    /**
     * These body fields start as empty strings and are left out of the data-class equals, hashCode
     * and copy.
     */
    @SerializedName("pid")
    var pid: String = ""

    @SerializedName("sub_command")
    var subCommand: String = ""

    @SerializedName("device_id")
    var deviceId: String = ""
}
