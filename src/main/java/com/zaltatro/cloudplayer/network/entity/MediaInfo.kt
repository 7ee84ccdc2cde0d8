/*
 * Carries one song or MV row from JSON; equality and hashing use only songId, and alternate keys
 * let MV payloads fill the song fields.
 */
package com.zaltatro.cloudplayer.network.entity

import com.google.gson.annotations.SerializedName
import app.common.base.entity.BaseEntity

data class MediaInfo(
    @SerializedName("song_id")
    var songId: String
) : BaseEntity {
    @SerializedName("is_vip_song")
    var isVipSong = 0

    @SerializedName("singer_id")
    var singerId: String? = null

    @SerializedName("singer_name")
    var singerName: String? = null

    /**
     * Takes song_name, or mv_name when an MV response sends that key.
     */
    @SerializedName(alternate = ["mv_name"], value = "song_name")
    var songName: String? = null

    @SerializedName("mv_id")
    var mvId: String = "-1"

    @SerializedName(alternate = ["mv_img"], value = "album_img_small")
    var albumImgSmall: String? = null

    var type: String = "song" //类型歌曲

}
