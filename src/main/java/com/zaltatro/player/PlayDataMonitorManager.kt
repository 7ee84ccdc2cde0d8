/*
 * Builds one play-data report per media source and uploads it through DataMonitorApi on its own
 * HandlerThread. Player events set the state: a source change stores the source and zeroes
 * duration and position, and the prepared state takes the duration. The ended and error states
 * upload, and UltimatePlayer also calls in before a source switch and on stop. uploadPlayData
 * clears the stored source, so a later trigger for the same source finds null and sends nothing.
 * release must be called to quit the thread.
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

// 播放数据统计
class PlayDataMonitorManager(
    private val variableProvider: IVariableProvider,
    private val ultimatePlayer: UltimatePlayer
) {

    companion object {
        const val TAG = "PlayDataMonitorManager"
    }

    /**
     * Used only in the synchronized uploadPlayData, so calls never share its formatting state; the
     * time is in the device's default zone.
     */
    private val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

    /**
     * Runs the blocking upload calls; it is started in init and quit in release.
     */
    private val handlerThread = HandlerThread("KGPlayer:PlayDataMonitor")

    private val dataMonitorApi = DataMonitorApi(variableProvider)

    /**
     * Source awaiting a report; null means there is nothing to send.
     */
    var curMediaSource: MediaSource? = null
    var curPlayState = 0
    var curDuration: Long = 0L
    var curPlayPosition: Long = 0L

    init {
        handlerThread.start()
        addPlayerEventListener()
    }

    private fun addPlayerEventListener() {
        ultimatePlayer.addPlayerEventListener(object : IUltimatePlayer.PlayerEventListener {
            override fun onMediaSourceChanged(mediaSource: MediaSource) {
                this@PlayDataMonitorManager.onMediaSourceChanged(mediaSource)
            }

            override fun onPlaybackStateChanged(state: Int) {
                curPlayState = state
                KGPlayerLog.d(TAG, "onPlaybackStateChanged state: $state")
                // State 3 captures the duration, state 8 records the full duration as the play
                // position and sends the report, and state 7 sends the report.
                when (state) {
                    IUltimatePlayer.STATE_PREPARED -> {
                        curDuration = ultimatePlayer.getDuration()
                        KGPlayerLog.d(TAG, "onPlaybackStateChanged curDuration: $curDuration")
                    }
                    IUltimatePlayer.STATE_ENDED -> {
                        // 播放结束时，以总时长作为上报的播放位置
                        curPlayPosition = ultimatePlayer.getDuration()
                        KGPlayerLog.d(
                            TAG,
                            "onPlaybackStateChanged curPlayPosition: $curPlayPosition"
                        )
                        // The upload clears curMediaSource, so a following error or stop for this
                        // source sends nothing more.
                        uploadPlayData()
                    }
                    IUltimatePlayer.STATE_ERROR -> {
                        // Both this branch and onPlayerError upload; whichever runs second finds
                        // no pending source.
                        uploadPlayData()
                    }
                }
            }

            override fun onBufferingStart() {

            }

            override fun onBufferingEnd() {

            }

            override fun onBufferingUpdate(percent: Int) {

            }

            override fun onSeekCompleted() {

            }

            override fun onPlayerError(error: PlaybackException) {
                this@PlayDataMonitorManager.onPlayerError(error)
            }

        })
    }

    /**
     * Shares the instance lock with onMediaSourceChanged, so a source change cannot fall between
     * reading curMediaSource and clearing it.
     */
    @Synchronized
    private fun uploadPlayData() {
        val mediaSource = curMediaSource ?: return
        // Example: a stop before prepare at position 0 reports duration 1 and playTime 1.
        if (curDuration == 0L) {
            curDuration = 1
        }
        if (curPlayPosition == 0L) {
            curPlayPosition = 1
        }
        curMediaSource = null
        val playData = PlayData(
            mediaSource.id, variableProvider.userId ?: "anonymous", mediaSource.mediaType
        )
        playData.duration = curDuration
        playData.playTime = curPlayPosition
        // MV, KTV and live each get their own path; every other type, unknown ones too, uses the
        // song path.
        playData.api = when (playData.mediaType) {
            C.MEDIA_TYPE_MV -> "/v2/mv/url"
            C.MEDIA_TYPE_KTV -> "/v2/accompany/url"
            C.MEDIA_TYPE_LIVE -> "/v2/live/room/url"
            else -> "/v2/song/url"
        }
        playData.sourceId = null
        playData.lvt = sdf.format(Date())
        playData.playType = C.PLAY_TYPE_ONLINE
        playData.playQuality = mediaSource.quality
        playData.playableCode = mediaSource.playableCode
        playData.clientIp = variableProvider.clientIp

        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "uploadPlayData, playData: $playData")
        }

        // A new Handler per call posts to the monitor thread, so execute blocks only that thread,
        // and reports run in posting order.
        Handler(handlerThread.looper).post {
            try {
                val response = dataMonitorApi.uploadPlayData(Array(1) { playData }).execute()
                if (KGPlayerLog.inDebug()) {
                    KGPlayerLog.d(TAG, "uploadPlayData, response: $response")
                }
            } catch (e: Throwable) {
                // Every Throwable is caught so later uploads still run; the log line is
                // debug-only, but the stack trace is always printed.
                if (KGPlayerLog.inDebug()) {
                    KGPlayerLog.e(TAG, "播放数据统计接口出现异常：${e.localizedMessage}")
                }
                e.printStackTrace()
            }
        }
    }

    /**
     * Reports only when a source is pending and the player is playing or paused, using the live
     * position. Otherwise nothing is sent here, and the next onMediaSourceChanged overwrites the
     * pending source.
     */
    fun beforePlayerSetMediaSource(mediaSource: MediaSource) {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "beforePlayerSetMediaSource mediaSource: $mediaSource")
            KGPlayerLog.d(TAG, "beforePlayerSetMediaSource curMediaSource: $curMediaSource, curPlayState: $curPlayState")
        }
        if (curMediaSource == null) {
            return
        }
        // 切换音源前，上报之前的播放数据
        if (curPlayState == IUltimatePlayer.STATE_PLAYING || curPlayState == IUltimatePlayer.STATE_PAUSED) {
            curPlayPosition = ultimatePlayer.getCurrentPosition()
            uploadPlayData()
        }
    }

    @Synchronized
    fun onMediaSourceChanged(mediaSource: MediaSource) {
        KGPlayerLog.d(TAG, "onMediaSourceChanged mediaSource: $mediaSource")
        // Zeroing keeps the previous source's duration and position out of this source's report.
        curMediaSource = mediaSource
        curDuration = 0L
        curPlayPosition = 0L
    }

    /**
     * Reports with whatever position was last recorded for the current source, which may be from
     * state 8 or 0, then raised to 1.
     */
    fun onPlayerError(error: PlaybackException) {
        KGPlayerLog.d(TAG, "onPlayerError PlaybackException: $error")
        uploadPlayData()
    }

    fun onPlayerStartStop() {
        KGPlayerLog.d(TAG, "onPlayerStartStop")
        curPlayPosition = ultimatePlayer.getCurrentPosition()
        uploadPlayData()
    }

    fun release() {
        ThreadUtil.quitHandlerThread(handlerThread)
    }

}
