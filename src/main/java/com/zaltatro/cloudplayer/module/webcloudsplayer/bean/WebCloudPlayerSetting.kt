/*
 * Gson-mapped settings message that carries play mode, play order, song and MV quality, library id
 * and device id as mutable strings beside the command, msg_id and timestamp header.
 */
package com.zaltatro.cloudplayer.module.webcloudsplayer.bean

import com.google.gson.annotations.SerializedName

data class WebCloudPlayerSetting(
    @SerializedName("command") val command: String,
    @SerializedName("msg_id")  val msgId: String,
    @SerializedName("timestamp") val timestamp: Long) {

    /**
     * copy() builds from the constructor only, so it resets each of these strings to empty.
     */
    @SerializedName("play_mode")
    var playMode: String = ""

    @SerializedName("play_order")
    var playOrder: String = ""

    @SerializedName("song_quality")
    var songQuality: String = ""

    @SerializedName("mv_quality")
    var mvQuality: String = ""

    @SerializedName("library_id")
    var libraryId: String = ""

    @SerializedName("device_id")
    var deviceId: String = ""
}
