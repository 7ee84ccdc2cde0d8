package com.zaltatro.cloudplayer.network.entity

import f.d.a.w.c_2
import f.f.a.f.a

class SongListData : a {
    @c_2("song_name")
    var songName: String? = null

    @c_2("singer_name")
    var singerName: String? = null

    @c_2("is_vip_song")
    var isVipSong = 0
        private set

    @c_2("img")
    var img: String? = null

    /**
     * songId and mvId start as empty strings, not null, unlike MediaInfo, where mvId starts at
     * "-1".
     */
    @c_2("song_id")
    var songId: String = ""

    @c_2("mv_id")
    var mvId: String =""

    //标识是歌曲还是mv
    @c_2("type")
    var type: String = ""
}
