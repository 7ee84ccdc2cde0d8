/*
 * Holds the playback URLs and sizes for one song as parsed from JSON. Every property is private
 * with no accessor, so values arrive only through reflective serialization such as Gson, and
 * equality compares songId alone.
 */
package com.zaltatro.network.entity

import com.google.gson.annotations.SerializedName

data class SongUrl(
    @SerializedName("song_id")
    private val songId: String
) {
    @SerializedName("try_begin")
    private var tryBeginPos: Int = 0

    @SerializedName("try_end")
    private var tryEndPos: Int = 0

    @SerializedName("try_size")
    private var trySize: Int = 0

    @SerializedName("try_url")
    private var tryUrl: String? = null

    @SerializedName("song_name")
    private var songName: String? = null

    @SerializedName("singer_name")
    private var singerName: String? = null

    /**
     * Each size pairs with the URL declared below it, and the plain, hq, sq and pq suffixes repeat
     * that pairing.
     */
    @SerializedName("song_size")
    private var songSize: Int = 0

    @SerializedName("song_url")
    private var songUrl: String? = null

    @SerializedName("song_size_hq")
    private var songSizeHq: Int = 0

    @SerializedName("song_url_hq")
    private var songUrlHq: String? = null

    @SerializedName("song_size_sq")
    private var songSizeSq: Int = 0

    @SerializedName("song_url_sq")
    private var songUrlSq: String? = null

    @SerializedName("song_size_pq")
    private var songSizePq: Int = 0

    @SerializedName("song_url_pq")
    private var songUrlPq: String? = null

    private var duration: Int = 0

    @SerializedName("playable_code")
    private var playableCode: Int = 0

    @SerializedName("support_quality")
    private var supportQuality: String? = null

    /**
     * Has no annotation, so Gson uses the field name isTrial.
     */
    private var isTrial: Boolean = false
}
