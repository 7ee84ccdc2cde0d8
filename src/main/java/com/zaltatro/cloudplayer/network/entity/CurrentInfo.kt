/*
 * Current playback snapshot: index, offset, play mode, state, and the song or MV id, with type
 * defaulting to "song".
 */
package com.zaltatro.cloudplayer.network.entity

import app.common.base.entity.BaseEntity
import com.google.gson.annotations.SerializedName

/**
 * Equality and copy cover status only, since the other properties live in the class body.
 */
data class CurrentInfo(
    @SerializedName("status")
    val status: Int
) : BaseEntity {
    @SerializedName("index")
    var index: Int = 0

    @SerializedName("offset")
    var offset: Int = 0

    @SerializedName("play_mode")
    var playMode: String? = null

    @SerializedName("state")
    var state: String? = null

    @SerializedName("song_id")
    var songId: String? = ""

    @SerializedName("mv_id")
    var mvId: String? = ""

    @SerializedName("type")
    var type: String? = "song"
}
