/*
 * Receives a media check's outcome: a failure code and message, or VIP need plus playable code.
 */
package com.zaltatro.player

import androidx.annotation.Keep

@Keep
interface MediaSourceVerifyListener {

    fun onVerifyFailed(mediaSource: MediaSource, errorCode: Int, message: String?)

    fun onVerifyResult(mediaSource: MediaSource, needVip: Boolean, playableCode: Int)

}
