/*
 * Collects playback figures for the current KTV media source and uploads them as a PlayData record
 * through DataMonitorApi. A listener registered on the given player at construction records state
 * and duration and resets the counters on each source change. Uploads fire on errors, on stop, or
 * just before another source is set. The record is built on the calling thread, and the network
 * call runs on a private HandlerThread that release ends.
 */
package com.zaltatro.player

import android.os.Handler
import android.os.HandlerThread
import com.zaltatro.network.IVariableProvider
import com.zaltatro.network.api.DataMonitorApi
import com.zaltatro.network.entity.PlayData
import com.zaltatro.player.util.KGPlayerLog
import com.zaltatro.player.util.ThreadUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class KtvPlayDataMonitorManager(
        private val variableProvider: IVariableProvider,
        private val ktvPlayer: IKtvPlayer
) {

    companion object {
        const val TAG = "KtvPlayDataMonitorManager"
    }

    /**
     * Formats the local time of each upload into the record's lvt field.
     */
    private val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

    /**
     * These public counters are shared by the listener callbacks, the public trigger methods and
     * uploadPlayData, and each source change resets them to 0.
     */
    var curDuration = 0L
    var curPlayPosition = 0L
    var curPlayState = 0
    var curMediaSource: KtvMediaSource? = null

    // handler thread
    private val handlerThread = HandlerThread("KtvPlayer:PlayDataMonitor")

    private val dataMonitorApi = DataMonitorApi(variableProvider)

    init {
        handlerThread.start()
        addPlayerEventListener()
    }

    private fun addPlayerEventListener() {
        val innerKtvPlayerEventListener = object : IKtvPlayer.InnerKtvPlayerEventListener {
            // Duration is captured once prepared; at the end, position is set to the full duration
            // so a finished play reports playTime equal to duration; an error uploads at once.
            override fun onPlaybackStateChanged(state: Int) {
                curPlayState = state
                KGPlayerLog.d(TAG, "onPlaybackStateChanged state: $state")
                when (state) {
                    IKtvPlayer.STATE_PREPARED -> {
                        curDuration = ktvPlayer.duration
                        KGPlayerLog.d(TAG, "onPlaybackStateChanged curDuration: $curDuration")
                    }
                    IKtvPlayer.STATE_ENDED -> {
                        curPlayPosition = ktvPlayer.duration
                        KGPlayerLog.d(TAG, "onPlaybackStateChanged curPlayPosition: $curPlayPosition")
                    }
                    IKtvPlayer.STATE_ERROR -> {
                        uploadPlayData()
                    }
                }
            }

            override fun onMediaSourceChanged(ktvMediaSource: KtvMediaSource) {
                this@KtvPlayDataMonitorManager.onMediaSourceChanged(ktvMediaSource)
            }

            override fun onPlayerError(error: PlaybackException) {
                this@KtvPlayDataMonitorManager.onPlayerError(error)
            }

            override fun onBufferingStart() {
                // DO NOTHING
            }

            override fun onBufferingUpdate(percent: Int) {
                // DO NOTHING
            }

            override fun onBufferingEnd() {
                // DO NOTHING
            }

            override fun onSeekCompleted() {
                // DO NOTHING
            }

        }
        ktvPlayer.addPlayerEventListener(innerKtvPlayerEventListener)
    }

    /**
     * Does nothing without a current source; a zero duration or position is raised to 1, so a
     * source that fails before preparing uploads duration 1 and playTime 1, and a null user id is
     * sent as "anonymous".
     */
    private fun uploadPlayData() {
        val curKtvMediaSource = curMediaSource
        if (curKtvMediaSource == null) { // CurMediaSource is null, just return
            return
        }
        if (curDuration == 0L) {
            curDuration = 1L
        }
        if (curPlayPosition == 0L) {
            curPlayPosition = 1L
        }
        val playData = PlayData(curMediaSource!!.id, variableProvider.userId ?: "anonymous", curMediaSource!!.mediaType)
        playData.duration = curDuration
        playData.playTime = curPlayPosition
        // Picks the API path by media type, so a KTV source reports "/v2/accompany/url"; any type
        // not listed falls back to the song path.
        playData.api = when (playData.mediaType) {
            C.MEDIA_TYPE_SONG -> "/v2/song/url"
            C.MEDIA_TYPE_LIVE -> "/v2/live/room/url"
            C.MEDIA_TYPE_KTV -> "/v2/accompany/url"
            C.MEDIA_TYPE_MV -> "/v2/mv/url"
            else -> {
                "/v2/song/url"
            }
        }
        playData.sourceId = null // Nullable
        playData.lvt = sdf.format(Date())
        playData.playType = C.PLAY_TYPE_ONLINE
        playData.playQuality = curMediaSource!!.quality
        playData.playableCode = curMediaSource!!.playableCode
        playData.clientIp = variableProvider.clientIp
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "uploadPlayData, playData: $playData")
        }

        /** Upload play data in new thread */
        Handler(handlerThread.looper).post {
            try {
                val response = dataMonitorApi.uploadPlayData(arrayOf(playData)).execute()
                if (KGPlayerLog.inDebug()) {
                    KGPlayerLog.d(TAG, "uploadPlayData, response: $response")
                }
            } catch (e: Throwable) {
                if (KGPlayerLog.inDebug()) {
                    KGPlayerLog.e(TAG, "播放数据统计接口出现异常：" + e.localizedMessage)
                }
                e.printStackTrace()
            }
        }
    }

    fun beforePlayerSetMediaSource(mediaSource: MediaSource) {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "beforePlayerSetMediaSource mediaSource: $mediaSource")
            KGPlayerLog.d(TAG, "beforePlayerSetMediaSource curMediaSource: $curMediaSource, curPlayState: $curPlayState")
        }
        // Uploads the outgoing source's figures, with position read from the player now, only when
        // the recorded state is 4 or 5, and before onMediaSourceChanged resets the counters for
        // the new source.
        if (curMediaSource != null &&
                (curPlayState == 4 || curPlayState == 5)) {
            // Current media source is playing, we need just upload before play data
            curPlayPosition =
                    ktvPlayer.currentPosition
            uploadPlayData()
        }
    }

    fun onMediaSourceChanged(mediaSource: KtvMediaSource) {
        KGPlayerLog.d(TAG, "onMediaSourceChanged mediaSource: $mediaSource")
        curMediaSource = mediaSource
        curDuration = 0L
        curPlayPosition = 0L
    }

    fun onPlayerError(error: PlaybackException) {
        KGPlayerLog.d(TAG, "onPlayerError PlaybackException: $error")
        uploadPlayData()
    }

    /**
     * Reads the position before uploading; KtvPlayer calls this before it stops the inner player.
     */
    fun onPlayerStartStop() {
        KGPlayerLog.d(TAG, "onPlayerStartStop")
        curPlayPosition = ktvPlayer.currentPosition
        uploadPlayData()
    }

    fun release() {
        ThreadUtil.quitHandlerThread(handlerThread)
    }
}
