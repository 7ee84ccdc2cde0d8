/*
 * Maps one song list item from JSON; each field has a default, so absent keys leave null, empty or
 * zero values.
 */
package com.zaltatro.cloudplayer.network.entity

import com.google.gson.annotations.SerializedName
import app.common.base.entity.BaseEntity

class SongListData : BaseEntity {
    @SerializedName("song_name")
    var songName: String? = null

    @SerializedName("singer_name")
    var singerName: String? = null

    /**
     * Code outside this class can read isVipSong but cannot set it.
     */
    @SerializedName("is_vip_song")
    var isVipSong = 0
        private set

    @SerializedName("img")
    var img: String? = null

    @SerializedName("song_id")
    var songId: String = ""

    @SerializedName("mv_id")
    var mvId: String =""

    //标识是歌曲还是mv
    @SerializedName("type")
    var type: String = ""
}
