/*
 * Holds one song's metadata as read from JSON, with Gson mapping each snake_case key onto a
 * property through its SerializedName annotation. Only songId is a constructor parameter, so the
 * data class's generated equals, hashCode, toString and copy use the id alone and ignore every
 * body property.
 */
package com.zaltatro.network.entity

import com.google.gson.annotations.SerializedName

data class SongInfo(
    @SerializedName("song_id")
    var songId: String
) {

    @SerializedName("album_id")
    var albumId: String? = null

    @SerializedName("album_img")
    var albumImg: String? = null

    @SerializedName("album_img_large")
    var albumImgLarge: String? = null

    @SerializedName("album_img_medium")
    var albumImgMedium: String? = null

    @SerializedName("album_img_mini")
    var albumImgMini: String? = null

    @SerializedName("album_img_small")
    var albumImgSmall: String? = null

    @SerializedName("album_name")
    var albumName: String? = null

    @SerializedName("song_name")
    var songName: String? = null

    /**
     * Has no annotation, so Gson matches it by the field name duration; language below works the
     * same way.
     */
    var duration: Int = 0

    @SerializedName("is_vip_song")
    var isVipSong: Int = 0

    @SerializedName("mv_id")
    var mvId: String = "-1"

    @SerializedName("highest_quality")
    var highestQuality: String? = null

    @SerializedName("playable_code")
    var playableCode: Int = 0

    @SerializedName("support_quality")
    var supportQuality: String? = null   // 支持的音质

    var language: String? = null

    @SerializedName("has_accompany")
    var hasAccompany: Int = -1

    @SerializedName("from_source_id")
    var fromSourceId: String? = null

    /**
     * This reads a separate JSON key from from_source_id above, and the two values are kept
     * independently.
     */
    @SerializedName("formSource")
    var formSource: String? = null

    @SerializedName("singer_id")
    var singerId: String? = null

    @SerializedName("singer_img")
    var singerImg: String? = null

    @SerializedName("singer_name")
    var singerName: String? = null

    @SerializedName("song_extra_id")
    var songExtraId: String? = null

    @SerializedName("topic_url")
    var topicUrl: String? = null

    @SerializedName("try_playable")
    var tryPlayable: Int = -1
}
