/*
 * Gson-mapped user record: userId and nickName are required constructor fields, while avatar, VIP
 * end times and the VIP flag default to null or false.
 */
package com.zaltatro.network.entity

import com.google.gson.annotations.SerializedName

data class UserInfo(
    @SerializedName("userid")
    var userId: String,
    @SerializedName("nick_name")
    var nickName: String
) {
    @SerializedName("img")
    var avatar: String? = null

    @SerializedName("vip_end_time")
    var vipEndTime: String? = null

    @SerializedName("svip_end_time")
    var svipEndTime: String? = null

    @SerializedName("is_vip")
    var isVip: Boolean = false
}
