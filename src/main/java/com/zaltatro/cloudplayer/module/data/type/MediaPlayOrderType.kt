package com.zaltatro.cloudplayer.module.data.type

import f.f.a.f.a

/**
 * Orders are plain strings, so no other value is rejected here.
 */
object MediaPlayOrderType : a {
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
