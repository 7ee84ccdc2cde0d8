/*
 * Wraps a song list response; equality checks only status, and total has a private setter, so
 * outside code can only read it.
 */
package com.zaltatro.cloudplayer.network.entity

import com.google.gson.annotations.SerializedName
import app.common.base.entity.BaseEntity

data class SongList(
    @SerializedName("status")
    val status: Int
) : BaseEntity {

    @SerializedName("total")
    var total = 0
        private set

    @SerializedName("songs")
    var songs: List<SongListData>? = null

}
