/*
 * Wraps a KGKtvPlayerImpl that runs on a dedicated playback HandlerThread with the main looper
 * passed for callbacks, forwarding most IKtvPlayer calls to it unchanged. It also owns a
 * KtvPlayDataMonitorManager, notifying it before a source is set and before stopping. Construction
 * also activates the device through DeviceActivateManager. release tears down the player, the
 * monitor, the activation manager and the playback thread.
 */
package com.zaltatro.player

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import androidx.annotation.Keep
import com.zaltatro.kgplayer.KGKtvPlayerImpl
import com.zaltatro.network.IVariableProvider
import com.zaltatro.network.util.Util
import com.zaltatro.player.util.ThreadUtil

@Keep
class KtvPlayer(private val context: Context, private val variableProvider: IVariableProvider) : IKtvPlayer {

    companion object {
        private const val TAG = "KtvPlayer"
    }

    private val mMainHandler: Handler = Handler(Looper.getMainLooper())
    private val mHandlerThread = HandlerThread("UltimateKtvPlayer:playback")

    private val ktvPlayer: IKtvPlayer
    private val playDataMonitorManager: KtvPlayDataMonitorManager

    init {
        mHandlerThread.start()
        // The inner player must be assigned before the monitor is built, because the monitor
        // registers its listener through this wrapper's addPlayerEventListener, which forwards to
        // ktvPlayer.
        ktvPlayer = KGKtvPlayerImpl(context.applicationContext, mHandlerThread.looper, mMainHandler.looper)

        playDataMonitorManager = KtvPlayDataMonitorManager(variableProvider, this)
        DeviceActivateManager.getInstance(context.applicationContext, variableProvider).activate()
    }

    override fun addPlayerEventListener(ktvPlayerEventListener: IKtvPlayer.InnerKtvPlayerEventListener) {
        ktvPlayer.addPlayerEventListener(ktvPlayerEventListener)
    }

    override fun enableExtendAudioTrack(enable: Boolean) {
        ktvPlayer.enableExtendAudioTrack(enable)
    }

    override fun getCurrentPosition(): Long {
        return ktvPlayer.currentPosition
    }

    override fun getDuration(): Long {
        return ktvPlayer.duration
    }

    override fun getPlaybackState(): Int {
        return ktvPlayer.playbackState
    }

    override fun isExtendAudioTrackEnabled(): Boolean {
        return ktvPlayer.isExtendAudioTrackEnabled
    }

    override fun isPlaying(): Boolean {
        return ktvPlayer.isPlaying
    }

    override fun pause() {
        ktvPlayer.pause()
    }

    override fun play() {
        ktvPlayer.play()
    }

    override fun prepare() {
        ktvPlayer.prepare()
    }

    /**
     * Releases the inner player first, then the monitor's thread and the activation manager, and
     * last the playback thread the inner player ran on.
     */
    override fun release() {
        ktvPlayer.release()

        playDataMonitorManager.release()
        DeviceActivateManager.getInstance(context.applicationContext, variableProvider).release()
        ThreadUtil.quitHandlerThread(mHandlerThread)
    }

    override fun removePlayerEventListener(ktvPlayerEventListener: IKtvPlayer.InnerKtvPlayerEventListener) {
        ktvPlayer.removePlayerEventListener(ktvPlayerEventListener)
    }

    override fun reset() {
        ktvPlayer.reset()
    }

    override fun seekTo(positionMs: Long) {
        ktvPlayer.seekTo(positionMs)
    }

    /**
     * Throws PlaybackException with KPLAYER_ERROR_NO_PID when Util.checkVarsValid rejects the
     * provider; otherwise the monitor uploads data for the outgoing source before the inner player
     * receives the new one.
     */
    @Throws(PlaybackException::class)
    override fun setMediaSource(ktvMediaSource: KtvMediaSource) {
        // Check pid and user id
        if (!Util.checkVarsValid(variableProvider)) {
            throw PlaybackException(PlaybackError.KPLAYER_ERROR_NO_PID, 0, "Need setPid and setUser first!")
        }
        playDataMonitorManager.beforePlayerSetMediaSource(ktvMediaSource)

        ktvPlayer.setMediaSource(ktvMediaSource)
    }

    override fun setVolume(volumeLevel: Int) {
        ktvPlayer.setVolume(volumeLevel)
    }

    override fun stop() {
        // The monitor reads the current position before the inner player stops.
        playDataMonitorManager.onPlayerStartStop()

        ktvPlayer.stop()
    }
}
