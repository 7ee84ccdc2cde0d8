package com.zaltatro.network.entity

import com.google.gson.annotations.SerializedName

/**
 * 播放数据实体。
 */
data class PlayData(
    @SerializedName("song_id")
    val id: String,

    @SerializedName("userid")
    val userId: String,

    @SerializedName("media_type")
    val mediaType: Int,

    private val sp: String = "KG",

    var duration: Long? = 0L,             // 时长

    @SerializedName("play_time")
    var playTime: Long = 0L,

    var api: String? = null,

    @SerializedName("source_id")
    var sourceId: String? = null,

    var lvt: String? = null,

    @SerializedName("client_ip")
    var clientIp: String? = null,

    @SerializedName("play_type")
    var playType: Int = 0,

    @SerializedName("play_quality")
    var playQuality: String? = null,    // 播放质量。

    @SerializedName("try_play")
    var playableCode: Int = 0,
)
