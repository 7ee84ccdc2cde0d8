/*
 * Cloud host details: status comes from the constructor, the rest from snake_case JSON keys mapped
 * by @SerializedName.
 */
package com.zaltatro.cloudplayer.network.entity

import app.common.base.entity.BaseEntity
import com.google.gson.annotations.SerializedName

/**
 * Data-class equals and hashCode use only status.
 */
data class CloudHostInfo(var status: Int) : BaseEntity {
    @SerializedName("is_vip")
    var isVip: Int = 0
    @SerializedName("name")
    var name: String? = ""
    @SerializedName("device_name")
    var deviceName: String? = ""
    @SerializedName("vip_end_time")
    var vipEndTime: String? = ""
    @SerializedName("user_nick")
    var userNick: String? = ""


}
