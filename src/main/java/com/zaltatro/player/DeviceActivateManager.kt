/*
 * Activates the device with the server once per pid and deviceId pair: activate returns at once if
 * the pair stored in preferences matches, otherwise it posts a DeviceApi call onto a lazily
 * started HandlerThread, and success stores the pair so later calls skip the network. Network
 * outcomes reach the callback on that background thread, the cached case on the caller's thread.
 */
package com.zaltatro.player

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.HandlerThread

import androidx.annotation.Keep

import com.zaltatro.network.IVariableProvider
import com.zaltatro.network.Resp
import com.zaltatro.network.SingletonHolder2
import com.zaltatro.network.api.DeviceApi
import com.zaltatro.network.util.SharedPreferenceUtil
import com.zaltatro.player.C.SP_NAME_KG_ULTIMATE_PLAYER
import com.zaltatro.player.util.KGPlayerLog

class DeviceActivateManager private constructor(
    private val context: Context,
    private val variableProvider: IVariableProvider
) {

    @Keep
    companion object : SingletonHolder2<DeviceActivateManager, Context, IVariableProvider>(::DeviceActivateManager) {
        private const val TAG = "DeviceActivateManager"
    }

    interface Callback {
        fun onDeviceActivated()

        fun onActivateFailed(code: Int, message: String?)
    }

    private val deviceApi: DeviceApi = DeviceApi(variableProvider)

    private var handlerThread: HandlerThread? = null

    fun activate(force: Boolean = false, callback: Callback? = null) {
        KGPlayerLog.d(TAG) {
            "activate, force: $force"
        }
        // force skips the stored-pair check and always calls the server, even if this pid and
        // deviceId were already activated.
        if (!force) {
            // Example: pid "100" and deviceId "abc" give "100-abc"; a change to either value
            // triggers a new activation.
            val pidDeviceId = variableProvider.pid + "-" + variableProvider.deviceId
            if (pidDeviceId == SharedPreferenceUtil.get(
                    context.applicationContext,
                    SP_NAME_KG_ULTIMATE_PLAYER,
                    "deviceId",
                    ""
                )
            ) {
                KGPlayerLog.d(TAG) {
                    "Already activated."
                }
                callback?.onDeviceActivated()
                return
            }
        }
        KGPlayerLog.d(TAG) {
            "activate, handlerThread: $handlerThread.isAlive: ${handlerThread?.isAlive}"
        }
        // A new thread is started when none exists yet or the previous one was quit by release.
        if (handlerThread?.isAlive != true) {
            handlerThread = HandlerThread("KGPlayer:DeviceActive").apply {
                start()
            }
        }
        Handler(handlerThread!!.looper).post {
            try {
                val response = deviceApi.activateDevice().execute()
                KGPlayerLog.d(TAG) {
                    "activeDevice, response: ${response.body()}"
                }
                // An HTTP failure reports the HTTP code and message; an HTTP success whose body
                // says failure reports the body's own code and msg.
                if (response.isSuccessful && response.body() != null) {
                    if (response.body()!!.isSuccess) {
                        SharedPreferenceUtil.save(
                            context.applicationContext,
                            SP_NAME_KG_ULTIMATE_PLAYER,
                            "deviceId",
                            variableProvider.pid + "-" + variableProvider.deviceId
                        )
                        callback?.onDeviceActivated()
                    } else {
                        callback?.onActivateFailed(response.body()!!.code, response.body()!!.msg)
                    }
                } else {
                    callback?.onActivateFailed(response.code(), response.message())
                }
            } catch (t: Throwable) {
                t.printStackTrace()
                callback?.onActivateFailed(-1, t.localizedMessage)
            }
        }
    }

    fun release() {
        if (handlerThread?.isAlive == true) {
            // quitSafely lets already queued activation posts finish; on older API levels quit
            // drops them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                handlerThread?.quitSafely()
            } else {
                handlerThread?.quit()
            }
        }
    }

}
