/*
 * Media details for one cloud player item, filled from JSON by Gson through @SerializedName keys.
 * Status comes from the constructor and the rest are body properties, most with private setters so
 * outside code cannot change them, while some URL, id and name fields stay writable. Several URL
 * variants, quality strings and a type defaulting to "song" sit side by side.
 */
package com.zaltatro.cloudplayer.network.entity

import app.common.base.entity.BaseEntity
import com.google.gson.annotations.SerializedName

/**
 * Status is the sole constructor property, so equals, hashCode, toString and copy ignore every
 * other field; a copy gets body fields back at their defaults.
 */
data class CloudPlayerMediaInfo(
    @SerializedName("status")
    val status: Int
) : BaseEntity {
    /**
     * Gson writes the backing field by reflection, so the private setter does not block
     * deserialization.
     */
    @SerializedName("index")
    var index: Int = 0
        private set
    @SerializedName("duration")
    var duration: Long = 0
        private set

    @SerializedName("try_begin")
    var tryBegin: Long = 0
        private set

    @SerializedName("try_end")
    var tryEnd: Long = 0
        private set

    @SerializedName("try_url")
    var tryUrl: String? = null
        private set

    @SerializedName("playable_code")
    var playableCode: Int = 0
        private set

    @SerializedName("is_vip_song")
    var isVipSong: Int = 0
        private set


    @SerializedName("play_mode")
    var playMode: String? = null
        private set

    @SerializedName("real_mode")
    var realMode: String? = null
        private set

    @SerializedName("song_quality")
    var songQuality: String? = null
        private set

    @SerializedName("mv_quality")
    var mvQuality: String? = null
        private set


    /**
     * Unlike the suffixed URLs below, this one is non-null and publicly writable.
     */
    @SerializedName("song_url")
    var songUrl: String = ""

    @SerializedName("song_url_lq")
    var songUrlLq: String? = null
        private set

    @SerializedName("song_url_hq")
    var songUrlHq: String? = null
        private set

    @SerializedName("song_url_sq")
    var songUrlSq: String? = null
        private set

    @SerializedName("song_url_pq")
    var songUrlPq: String? = null
        private set

    @SerializedName("song_id")
    var songId: String = ""

    @SerializedName("singer_name")
    var singerName: String = ""

    @SerializedName("song_name")
    var songName: String = ""

    @SerializedName("mv_url")
    var mvUrl: String = ""


    @SerializedName("mv_id")
    val mvId: String = ""

    @SerializedName("album_sizable_img")
    var albumSizableImg: String = ""


    @SerializedName("album_name")
    val albumName: String = ""

    @SerializedName("song_quality_support")
    val songQualitySupport: String = ""

    @SerializedName("song_quality_vip")
    val songQualityVip: String = ""

    @SerializedName("mv_quality_support")
    val mvQualitySupport: String = ""

    @SerializedName("type")
    val type: String = "song"

    var manualPlay: Boolean = false

}
