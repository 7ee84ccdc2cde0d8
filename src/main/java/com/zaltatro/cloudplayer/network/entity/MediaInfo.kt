package com.zaltatro.cloudplayer.network.entity

import f.d.a.w.c_2
import f.f.a.f.a

/**
 * Equality, hashCode and copy use only songId, because every other field is declared in the body.
 */
data class MediaInfo(
    @c_2("song_id")
    var songId: String
) : a {
    @c_2("is_vip_song")
    var isVipSong = 0

    @c_2("singer_id")
    var singerId: String? = null

    @c_2("singer_name")
    var singerName: String? = null

    @c_2(alternate = ["mv_name"], value = "song_name")
    var songName: String? = null

    @c_2("mv_id")
    var mvId: String = "-1"

    @c_2(alternate = ["mv_img"], value = "album_img_small")
    var albumImgSmall: String? = null

    var type: String = "song" //类型歌曲

}
