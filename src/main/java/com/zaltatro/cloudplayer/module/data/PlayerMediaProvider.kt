/*
 * Shared mutable holder for the current media, an offset time that starts at 0, and a play state
 * that starts as play.
 */
package com.zaltatro.cloudplayer.module.data

import com.zaltatro.cloudplayer.module.data.type.MediaPlayStateType
import com.zaltatro.cloudplayer.network.entity.CloudPlayerMediaInfo

object PlayerMediaProvider {
    var currentMediaInfo: CloudPlayerMediaInfo? = null
    var offsetTime = 0L
    var state = MediaPlayStateType.MEDIA_PLAY_STATE_TYPE_PLAY
}
