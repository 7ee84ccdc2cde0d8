/*
 * Waits for the delivery result of one message id. getMessageSendResult registers the id, installs
 * a callback and suspends for up to 2000 ms. onMessageAccept forwards a result to that callback.
 * Only one callback is held at a time, so a newer wait replaces the callback of an earlier one.
 */
package com.zaltatro.cloudplayer.module.webcloudsplayer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

object CloudsMessageCallbackManager {

    var messageIdList: MutableSet<String> = HashSet()
    var cloudsMessageCallback: ICloudsMessageCallback? = null

    internal fun addMessageId(messageId: String) {
        messageIdList.add(messageId)
    }

    suspend fun getMessageSendResult(tagMessageId: String): Boolean {
        return withContext(Dispatchers.IO) {
            // After 2000 ms withTimeout throws TimeoutCancellationException; it does not return
            // false.
            withTimeout(2000) {
                suspendCancellableCoroutine {
                    addMessageId(tagMessageId)
                    cloudsMessageCallback = object : ICloudsMessageCallback {
                        override fun success(messageId: String) {
                            // Results for other ids pass through without resuming this wait.
                            if (tagMessageId == messageId) {
                                it.resume(true)
                            }
                        }

                        override fun fail(messageId: String) {
                            if (tagMessageId == messageId) {
                                it.resume(false)
                            }
                        }

                    }
                }
            }
        }
    }


    fun onMessageAccept(messageId: String, isSuccess: Boolean) {
        // Ids that no wait has registered are dropped before they reach the callback.
        if (!messageIdList.contains(messageId)) {
            return
        }
        if (isSuccess) {
            cloudsMessageCallback?.success(messageId = messageId)
        } else {
            cloudsMessageCallback?.fail(messageId = messageId)
        }
        // The id is removed after dispatch, so a second report for the same id is ignored.
        messageIdList.remove(messageId)
    }

}
