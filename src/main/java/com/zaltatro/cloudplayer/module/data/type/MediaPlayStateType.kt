package com.zaltatro.cloudplayer.module.data.type

import f.f.a.f.a

/**
 * PlayerMediaProvider.state starts as MEDIA_PLAY_STATE_TYPE_PLAY.
 */
object MediaPlayStateType : a {
    /**
     * 播放
     */
    const val MEDIA_PLAY_STATE_TYPE_PLAY = "play"

    /**
     * 暂停
     */
    const val MEDIA_PLAY_STATE_TYPE_PAUSE = "pause"
}
