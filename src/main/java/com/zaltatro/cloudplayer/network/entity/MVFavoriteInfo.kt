package com.zaltatro.cloudplayer.network.entity

import f.d.a.w.c_2
import f.f.a.f.a

/**
 * mv收藏的具体内容，比如Mv的名称等
 */
data class MVFavoriteInfo(
    @c_2("status") val status: Int = 0
) : a {
    @c_2("mv_name")
    var mvName: String? = null
        private set

    @c_2("mv_img")
    var mvImg: String? = null
        private set

    @c_2("singer_name")
    var singerName: String? = null
        private set

    /**
     * Unlike the other fields here, mvId has a public setter, so callers can reassign it.
     */
    @c_2("mv_id")
    var mvId: String? = null
}
