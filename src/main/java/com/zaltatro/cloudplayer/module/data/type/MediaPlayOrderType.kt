/*
 * String constants for the play order: sequential, random, or repeating a single track.
 */
package com.zaltatro.cloudplayer.module.data.type

import app.common.base.entity.BaseEntity

object MediaPlayOrderType : BaseEntity {
    /**
     * 顺序播放
     */
    const val SONG_ORDER_TYPE_SEQ = "seq"

    /**
     * 随机播放
     */
    const val SONG_ORDER_TYPE_RANDOM = "random"

    /**
     * 单曲循环播放
     */
    const val SONG_ORDER_TYPE_ONE = "one"
}
