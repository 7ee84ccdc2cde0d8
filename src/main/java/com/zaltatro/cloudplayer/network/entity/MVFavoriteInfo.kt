/*
 * Holds one favorited MV from JSON; only status is in the constructor, so data-class equality and
 * copy use status alone and ignore name, image, singer and id.
 */
package com.zaltatro.cloudplayer.network.entity

import com.google.gson.annotations.SerializedName
import app.common.base.entity.BaseEntity

/**
 * mv收藏的具体内容，比如Mv的名称等
 */
data class MVFavoriteInfo(
    @SerializedName("status") val status: Int = 0
) : BaseEntity {
    @SerializedName("mv_name")
    var mvName: String? = null
        private set

    @SerializedName("mv_img")
    var mvImg: String? = null
        private set

    @SerializedName("singer_name")
    var singerName: String? = null
        private set

    @SerializedName("mv_id")
    var mvId: String? = null
}
