package com.zaltatro.cloudplayer.network.entity

import com.google.gson.annotations.SerializedName
import app.common.base.entity.BaseEntity

/**
 * 用户MV收藏列表
 */
data class MvFavoriteList(
    @SerializedName("mvs") val mvs: List<MVFavoriteInfo>,
    @SerializedName("total") val total: Int
) : BaseEntity
