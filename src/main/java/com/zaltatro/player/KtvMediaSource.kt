/*
 * Extends MediaSource for KTV playback, defaulting quality and media type to the KTV constants and
 * carrying optional recording parameters.
 */
package com.zaltatro.player

import androidx.annotation.Keep

@Keep
open class KtvMediaSource(
    id: String,
    uri: String,
    var ktvRecordParams: KtvRecordParams? = null,
    quality: String = C.QUALITY_KTV_SD,
    mediaType: Int = C.MEDIA_TYPE_KTV,
    playableCode: Int = 0
) : MediaSource(id, uri, quality, playableCode, mediaType) {

    /**
     * Prints the inherited MediaSource fields plus the record parameters, which print as null when
     * none are set.
     */
    override fun toString(): String {
        return "KtvMediaSource { id: $id, uri: $uri, quality: $quality, playableCode: $playableCode, " +
                "mediaType: $mediaType, name: $name, startPositionMs: $startPositionMs, endPositionMs: $endPositionMs, " +
                "ktvRecordParams: $ktvRecordParams }"
    }
}
