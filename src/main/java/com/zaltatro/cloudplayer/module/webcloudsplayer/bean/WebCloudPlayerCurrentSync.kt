/*
 * Gson-mapped snapshot of current playback: the position as index, offset and duration, the chosen
 * song and MV quality with supported and VIP lists, and the state, ids, play mode and trial
 * window. The constructor values form the message header. Every other field is mutable and is
 * filled after construction or by Gson.
 */
package com.zaltatro.cloudplayer.module.webcloudsplayer.bean

import com.google.gson.annotations.SerializedName

data class WebCloudPlayerCurrentSync(
    @SerializedName("command") val command: String,
    @SerializedName("msg_id") val msgId: String,
    @SerializedName("timestamp") val timestamp: Long) {

    /**
     * Data-class equals, hashCode and copy cover only command, msgId and timestamp, so two
     * snapshots that differ only in these playback fields compare equal.
     */
    @SerializedName("index")
    var index: Int = 0

    @SerializedName("duration")
    var duration: Long = 0

    @SerializedName("offset")
    var offset: Long = 0

    @SerializedName("song_quality")
    var songQuality: String? = ""

    @SerializedName("mv_quality")
    var mvQuality: String? = ""

    @SerializedName("song_quality_support")
    var songQualitySupport: Array<String>? = null

    @SerializedName("mv_quality_support")
    var mvQualitySupport: Array<String>? = null

    @SerializedName("song_quality_vip")
    var songQualityVip: Array<String>? = null

    @SerializedName("state")
    var state: String = ""

    @SerializedName("album_sizable_img")
    var albumSizableImg: String = ""

    @SerializedName("song_id")
    var songId: String = "0"

    @SerializedName("mv_id")
    var mvId: String = "0"

    @SerializedName("type")
    var type: String = "song"

    @SerializedName("play_mode")
    var playMode: String = ""

    @SerializedName("trial_end")
    var trialEnd: Long = 0

    @SerializedName("trial_begin")
    var trialBegin: Long = 0
}
