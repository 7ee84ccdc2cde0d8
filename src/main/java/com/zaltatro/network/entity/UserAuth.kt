package com.zaltatro.network.entity

import android.text.TextUtils

import com.google.gson.annotations.SerializedName

data class UserAuth(
    @SerializedName("userid")
    var userId: String,
    var token: String,
    @SerializedName("expire")
    var expireTime: Long,
) {

    /**
     * True only when both userId and token are non-empty; expireTime is not checked here.
     */
    fun isValid(): Boolean = !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)

}
