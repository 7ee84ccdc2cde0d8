/*
 * A favorite song entry; songId and songExtraId are publicly writable, while singer and song names
 * are not.
 */
package com.zaltatro.cloudplayer.network.entity

import app.common.base.entity.BaseEntity
import com.google.gson.annotations.SerializedName

/**
 * With status defaulted, Kotlin also emits a no-argument constructor.
 */
data class FavoriteInfo(
    @SerializedName("status")
    val status: Int = 0
) : BaseEntity {
    @SerializedName("singer_name")
    var singerName: String? = null
        private set

    @SerializedName("song_id")
    var songId: String? = null

    @SerializedName("song_name")
    var songName: String? = null
        private set

    @SerializedName("song_extra_id")
    var songExtraId: String = ""
}
