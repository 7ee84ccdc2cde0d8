/*
 * Gson-mapped playlist sync message holding an optional song list, an index, a mode and a host id.
 */
package com.zaltatro.cloudplayer.module.webcloudsplayer.bean

import com.google.gson.annotations.SerializedName
import com.zaltatro.cloudplayer.network.entity.SongListData

data class WebCloudPlaylistSync(
    @SerializedName("command") val command: String,
    @SerializedName("msg_id")  val msgId: String,
    @SerializedName("timestamp") val timestamp: Long) {

    @SerializedName("songs")
    var songs: List<SongListData>? = null

    @SerializedName("index")
    val index = 10

    @SerializedName("mode")
    val mode = ""

    /**
     * Outside code can read hostId but not assign it, so it is set only within this class or by
     * reflection such as Gson's.
     */
    @SerializedName("host_id")
    var hostId: Int = 0
        private set
}
