/*
 * Playback data for one video: stream URLs and sizes in five qualities (fhd, qhd, hd, ld and sd),
 * with each URL paired by suffix with a size, plus dimensions and duration. URLs that are missing
 * stay null and sizes that are missing stay 0, so callers must check before choosing a quality.
 * toString lists every field.
 */
package com.zaltatro.network.entity

import com.google.gson.annotations.SerializedName

data class MvUrl(
    @SerializedName("mv_id")
    val mvId: String
) {
    @SerializedName("mv_name")
    var mvName: String? = null
    @SerializedName("singer_name")
    var singerName: String? = null
    @SerializedName("playable_code")
    var playableCode: Int = 0
    /**
     * duration, width and height carry no annotation, so they map to keys of the same name.
     */
    var duration: Int = 0
    var width: Int = 0
    var height: Int = 0
    @SerializedName("mv_url_fhd")
    var mvUrlFhd: String? = null
    @SerializedName("mv_url_qhd")
    var mvUrlQHd: String? = null
    @SerializedName("mv_url_hd")
    var mvUrlHd: String? = null
    @SerializedName("mv_url_ld")
    var mvUrlLd: String? = null
    @SerializedName("mv_url_sd")
    var mvUrlSd: String? = null
    @SerializedName("mv_size_fhd")
    var mvSizeFhd: Int = 0
    @SerializedName("mv_size_qhd")
    var mvSizeQHd: Int = 0
    @SerializedName("mv_size_hd")
    var mvSizeHd: Int = 0
    @SerializedName("mv_size_ld")
    var mvSizeLd: Int = 0
    @SerializedName("mv_size_sd")
    var mvSizeSd: Int = 0

    /**
     * Written by hand because the data class default would print only mvId, the sole constructor
     * property. String fields are quoted, so a null shows as 'null'.
     */
    override fun toString(): String {
        return "MvUrl{" +
                "mvId=" + mvId +
                ", mvName='" + mvName + '\'' +
                ", singerName='" + singerName + '\'' +
                ", playableCode=" + playableCode +
                ", duration=" + duration +
                ", width=" + width +
                ", height=" + height +
                ", mvUrlFhd='" + mvUrlFhd + '\'' +
                ", mvUrlQHd='" + mvUrlQHd + '\'' +
                ", mvUrlHd='" + mvUrlHd + '\'' +
                ", mvUrlLd='" + mvUrlLd + '\'' +
                ", mvUrlSd='" + mvUrlSd + '\'' +
                ", mvSizeFhd=" + mvSizeFhd +
                ", mvSizeQHd=" + mvSizeQHd +
                ", mvSizeHd=" + mvSizeHd +
                ", mvSizeLd=" + mvSizeLd +
                ", mvSizeSd=" + mvSizeSd +
                '}'
    }
}
