/*
 * String constants for the two playback states; PlayerMediaProvider starts in play.
 */
package com.zaltatro.cloudplayer.module.data.type

import app.common.base.entity.BaseEntity

object MediaPlayStateType : BaseEntity {
    /**
     * 播放
     */
    const val MEDIA_PLAY_STATE_TYPE_PLAY = "play"

    /**
     * 暂停
     */
    const val MEDIA_PLAY_STATE_TYPE_PAUSE = "pause"
}
