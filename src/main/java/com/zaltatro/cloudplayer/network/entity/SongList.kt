package com.zaltatro.cloudplayer.network.entity

import f.d.a.w.c_2
import f.f.a.f.a

/**
 * Equality and hashCode compare status only, so total and songs are ignored.
 */
data class SongList(
    @c_2("status")
    val status: Int
) : a {

    @c_2("total")
    var total = 0
        private set

    @c_2("songs")
    var songs: List<SongListData>? = null

}
