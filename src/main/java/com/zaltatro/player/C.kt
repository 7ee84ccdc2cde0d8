/*
 * Shared player constants: a length sentinel, media and play type codes, quality labels per media
 * kind, the preferences file name, playable codes and source-only marker annotations.
 */
package com.zaltatro.player

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention

object C {

    const val LENGTH_UNSET = -1

    const val MEDIA_TYPE_SONG = 1
    const val MEDIA_TYPE_MV = 2
    const val MEDIA_TYPE_KTV = 3
    const val MEDIA_TYPE_AUDIO = 4
    const val MEDIA_TYPE_LIVE = 5

    const val PLAY_TYPE_ONLINE = 1
    const val PLAY_TYPE_CACHE = 2
    const val PLAY_TYPE_DOWNLOAD = 3

    const val QUALITY_MV_LD = "LD"
    const val QUALITY_MV_SD = "SD"
    const val QUALITY_MV_HD = "HD"
    const val QUALITY_MV_FHD = "FHD"
    const val QUALITY_MV_QHD = "QHD"

    /**
     * KTV quality labels reuse the same strings as the MV HD and SD labels, so a label alone does
     * not tell the media kind.
     */
    const val QUALITY_KTV_HD = "HD"
    const val QUALITY_KTV_SD = "SD"

    const val QUALITY_AUDIO_SD = "standard"
    const val QUALITY_AUDIO_HQ = "HQ"
    const val QUALITY_AUDIO_SQ = "SQ"

    /**
     * Preferences file in which DeviceActivateManager stores the activated pid-deviceId pair.
     */
    const val SP_NAME_KG_ULTIMATE_PLAYER = "sp_name_kg_ultimate_player"

    const val PLAYABLE_CODE_NORMAL = 0
    const val PLAYABLE_CODE_VIP_TRY = 1
    const val PLAYABLE_CODE_NOT_LOGIN_TRY = 2

    /**
     * SOURCE retention means these markers are dropped at compile time and cannot be read by
     * reflection.
     */
    @MustBeDocumented
    @Retention(AnnotationRetention.SOURCE)
    annotation class ExperimentalMarker

    @MustBeDocumented
    @Retention(AnnotationRetention.SOURCE)
    annotation class InternalMarker

    @MustBeDocumented
    @Retention(AnnotationRetention.SOURCE)
    annotation class PlaybackMarker

    @MustBeDocumented
    @Retention(AnnotationRetention.SOURCE)
    annotation class DebugMarker
}
