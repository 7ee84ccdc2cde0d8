/*
 * Checks whether a media item may be played before the player takes it, and reports the result
 * through the registered listener. Songs are checked through the song-info API and MVs through the
 * MV-URL API, both on one background HandlerThread. The caller sets the listener first and then
 * calls beforePlayerSetMediaSource for each item; with no listener set, nothing is queried. Every
 * failure goes through onVerifyFailed. On code 200004 it starts device activation and may repeat
 * the check once activation succeeds.
 */
package com.zaltatro.player

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils

import com.zaltatro.network.IVariableProvider
import com.zaltatro.network.api.MvInnerApi
import com.zaltatro.network.api.SongApi
import com.zaltatro.player.util.KGPlayerLog
import com.zaltatro.player.util.ThreadUtil

class MediaSourceVerifyManager(private val applicationContext: Context, private val variableProvider: IVariableProvider) {

    companion object {
        const val TAG = "MediaSourceVerifyManager"
    }

    /**
     * Started once in init and shared by every check, so requests run one after another, off the
     * caller's thread.
     */
    private val handlerThread = HandlerThread("KGPlayer:MediaSourceVerify")

    private val songApi: SongApi = SongApi(variableProvider)
    private val mvApi: MvInnerApi = MvInnerApi(variableProvider)

    /**
     * Read before posting and again when results arrive; null makes verify skip the request, and
     * results are dropped if it is cleared meanwhile.
     */
    private var verifyListener: MediaSourceVerifyListener? = null

    init {
        handlerThread.start()
    }

    /**
     * For 200004 it also asks DeviceActivateManager to activate. When
     * needRetryWhenDeviceUnactivated is true, the report waits for the activation outcome;
     * otherwise the failure is reported at once and both activation callbacks do nothing.
     */
    private fun onVerifyFailed(mediaSource: MediaSource, code: Int, message: String?,
                               needRetryWhenDeviceUnactivated: Boolean = false) {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "onVerifyFailed mediaSource: $mediaSource, code: $code, message: $message, needRetry: $needRetryWhenDeviceUnactivated")
        }
        // 200004: the device is not activated yet
        if (code == 200004) {
            DeviceActivateManager.getInstance(applicationContext, variableProvider).activate(true, object : DeviceActivateManager.Callback {

                override fun onDeviceActivated() {
                    if (needRetryWhenDeviceUnactivated) {
                        // Repeats with the default false, so a second 200004 is reported straight
                        // away instead of retrying again.
                        verify(mediaSource)
                    }
                }

                override fun onActivateFailed(errorCode: Int, msg: String?) {
                    if (needRetryWhenDeviceUnactivated) {
                        // Reports the original verify code and message, not the activation error.
                        verifyListener?.onVerifyFailed(mediaSource, code, message)
                    }
                }
            })
            if (!needRetryWhenDeviceUnactivated) {
                verifyListener?.onVerifyFailed(mediaSource, code, message)
            }
        } else {
            verifyListener?.onVerifyFailed(mediaSource, code, message)
        }
    }

    /**
     * Only body-level errors pass needRetryWhenDeviceUnactivated on; HTTP errors, empty results
     * and exceptions are reported without waiting for activation.
     */
    private fun verify(mediaSource: MediaSource, needRetryWhenDeviceUnactivated: Boolean = false) {
        if (verifyListener == null) {
            return
        }
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "verify, mediaSource: $mediaSource, needRetryWhenDeviceUnactivated: $needRetryWhenDeviceUnactivated")
        }
        // A new Handler is built per call, but all share the one looper; the blocking execute()
        // calls below run here rather than on the caller's thread.
        Handler(handlerThread.looper).post {
                try {
                    // mediaType 1: song, 2: MV
                    if (mediaSource.mediaType == 1) {
                        val response = songApi.getSongInfos(listOf(mediaSource.id)).execute()
                        if (KGPlayerLog.inDebug()) {
                            KGPlayerLog.d(TAG, "getSongInfos, response: $response")
                        }
                        if (response.isSuccessful && response.body() != null) {
                            if (KGPlayerLog.inDebug()) {
                                KGPlayerLog.d(TAG, "getSongInfos, response.body().data: ${response.body()!!.data}")
                            }

                            if (response.body()!!.isSuccess && response.body()!!.data != null) {
                                val songInfoList = response.body()!!.data
                                // An empty list or a blank songId in the first entry counts as not
                                // found and is reported with local code 200001.
                                if (songInfoList!!.list.isEmpty() || TextUtils.isEmpty(songInfoList.list[0].songId)) {
                                    onVerifyFailed(mediaSource, 200001, "没有找到对应songId的媒资信息")
                                    return@post
                                }
                                val songInfo = songInfoList.list[0]
                                // Only the first entry is used; isVipSong equal to 1 gives needVip
                                // true, and any other value gives false.
                                verifyListener?.onVerifyResult(mediaSource, songInfo.isVipSong == 1, songInfo.playableCode)
                            } else {
                                onVerifyFailed(mediaSource, response.body()!!.code, response.body()!!.msg, needRetryWhenDeviceUnactivated)
                            }

                        } else {
                            // HTTP-level failure: the status code and reason phrase become the
                            // error code and message.
                            onVerifyFailed(mediaSource, response.code(), response.message())
                        }

                    } else if (mediaSource.mediaType == 2) {
                        val response = mvApi.getMvUrl(mediaSource.id).execute()
                        if (KGPlayerLog.inDebug()) {
                            KGPlayerLog.d(TAG, "getMvUrl, response: ${response.body()}")
                        }

                        if (response.isSuccessful && response.body() != null) {
                            if (response.body()!!.isSuccess) {
                                val mvUrl = response.body()!!.data
                                // MVs are always reported with needVip false; if data is null, the
                                // !! throws and the catch reports code 2000.
                                verifyListener?.onVerifyResult(mediaSource, false, mvUrl!!.playableCode)
                            } else {
                                onVerifyFailed(mediaSource, response.body()!!.code, response.body()!!.msg, needRetryWhenDeviceUnactivated)
                            }
                        } else {
                            onVerifyFailed(mediaSource, response.code(), response.message())
                        }
                    }
                } catch (e: Throwable) {
                    if (KGPlayerLog.inDebug()) {
                        KGPlayerLog.e(TAG, "鉴权接口出现异常：" + e.localizedMessage)
                    }
                    e.printStackTrace()
                    // Any exception, including network errors, ends here with code 2000 and the
                    // exception message, which may be null.
                    onVerifyFailed(mediaSource, 2000, e.localizedMessage)
                }

            }
    }

    /**
     * 在播放器设置媒资前调用，异步校验该媒资的播放权限，结果通过[MediaSourceVerifyListener]回调。
     */
    fun beforePlayerSetMediaSource(mediaSource: MediaSource) {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "beforePlayerSetMediaSource mediaSource: $mediaSource")
        }
        // Passes true so that a device-not-activated reply waits for activation and then repeats
        // the check once.
        verify(mediaSource, true)
    }

    fun release() {
        // Stops the background thread that every check shares.
        ThreadUtil.quitHandlerThread(handlerThread)
    }

    fun setMediaSourceVerifyListener(verifyListener: MediaSourceVerifyListener?) {
        // Null stops further checks and drops the results of checks still running.
        this.verifyListener = verifyListener
    }

}
