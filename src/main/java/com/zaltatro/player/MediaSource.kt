/*
 * Describes one playable item: business fields set through the constructor plus optional playback
 * details set later, all mutable, with toString printing every field for debug logs.
 */
package com.zaltatro.player

import androidx.annotation.Keep

import com.zaltatro.player.upstream.DataSource

@Keep
open class MediaSource(id: String, uri: String, quality: String, playableCode: Int = 0, mediaType: Int = C.MEDIA_TYPE_SONG) {

    /**
     * 业务相关参数:
     */
    var id = id
    var uri = uri
    var quality = quality
    var playableCode = playableCode
    /**
     * MediaSourceVerifyManager queries 1 as a song and 2 as an MV; other values are never looked
     * up.
     */
    var mediaType = mediaType

    /**
     * 非业务相关参数:
     */
    var name: String? = null
    var startPositionMs: Long = 0
    var endPositionMs: Long = 0
    var dataSource: DataSource? = null

    override fun toString(): String {
        return "id: $id, uri: $uri, quality: $quality, playableCode: $playableCode, mediaType: $mediaType, name: $name, startPositionMs: $startPositionMs, endPositionMs: $endPositionMs, dataSource: $dataSource"
    }

}
