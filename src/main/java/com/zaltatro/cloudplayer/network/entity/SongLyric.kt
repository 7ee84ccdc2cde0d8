package com.zaltatro.cloudplayer.network.entity

import f.f.a.f.a

data class SongLyric(var lyric: String? = null) : a {
    /**
     * offset sits outside the constructor, so equals, hashCode and copy ignore it.
     */
    var offset: Long = 0
}
