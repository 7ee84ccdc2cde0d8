package com.zaltatro.player

import androidx.annotation.Keep
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * code normally holds a PlaybackError value. setMediaSource, for example, throws
 * KPLAYER_ERROR_NO_PID with extra 0.
 */
@Keep
open class PlaybackException(
    var code: Int,
    var extra: Int,
    message: String? = "",
    cause: Throwable? = null
) : Exception(message, cause) {

    /** The cause exception or `null` if no cause exists.  */
    var innerCause: Throwable? = cause

    /** The time the exception was created, in milliseconds since the epoch.  */
    var timestampMs: Long = System.currentTimeMillis()

    /**
     * A new formatter per call avoids sharing one across threads. The time is shown in the
     * device's default time zone.
     */
    override fun toString(): String {
        return "PlaybackException{" +
                "code=" + code +
                ", extra=" + extra +
                ", message=" + message +
                ", timestampMs=" + SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(
            timestampMs
        ) +
                ", innerCause=" + innerCause +
                '}'
    }

}
