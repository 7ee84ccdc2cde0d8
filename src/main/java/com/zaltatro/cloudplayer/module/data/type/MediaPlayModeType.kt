/*
 * String constants naming the two play modes, song and MV.
 */
package com.zaltatro.cloudplayer.module.data.type

import app.common.base.entity.BaseEntity

object MediaPlayModeType : BaseEntity {
    /**
     * 音乐
     */
    const val MEDIA_PLAY_MODE_TYPE_SONG = "song"

    /**
     * MV
     */
    const val MEDIA_PLAY_MODE_TYPE_MV = "mv"

}
