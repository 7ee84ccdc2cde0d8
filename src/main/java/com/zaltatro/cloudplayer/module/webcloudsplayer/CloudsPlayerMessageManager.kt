/*
 * Relays messages between a web page that controls playback and the player.
 * handleCloudsPlayMessage parses each incoming JSON string and first settles its msg_id in
 * CloudsMessageCallbackManager as accepted or rejected. It then routes the "command" field to
 * handlers that update shared state in CloudPlayerSetting, MediaQueueListProvider and the
 * favourite providers, and announce the change through CloudsPlayerCommandManager or
 * ActionCommandManager. In the other direction, the notify methods build a bean with a fresh id
 * from getMessageId and the current Unix time in seconds, serialize it with Gson, and pass it to
 * CallbackBridge.evaluate as a javascript: call on window.jsbridge. notifySettingChangeGetResult
 * can suspend until handleCloudsPlayMessage settles the reply that carries its id.
 */
package com.zaltatro.cloudplayer.module.webcloudsplayer

import android.text.TextUtils
import android.util.Log
import app.cloud.core.lconn.callback.CallbackBridge
import app.lconn.callback.CloudControlListener
import app.util.DeviceIdProvider
import app.util.ToastUtils
import app.util.VolumeUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zaltatro.cloudplayer.CloudPlayerApplication
import com.zaltatro.cloudplayer.module.data.ActionCommand
import com.zaltatro.cloudplayer.module.data.ActionCommandManager
import com.zaltatro.cloudplayer.module.data.CloudPlayerSetting
import com.zaltatro.cloudplayer.module.data.FavoriteListProvider
import com.zaltatro.cloudplayer.module.data.MediaQueueListProvider
import com.zaltatro.cloudplayer.module.data.MvFavoriteListProvider
import com.zaltatro.cloudplayer.module.webcloudsplayer.bean.WebCloudPlayerCurrentSync
import com.zaltatro.cloudplayer.module.webcloudsplayer.bean.WebCloudPlayerSetting
import com.zaltatro.cloudplayer.module.webcloudsplayer.bean.WebCloudPlaylistSync
import com.zaltatro.cloudplayer.network.CloudPlayerVariableProvider
import com.zaltatro.cloudplayer.network.entity.CloudPlayerMediaInfo
import com.zaltatro.cloudplayer.network.entity.FavoriteInfo
import com.zaltatro.cloudplayer.network.entity.MVFavoriteInfo
import com.zaltatro.cloudplayer.tv.R
import com.zaltatro.cloudplayer.utils.LogUtil
import kotlinx.coroutines.TimeoutCancellationException
import org.json.JSONException
import org.json.JSONObject
import kotlin.LazyThreadSafetyMode
import kotlin.lazy

/**
 * The constructor is private, so INSTANCE is the only way to reach an instance, and every caller
 * shares the same lastMessageId counter. Several CloudControlListener callbacks have empty bodies
 * and do nothing here.
 */
class CloudsPlayerMessageManager private constructor() : CloudControlListener {

    companion object {

        /**
         * SYNCHRONIZED mode builds the instance once on first access, even when several threads
         * race to read it.
         */
        val INSTANCE: CloudsPlayerMessageManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            CloudsPlayerMessageManager()
        }
        private val TAG = "CloudsPlayManager"

        /**
         * Each outgoing call is this prefix plus a function name and its argument, evaluated as a
         * javascript: URL by CallbackBridge.
         */
        private val JS_BRIDGE = "javascript:window.jsbridge."

    }

    var isConnecting: Boolean = false

    private var lastMessageId = 0L

    /**
     * The id is the current time in milliseconds as a decimal string, raised to one past the last
     * id when the clock has not moved on, so ids made in the same millisecond differ. Replies echo
     * it back as msg_id, which is passed to CloudsMessageCallbackManager.
     */
    @Synchronized
    fun getMessageId(): String {
        // Worked example: if lastMessageId is 5000 and the clock also reads 5000, the result is
        // 5001. If the clock later reads 7000, the id jumps to 7000.
        lastMessageId = maxOf(System.currentTimeMillis(), lastMessageId + 1)
        return lastMessageId.toString()
    }


    /**
     * optInt returns 0 and optString returns "" when a key is absent, so a message with no
     * error_code counts as success. The acknowledgement is always recorded before any command is
     * dispatched.
     */
    fun handleCloudsPlayMessage(message: String) {
        try {
            val jsonObj = JSONObject(message)
            val errorCode = jsonObj.optInt("error_code")
            val messageId = jsonObj.optString("msg_id")
            // Known codes replace error_msg with a fixed text. Other codes keep the server's
            // error_msg, and if that is empty the whole raw message is shown instead.
            if (errorCode != 0) {
                var errorMsg = jsonObj.optString("error_msg")
                when (errorCode) {
                    200001 -> errorMsg = "参数错误"
                    200002 -> errorMsg = "系统繁忙"
                    200003 -> errorMsg = "认证信息过期或错误,请重新登录"
                    200004 -> errorMsg = "当前设备未激活"
                    200006 -> errorMsg = "系统错误，请稍后重试"
                }
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = message
                }
                // The error is shown to listeners, and any coroutine waiting on this msg_id in
                // getMessageSendResult is released with false.
                CloudsPlayerCommandManager.getInstance()?.notifyError(errorMsg)
                CloudsMessageCallbackManager.onMessageAccept(messageId, false)
                LogUtil.d("handleCloudsPlayMessage  error $message")
            } else {
                CloudsMessageCallbackManager.onMessageAccept(messageId, true)
            }

            // Dispatch still runs after an error acknowledgement. A message with no command, such
            // as a bare reply, stops here.
            val command = jsonObj.optString("command")
            if (TextUtils.isEmpty(command)) {
                return
            }
            when (command) {
                "/v2/lconn/chost/settings/set" -> {
                    // Each setting is applied only when it is present and differs from the stored
                    // value, so echoing back the current settings fires no notification. A library
                    // change also sets changeLibrary, which makes notifyCurrentSync stop sending
                    // while that flag is set.
                    val libraryId = jsonObj.optString("library_id")
                    if (!TextUtils.isEmpty(libraryId) && libraryId != CloudPlayerSetting.libraryId) {
                        CloudPlayerSetting.libraryId = libraryId
                        CloudPlayerSetting.changeLibrary = true
                        CloudsPlayerCommandManager.getInstance()?.notifyCommand(
                            CloudsPlayCommand.COMMAND_CHANGE_LIBRARY
                        )
                    }

                    val mvQuality = jsonObj.optString("mv_quality")
                    if (!TextUtils.isEmpty(mvQuality) && mvQuality != CloudPlayerSetting.mvQuality) {
                        CloudPlayerSetting.mvQuality = mvQuality
                        CloudsPlayerCommandManager.getInstance()
                            ?.notifyCommand(CloudsPlayCommand.COMMAND_MV_QUALITY)
                    }

                    val songQuality = jsonObj.optString("song_quality")
                    if (!TextUtils.isEmpty(songQuality) && songQuality != CloudPlayerSetting.songQuality) {
                        CloudPlayerSetting.songQuality = songQuality
                        CloudsPlayerCommandManager.getInstance()
                            ?.notifyCommand(CloudsPlayCommand.COMMAND_SONG_QUALITY)
                    }

                    val playMode = jsonObj.optString("play_mode")
                    if (!TextUtils.isEmpty(playMode) && playMode != CloudPlayerSetting.playMode) {
                        CloudPlayerSetting.playMode = playMode
                        CloudsPlayerCommandManager.getInstance()
                            ?.notifyCommand(CloudsPlayCommand.COMMAND_PLAY_MODE)
                    }

                    val playOrder = jsonObj.optString("play_order")
                    if (!TextUtils.isEmpty(playOrder) && playOrder != CloudPlayerSetting.playOrder) {
                        CloudPlayerSetting.playOrder = playOrder
                        CloudsPlayerCommandManager.getInstance()
                            ?.notifyCommand(CloudsPlayCommand.COMMAND_PLAY_ORDER)
                    }
                }
                "/v2/lconn/volume/adjust" -> {
                    // value is read as a percentage of the device's maximum volume. A missing
                    // value reads as 0.
                    val mode = jsonObj.optString("mode")
                    val value = jsonObj.optInt("value")
                    if (mode != null) {
                        when (mode) {
                            "set" -> {
                                // Example: value 5 with max 15 gives 0.75, which is raised to 1 so
                                // a nonzero request does not round down to mute. Value 50 with max
                                // 15 gives 7.5, and toInt truncates it to 7.
                                var targetVolume =
                                    value / 100f * VolumeUtils.getMaxVolume(CloudPlayerApplication.appContext)
                                if (value > 0 && targetVolume < 1) {
                                    targetVolume = 1f
                                }

                                VolumeUtils.setVolume(targetVolume.toInt())
                                CloudsPlayerCommandManager.getInstance()?.notifyCommand(
                                    CloudsPlayCommand.COMMAND_VOLUME_ADJUST,
                                    volume = targetVolume.toInt()
                                )
                            }

                            "syncreq" -> {
                                // The page is asking for the current level, so the reply goes out
                                // through notifyCurVolume rather than changing anything.
                                notifyCurVolume()
                            }
                            "add", "del" -> {
                                // The step is value percent of max, at least 1 when value is above
                                // 0, added or subtracted by sign and then clamped to [0, max].
                                // Example with current 7 and max 15: "add" with 10 adds 1.5,
                                // giving 8.5, which becomes 8. "del" with 3 gives 0.45, which is
                                // raised to 1, giving 6.
                                val sign = if (mode == "add") 1 else -1
                                val currVolume = VolumeUtils.getCurrentVolume(CloudPlayerApplication.appContext)
                                val maxVolume = VolumeUtils.getMaxVolume(CloudPlayerApplication.appContext)
                                val changeVolume = value / 100f * maxVolume
                                var targetVolume = (currVolume + if (value > 0 && changeVolume < 1) 1f * sign else changeVolume * sign).toInt()
                                if (targetVolume < 0) {
                                    targetVolume = 0
                                } else if (targetVolume > maxVolume) {
                                    targetVolume = maxVolume
                                }
                                LogUtil.d("VolumeUtil.getCurrVolume(context) = $currVolume    getMaxVolume(context) =   ${VolumeUtils.getMaxVolume(
                                    CloudPlayerApplication.appContext
                                )}  targetVolume = $targetVolume")
                                VolumeUtils.setVolume(targetVolume)
                                CloudsPlayerCommandManager.getInstance()?.notifyCommand(
                                    CloudsPlayCommand.COMMAND_VOLUME_ADJUST,
                                    volume = targetVolume
                                )
                            }
                        }
                    }
                }

                "/v2/lconn/playlist/sync" -> {
                    // The full message is parsed again, this time into the typed bean. A parse
                    // failure is only printed and leaves null, which ends handling without the
                    // sync notification.
                    var playlistSync: WebCloudPlaylistSync? = null
                    try {
                        val type = object : TypeToken<WebCloudPlaylistSync>() {}.type
                        playlistSync = Gson().fromJson<WebCloudPlaylistSync>(message, type)
                    } catch (ex: Exception) {
                        println("try exception,${ex.message}")
                    }

                    if (playlistSync == null) {
                        return
                    }
                    // mode chooses how the queue changes. append adds songs at the end, delete
                    // removes by index, insert places songs after index, and new replaces the
                    // queue. An unrecognised mode only shows the update-required toast.
                    if (playlistSync.mode == "append") {
                        playlistSync.songs?.let {
                            MediaQueueListProvider.getInstance().isLoaded = true
                            MediaQueueListProvider.getInstance().addMediaList(it)
                        }
                    } else if (playlistSync.mode == "delete") {
                        // Delete works from index alone and ignores any songs in the message.
                        val index = playlistSync.index
                        MediaQueueListProvider.getInstance().delByIndex(index)
                    } else if (playlistSync.mode == "insert") {
                        val index = playlistSync.index
                        playlistSync.songs?.let {
                            MediaQueueListProvider.getInstance().isLoaded = true
                            // The incoming index names the item to insert after. For example,
                            // index 2 passes 3, so the new songs follow the item at 2.
                            MediaQueueListProvider.getInstance().addMediaListByIndex(index + 1, it)
                        }
                    } else if (playlistSync.mode == "new") {
                        MediaQueueListProvider.getInstance().clearMediaList()
                        // After a clear, the queue stays marked not loaded unless the message
                        // carries a songs list.
                        MediaQueueListProvider.getInstance().isLoaded = false
                        playlistSync.songs?.let {
                            MediaQueueListProvider.getInstance().isLoaded = true
                            MediaQueueListProvider.getInstance().addMediaList(it)
                        }
                    } else {
                        ToastUtils.showToast(
                            CloudPlayerApplication.appContext.getString(
                                R.string.need_update_aap
                            )
                        )
                    }
                    // Sent for every mode, including an unrecognised one, so listeners re-read the
                    // queue whether or not it changed.
                    CloudsPlayerCommandManager.getInstance()
                        ?.notifyCommand(CloudsPlayCommand.COMMAND_PLAYLIST_SYNC)
                }

                "/v2/lconn/play/song" -> {
                    // The id passed on depends on type: mv_id when type is "mv", otherwise
                    // song_id. index defaults to 0 when absent.
                    val songId = jsonObj.optString("song_id")
                    val mvId = jsonObj.optString("mv_id")
                    val index = jsonObj.optInt("index", 0)
                    val type = jsonObj.optString("type")
                    CloudsPlayerCommandManager.getInstance()?.notifyCommand(
                        CloudsPlayCommand.COMMAND_PLAY_INDEX,
                        if ("mv" == type) mvId else songId,
                        index,
                        type
                    )
                }
                "/v2/lconn/control/command" ->
                    when (jsonObj.getString("sub_command")) {
                        //播放暂停
                        "pause" -> CloudsPlayerCommandManager.getInstance()?.notifyCommand(CloudsPlayCommand.COMMAND_PAUSE)
                        //播放 continue
                        "continue" -> CloudsPlayerCommandManager.getInstance()?.notifyCommand(CloudsPlayCommand.COMMAND_PLAY)
                        //播放下一首
                        "next" -> CloudsPlayerCommandManager.getInstance()?.notifyCommand(CloudsPlayCommand.COMMAND_NEXT)
                        //播放上一首
                        "prev" -> CloudsPlayerCommandManager.getInstance()?.notifyCommand(CloudsPlayCommand.COMMAND_PREV)
                        else -> ToastUtils.showToast(
                                CloudPlayerApplication.appContext.getString(R.string.need_update_aap)
                        )
                    }
                "/v2/lconn/progress/adjust" -> {
                    // A missing offset reads as 0, and the value is passed through unchanged.
                    val offset = jsonObj.optLong("offset")
                    CloudsPlayerCommandManager.getInstance()?.notifyCommand(
                        CloudsPlayCommand.COMMAND_PROGRESS_ADJUST,
                        offset = offset
                    )
                }
                "/v2/lconn/favorite/song/oper" -> {
                    // Nothing happens unless both song_id and cmd are non-empty. Any cmd other
                    // than add or del leaves the list unchanged but still fires COMMAND_FAVOURITE.
                    val songId = jsonObj.optString("song_id")
                    val songExtraId = jsonObj.optString("song_extra_id")
                    val favoriteCmd = jsonObj.optString("cmd")
                    if (!TextUtils.isEmpty(songId) && !TextUtils.isEmpty(favoriteCmd)) {
                        if (favoriteCmd == "add") {
                            val favoriteInfo = FavoriteInfo(0)
                            favoriteInfo.songId = songId
                            favoriteInfo.songExtraId = songExtraId
                            FavoriteListProvider.getInstance().addFavorite(favoriteInfo)
                        } else if (favoriteCmd == "del") {
                            FavoriteListProvider.getInstance().delFavorite(songId)
                        }
                        ActionCommandManager.getInstance()?.notifyCommand(ActionCommand.COMMAND_FAVOURITE)
                    }
                }
                "/v2/lconn/favorite/mv/oper" -> {
                    // Follows the same rules as the song favourite branch, keyed by mv_id with no
                    // extra id.
                    val mvId = jsonObj.optString("mv_id")
                    val favoriteCmd = jsonObj.optString("cmd")
                    if (!TextUtils.isEmpty(mvId) && !TextUtils.isEmpty(favoriteCmd)) {
                        if (favoriteCmd == "add") {
                            val favoriteInfo = MVFavoriteInfo(0)
                            favoriteInfo.mvId = mvId
                            MvFavoriteListProvider.getInstance().addFavorite(favoriteInfo)
                        } else if (favoriteCmd == "del") {
                            MvFavoriteListProvider.getInstance().delFavorite(mvId)
                        }
                        ActionCommandManager.getInstance()?.notifyCommand(ActionCommand.COMMAND_MV_FAVOURITE)
                    }
                }

                "/v2/lconn/noti" -> {
                    // Online and offline notices are accepted and ignored. An unknown notice shows
                    // the update-required toast.
                    when (jsonObj.optString("noti")) {
                        "rename" -> {//音响名称被修改
                            CloudsPlayerCommandManager.getInstance()?.notifyCommand(CloudsPlayCommand.COMMAND_RENAME)
                        }
                        "online" -> {//音响上线
                        }
                        "offline" -> {//音响下线
                        }
                        "break" -> {//连接断开
                            // Both break and conn mark the queue not loaded before notifying, so
                            // the queue counts as stale across a reconnect.
                            MediaQueueListProvider.getInstance().isLoaded = false
                            CloudsPlayerCommandManager.getInstance()?.notifyCommand(CloudsPlayCommand.COMMAND_DISCONNECT)
                        }
                        "conn" -> {//重新连接
                            MediaQueueListProvider.getInstance().isLoaded =
                                false
                            CloudsPlayerCommandManager.getInstance()?.notifyCommand(CloudsPlayCommand.COMMAND_CONN)
                        }
                        else -> ToastUtils.showToast(
                                CloudPlayerApplication.appContext.getString(R.string.need_update_aap)
                        )
                    }

                }
                "/v2/lconn/echo", "/v2/lconn/current/sync" -> {
                    //忽略 (a reply that echoes our own current sync is not a command)
                }
                else -> ToastUtils.showToast(CloudPlayerApplication.appContext.getString(R.string.need_update_aap))
            }
        } catch (e : JSONException) {
            // Reached for malformed JSON, and also when a control command has no sub_command,
            // because getString throws there. That message is then dropped, but its
            // acknowledgement was already recorded above.
            e.printStackTrace()
        }

    }

    override fun notifyControlCommand(command: String) {

    }


    /**
     * Builds a JavaScript object literal by concatenating pid, pKey, deviceId and the device model
     * into single-quoted fields. It passes this literal to setDeviceMsg on the bridge.
     */
    override fun notifyDeviceInfo() {
        CallbackBridge.getInstance()
            .evaluate(
                JS_BRIDGE + "setDeviceMsg" + "({pid: '" + CloudPlayerVariableProvider.pid + "', pkey: '" + CloudPlayerVariableProvider.pKey
                        + "', device_id: '" + CloudPlayerVariableProvider.deviceId + "', device_name: '" + DeviceIdProvider.getDeviceModel() + "'})"
            )
    }

    /**
     * Takes a snapshot of CloudPlayerSetting under a fresh id and sends it. When needResult is
     * false it returns true at once. Otherwise it suspends until handleCloudsPlayMessage settles
     * the reply carrying this msgId. A timeout is logged and counted as success, so only an
     * explicit error reply yields false.
     */
    suspend fun notifySettingChangeGetResult(needResult: Boolean): Boolean {
        val time = System.currentTimeMillis() / 1000
        val cloudsPlayerSetting =
            WebCloudPlayerSetting("/v2/lconn/chost/settings/set", getMessageId(), time)
        cloudsPlayerSetting.libraryId = CloudPlayerSetting.libraryId
        cloudsPlayerSetting.mvQuality = CloudPlayerSetting.mvQuality
        cloudsPlayerSetting.songQuality = CloudPlayerSetting.songQuality
        cloudsPlayerSetting.playMode = CloudPlayerSetting.playMode
        cloudsPlayerSetting.playOrder = CloudPlayerSetting.playOrder
        val jsonStr = Gson().toJson(cloudsPlayerSetting)
        // The serialized JSON is embedded directly as the sendData argument, so the page receives
        // it as an object literal and not as a string.
        CallbackBridge.getInstance().evaluate("$JS_BRIDGE" + "sendData(" + jsonStr + ")")
        if (!needResult) {
            return true
        }
        try {
            val result = CloudsMessageCallbackManager.getMessageSendResult(cloudsPlayerSetting.msgId)
            LogUtil.d("getMessageSendResult  $result")
            return result
        } catch (e: TimeoutCancellationException) {
            LogUtil.d("getMessageSendResult  $e")
        }
        return true
    }

    override fun notifyCurrentSync(
        cloudPlayerMediaInfo: CloudPlayerMediaInfo,
        offset: Long,
        playState: String,
        playMode: String,
        duration: Long,

        ) {

        // While a library change is pending, no position updates are sent.
        if (CloudPlayerSetting.changeLibrary) {
            return
        }
        // Log.getStackTraceString on a new Exception records which caller triggered each sync.
        LogUtil.d("notifyCurrentSync offset =$offset   ${cloudPlayerMediaInfo.songName} ${Log.getStackTraceString(Exception())}")

        val time = System.currentTimeMillis() / 1000
        val currentSync = WebCloudPlayerCurrentSync(
            "/v2/lconn/current/sync",
            getMessageId(),
            time
        )
        currentSync.songId = cloudPlayerMediaInfo.songId
        currentSync.offset = offset
        currentSync.duration = duration
        currentSync.trialBegin = cloudPlayerMediaInfo.tryBegin
        currentSync.trialEnd = cloudPlayerMediaInfo.tryEnd
        currentSync.index = cloudPlayerMediaInfo.index
        currentSync.playMode = playMode
        currentSync.state = playState
        // The album image is copied only when present, otherwise the bean keeps its own default.
        if (!TextUtils.isEmpty(cloudPlayerMediaInfo.albumSizableImg)) {
            currentSync.albumSizableImg = cloudPlayerMediaInfo.albumSizableImg
        }

        // Missing qualities fall back to "LQ" for songs and "SD" for MVs. Comma-separated support
        // lists are split into arrays, so "LQ,HQ" becomes ["LQ", "HQ"], and an empty string
        // becomes an empty array.
        if (TextUtils.isEmpty(cloudPlayerMediaInfo.songQuality)) {
            currentSync.songQuality = "LQ"
        } else {
            currentSync.songQuality = cloudPlayerMediaInfo.songQuality
        }

        if (TextUtils.isEmpty(cloudPlayerMediaInfo.songQualitySupport)) {
            currentSync.songQualitySupport = arrayOf()
        } else {
            currentSync.songQualitySupport =
                cloudPlayerMediaInfo.songQualitySupport.split(",").toTypedArray()
        }

        if (TextUtils.isEmpty(cloudPlayerMediaInfo.songQualityVip)) {
            currentSync.songQualityVip = arrayOf()
        } else {
            currentSync.songQualityVip =
                cloudPlayerMediaInfo.songQualityVip.split(",").toTypedArray()
        }

        if (TextUtils.isEmpty(cloudPlayerMediaInfo.mvQuality)) {
            currentSync.mvQuality = "SD"
        } else {
            currentSync.mvQuality = cloudPlayerMediaInfo.mvQuality
        }

        if (TextUtils.isEmpty(cloudPlayerMediaInfo.mvQualitySupport)) {
            currentSync.mvQualitySupport = arrayOf()
        } else {
            currentSync.mvQualitySupport =
                cloudPlayerMediaInfo.mvQualitySupport.split(",").toTypedArray()
        }
        currentSync.type = cloudPlayerMediaInfo.type
        currentSync.mvId = cloudPlayerMediaInfo.mvId

        val jsonStr = Gson().toJson(currentSync)

        CallbackBridge.getInstance().evaluate("$JS_BRIDGE" + "sendData(" + jsonStr + ")")
    }

    override fun notifyFavoriteInfo(songId: String, oper: String, songExtraId: String) {
    }

    override fun notifyMvFavoriteInfo(mvId: String, oper: String) {
    }

    /**
     * Answers a syncreq with mode "syncreply". It reports the current volume as a whole percentage
     * of the maximum.
     */
    override fun notifyCurVolume() {
        val time = System.currentTimeMillis() / 1000
        val volume = WebCloudVolume(
            "/v2/lconn/volume/adjust",
            getMessageId(),
            time
        )
        volume.mode = "syncreply"
        // Adding 0f makes the division floating point. Example: current 7 and max 15 give 46.67,
        // which is sent as 46. Integer division would have given 0.
        volume.value = (VolumeUtils.getCurrentVolume(CloudPlayerApplication.appContext) / (VolumeUtils.getMaxVolume(
            CloudPlayerApplication.appContext
        ) + 0f) * 100).toInt()
        val jsonStr = Gson().toJson(volume)
        CallbackBridge.getInstance().evaluate("$JS_BRIDGE" + "sendData(" + jsonStr + ")")
    }

    override fun notifyHistoryAdd(songId: String, songName: String, singerName: String) {

    }

}
