/*
 * Holds lyric text; offset sits outside the constructor, so equals and copy ignore it.
 */
package com.zaltatro.cloudplayer.network.entity

import app.common.base.entity.BaseEntity

data class SongLyric(var lyric: String? = null) : BaseEntity {
    var offset: Long = 0
}
