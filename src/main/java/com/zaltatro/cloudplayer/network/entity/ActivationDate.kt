/*
 * Holds one nullable activation date; with no @SerializedName, Gson keys it by its field name.
 */
package com.zaltatro.cloudplayer.network.entity

import app.common.base.entity.BaseEntity

data class ActivationDate(
    var activation_date: String? = null
) : BaseEntity
