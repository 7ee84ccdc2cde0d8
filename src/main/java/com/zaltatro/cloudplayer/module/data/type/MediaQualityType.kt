/*
 * Quality codes for songs and MVs, a list of each, and two lookups that turn a stored code into
 * another quality string.
 */
package com.zaltatro.cloudplayer.module.data.type

import app.common.base.entity.BaseEntity

object MediaQualityType : BaseEntity {
    const val SONG_QUALITY_LQ = "LQ"
    const val SONG_QUALITY_HQ = "HQ"
    const val SONG_QUALITY_SQ = "SQ"
    /**
     * This constant holds "PQ", not "HIRES".
     */
    const val SONG_QUALITY_HIRES = "PQ"
    const val MV_QUALITY_SD = "SD"
    const val MV_QUALITY_QHD = "QHD"
    const val MV_QUALITY_LD = "LD"
    const val MV_QUALITY_HD = "HD"
    const val MV_QUALITY_FHD = "FHD"

    val SONG_QUALITY = listOf(SONG_QUALITY_LQ, SONG_QUALITY_HQ, SONG_QUALITY_SQ, SONG_QUALITY_HIRES)
    /**
     * LD comes first here, ahead of SD, which differs from the declaration order above.
     */
    val MV_QUALITY = listOf(MV_QUALITY_LD, MV_QUALITY_SD, MV_QUALITY_QHD, MV_QUALITY_HD, MV_QUALITY_FHD)

    fun getMusicPlayQuality(songQuality: String?): String {
        return when(songQuality){
            // LQ, null and unknown codes all give "standard", and PQ falls back to SQ, so
            // getMusicPlayQuality("PQ") returns "SQ".
            SONG_QUALITY_LQ -> "standard"
            SONG_QUALITY_HQ -> "HQ"
            SONG_QUALITY_SQ -> "SQ"
            SONG_QUALITY_HIRES -> "SQ"
            else -> "standard"
        }
    }

    fun getMVPlayQuality(mvQuality: String?): String {
        return when(mvQuality){
            // LD, null and unknown codes all give QHD, so getMVPlayQuality("LD") returns "QHD",
            // not "LD".
            MV_QUALITY_LD -> "QHD"
            MV_QUALITY_SD -> "SD"
            MV_QUALITY_QHD -> "QHD"
            MV_QUALITY_HD -> "HD"
            MV_QUALITY_FHD -> "FHD"
            else -> "QHD"
        }
    }
}
