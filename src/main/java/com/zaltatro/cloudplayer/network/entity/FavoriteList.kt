/*
 * Pairs the read-only favorite entries under "songs" with the integer under "total".
 */
package com.zaltatro.cloudplayer.network.entity

import app.common.base.entity.BaseEntity
import com.google.gson.annotations.SerializedName

data class FavoriteList(
    @SerializedName("songs")
    val songs: List<FavoriteInfo>,
    @SerializedName("total")
    val total: Int
) : BaseEntity
