/*
 * Receives the success or failure report for one message id.
 */
package com.zaltatro.cloudplayer.module.webcloudsplayer

interface ICloudsMessageCallback {
    fun success(messageId: String)

    fun fail(messageId: String)
}
