/*
 * Gson-mapped history entry for one song, with its name, id and singer, tagged with device and pid
 * strings; the constructor values form the message header.
 */
package com.zaltatro.cloudplayer.module.webcloudsplayer.bean

import com.google.gson.annotations.SerializedName

data class WebCloudPlayerHistoryAdd(
    @SerializedName("command") val command: String,
    @SerializedName("msg_id") val msgId: String,
    @SerializedName("timestamp") val timestamp: Long) {

    @SerializedName("song_name")
    var songName: String = ""

    @SerializedName("song_id")
    var songId: String = ""

    @SerializedName("singer_name")
    var singerName: String = ""

    @SerializedName("device_id")
    var deviceId: String = ""

    @SerializedName("pid")
    var pid: String = ""
}
