/*
 * Wraps an inner player created on a dedicated playback thread and forwards every interface call
 * to it. Around that it adds play-data reporting, media-source verification and device activation
 * on each construction. setMediaSource first checks the network variables and throws a
 * PlaybackException with KPLAYER_ERROR_NO_PID when they are invalid, then lets the reporting and
 * verification managers see the new source before the inner player does. stop reports before
 * stopping, and release tears down the inner player, the managers and finally the playback thread.
 */
package com.zaltatro.player

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.view.SurfaceHolder
import androidx.annotation.Keep
import androidx.annotation.VisibleForTesting
import com.zaltatro.kgplayer.KGPlayerImpl
import com.zaltatro.network.IVariableProvider
import com.zaltatro.network.api.DeviceApi
import com.zaltatro.network.util.Util
import com.zaltatro.player.util.KGPlayerLog
import com.zaltatro.player.util.ThreadUtil
import java.io.IOException

@Keep
class UltimatePlayer(
    private val context: Context,
    private val variableProvider: IVariableProvider,
    playerType: Int = IUltimatePlayer.PLAYER_TYPE_KGPLAYER
) : IUltimatePlayer {

    companion object {
        private const val TAG = "UltimatePlayer"
    }

    /**
     * Only its looper is used, passed to the inner player alongside the playback looper.
     */
    private val mMainHandler: Handler = Handler(Looper.getMainLooper())
    private val mHandlerThread = HandlerThread("UltimatePlayer:playback")
    private val ultimatePlayer: IUltimatePlayer
    private val playDataMonitorManager: PlayDataMonitorManager
    private val mediaSourceVerifyManager: MediaSourceVerifyManager

    init {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "UltimatePlayer init")
        }

        // Started before its looper is read below, since HandlerThread.getLooper returns null on a
        // thread that is not yet running.
        mHandlerThread.start()

        // Must be assigned before PlayDataMonitorManager is built, because that constructor
        // registers its listener through this object's addPlayerEventListener, which forwards to
        // this field.
        ultimatePlayer = KGPlayerImpl(
            context.applicationContext, mHandlerThread.looper,
            mMainHandler.looper, playerType
        )

        // 初始化播放数据统计管理类
        playDataMonitorManager = PlayDataMonitorManager(variableProvider, this)

        // 激活设备，每次创建播放器均获取激活信息
        DeviceActivateManager.getInstance(
            context.applicationContext, variableProvider
        ).activate()

        // 初始化校验相关管理类
        mediaSourceVerifyManager = MediaSourceVerifyManager(context.applicationContext, variableProvider)
    }

    override fun addPlayerEventListener(playerEventListener: IUltimatePlayer.PlayerEventListener) {
        ultimatePlayer.addPlayerEventListener(playerEventListener)
    }

    override fun addVideoListener(videoListener: IUltimatePlayer.VideoListener) {
        ultimatePlayer.addVideoListener(videoListener)
    }

    override fun clearVideoSurfaceHolder(surfaceHolder: SurfaceHolder?) {
        ultimatePlayer.clearVideoSurfaceHolder(surfaceHolder)
    }

    override fun enableExtendAudioTrack(enable: Boolean) {
        ultimatePlayer.enableExtendAudioTrack(enable)
    }

    override fun getBufferedPosition(): Long {
        return ultimatePlayer.getBufferedPosition()
    }

    override fun getCurrentPosition(): Long {
        return ultimatePlayer.getCurrentPosition()
    }

    override fun getDuration(): Long {
        return ultimatePlayer.getDuration()
    }

    override fun getPlaybackState(): Int {
        return ultimatePlayer.getPlaybackState()
    }

    override fun isExtendAudioTrackEnabled(): Boolean {
        return ultimatePlayer.isExtendAudioTrackEnabled()
    }

    override fun isPlaying(): Boolean {
        return ultimatePlayer.isPlaying()
    }

    override fun pause() {
        ultimatePlayer.pause()
    }

    override fun play() {
        ultimatePlayer.play()
    }

    override fun prepare() {
        ultimatePlayer.prepare()
    }

    override fun release() {
        // The inner player, built on the playback thread's looper, is released here, before that
        // thread is quit at the end.
        ultimatePlayer.release()
        playDataMonitorManager.release()
        mediaSourceVerifyManager.release()
        DeviceActivateManager.getInstance(
            context.applicationContext, variableProvider
        ).release()
        ThreadUtil.quitHandlerThread(mHandlerThread)
    }

    override fun removePlayerEventListener(playerEventListener: IUltimatePlayer.PlayerEventListener) {
        ultimatePlayer.removePlayerEventListener(playerEventListener)
    }

    override fun removeVideoListener(videoListener: IUltimatePlayer.VideoListener) {
        ultimatePlayer.removeVideoListener(videoListener)
    }

    override fun reset() {
        ultimatePlayer.reset()
    }

    override fun seekTo(positionMs: Long) {
        ultimatePlayer.seekTo(positionMs)
    }

    @Throws(PlaybackException::class)
    override fun setMediaSource(mediaSource: MediaSource) {
        // Rejects the call before any manager or the inner player sees the source, so nothing is
        // reported or verified for it.
        if (!Util.checkVarsValid(variableProvider)) {
            throw PlaybackException(PlaybackError.KPLAYER_ERROR_NO_PID, 0, "Need setPid and setUser first!")
        }

        // 数据统计
        playDataMonitorManager.beforePlayerSetMediaSource(mediaSource)
        // 校验
        mediaSourceVerifyManager.beforePlayerSetMediaSource(mediaSource)

        // Runs after both managers, so the data report for the outgoing source is taken while the
        // inner player still holds it.
        ultimatePlayer.setMediaSource(mediaSource)
    }

    /**
     * Not part of the interface; passes the listener straight to the verification manager.
     */
    fun setMediaSourceVerifyListener(mediaSourceVerifyListener: MediaSourceVerifyListener) {
        mediaSourceVerifyManager.setMediaSourceVerifyListener(mediaSourceVerifyListener)
    }

    override fun setPlayWhenReady(playWhenReady: Boolean) {
        ultimatePlayer.setPlayWhenReady(playWhenReady)
    }

    override fun setVideoSurfaceHolder(surfaceHolder: SurfaceHolder?) {
        ultimatePlayer.setVideoSurfaceHolder(surfaceHolder)
    }

    override fun setVolume(volume: Float) {
        ultimatePlayer.setVolume(volume)
    }

    override fun stop() {
        // Reported before the inner player stops, so getCurrentPosition is read before the stop
        // takes effect.
        playDataMonitorManager.onPlayerStartStop()
        ultimatePlayer.stop()
    }

    /**
     * Posts a device activation request onto the playback thread and returns at once; failures are
     * caught and printed there, not thrown to the caller.
     */
    @VisibleForTesting
    @Throws(IOException::class)
    fun testHttp() {
        Handler(mHandlerThread.looper).post {
            try {
                val response = DeviceApi(variableProvider).activateDevice().execute()
                if (KGPlayerLog.inDebug()) {
                    KGPlayerLog.d(TAG, "testHttp activateDevice, response: $response")
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Overload taking a level and a track index, next to setVolume(Float); both only forward.
     */
    override fun setVolume(volumeLevel: Int, trackIndex: Int) {
        ultimatePlayer.setVolume(volumeLevel, trackIndex)
    }

}
