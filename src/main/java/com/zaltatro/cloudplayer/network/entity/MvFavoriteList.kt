package com.zaltatro.cloudplayer.network.entity

import f.d.a.w.c_2
import f.f.a.f.a

/**
 * 用户MV收藏列表
 */
data class MvFavoriteList(
    @c_2("mvs") val mvs: List<MVFavoriteInfo>,
    @c_2("total") val total: Int
) : a
