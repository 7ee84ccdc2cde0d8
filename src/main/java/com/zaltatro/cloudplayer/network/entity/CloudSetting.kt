/*
 * Cloud playback settings: library id, play mode, play order, and song and MV quality, each a
 * nullable string from its snake_case key, with status set by the constructor.
 */
package com.zaltatro.cloudplayer.network.entity

import app.common.base.entity.BaseEntity
import com.google.gson.annotations.SerializedName

data class CloudSetting(
    var status: Int
) : BaseEntity {
    @SerializedName("library_id")
    var libraryId: String? = null

    @SerializedName("play_mode")
    var playMode: String? = null

    @SerializedName("play_order")
    var playOrder: String? = null

    @SerializedName("song_quality")
    var songQuality: String? = null

    @SerializedName("mv_quality")
    var mvQuality: String? = null
}
