/*
 * Implements IKtvPlayer by sending commands to a RecorderWrapper and relaying its RecorderListener
 * callbacks to registered listeners. Commands become request calls on the wrapper, and getters
 * query it, with status mapped through castState. Each callback loops over a copy-on-write
 * listener set. Errors are delivered as STATE_ERROR followed by a PlaybackException with a
 * remapped code. setMediaSource must run before the wrapper reports initialization, because that
 * callback reads the lateinit media source.
 */
package com.zaltatro.kgplayer

import android.content.Context
import android.os.Looper
import androidx.annotation.Keep
import com.zaltatro.player.IKtvPlayer
import com.zaltatro.player.KtvMediaSource
import com.zaltatro.player.PlaybackException
import com.zaltatro.player.util.KGPlayerLog
import app.player.source.RecorderListener
import app.player.source.RecorderWrapper
import java.util.concurrent.CopyOnWriteArraySet

@Keep
class KGKtvPlayerImpl (
    context:Context,
    playbackLooper: Looper,
    playStateHandlerLooper: Looper,
) : IKtvPlayer {

    companion object {
        private const val TAG: String = "KGKtvPlayerImpl"
    }

    /**
     * Iteration works on a snapshot, so a listener removed during a callback still receives that
     * callback. Adding the same listener twice keeps one entry.
     */
    private val ktvListeners: CopyOnWriteArraySet<IKtvPlayer.InnerKtvPlayerEventListener> = CopyOnWriteArraySet()
    /**
     * Assigned only in setMediaSource; onInitialized throws UninitializedPropertyAccessException
     * if it fires first.
     */
    private lateinit var currKtvMediaSource: KtvMediaSource

    // Known engine error codes pass through; any other code is shifted by 100
    private fun castErrorCode(code: Int): Int {
        // Examples: 22 maps to 122 and 24 to 124, the same as the fallback, and 9 maps to 109. The
        // remaining listed codes, including 0, are returned unchanged.
        return when (code) {
            0 -> 0
            1 -> 1
            2 -> 2
            3 -> 3
            4 -> 4
            5 -> 5
            7 -> 7
            8 -> 8
            10 -> 10
            12 -> 12
            14 -> 14
            22 -> 122
            24 -> 124
            17 -> 17
            18 -> 18
            else -> code.plus(100)
        }
    }

    private val ktvPlayStateListener = object : RecorderListener {

        // Initialization is reported as a media source change rather than as a playback state.
        override fun onInitialized() {
            for (ktvPlayerEventListener: IKtvPlayer.InnerKtvPlayerEventListener in this@KGKtvPlayerImpl.ktvListeners) {
                ktvPlayerEventListener.onMediaSourceChanged(this@KGKtvPlayerImpl.currKtvMediaSource)
            }
        }

        override fun onPrepared() {
            for (ktvPlayerEventListener: IKtvPlayer.InnerKtvPlayerEventListener in this@KGKtvPlayerImpl.ktvListeners) {
                ktvPlayerEventListener.onPlaybackStateChanged(IKtvPlayer.STATE_PREPARED)
            }
        }

        override fun onBufferingStart() {
            for (ktvPlayerEventListener: IKtvPlayer.InnerKtvPlayerEventListener in this@KGKtvPlayerImpl.ktvListeners) {
                ktvPlayerEventListener.onBufferingStart()
            }
        }

        override fun onBufferingUpdate(progress: Int) {
            for (ktvPlayerEventListener: IKtvPlayer.InnerKtvPlayerEventListener in this@KGKtvPlayerImpl.ktvListeners) {
                ktvPlayerEventListener.onBufferingUpdate(progress)
            }
        }

        override fun onBufferingEnd() {
            for (ktvPlayerEventListener: IKtvPlayer.InnerKtvPlayerEventListener in this@KGKtvPlayerImpl.ktvListeners) {
                ktvPlayerEventListener.onBufferingEnd()
            }
        }

        override fun onSeekCompleted() {
            for (ktvPlayerEventListener: IKtvPlayer.InnerKtvPlayerEventListener in this@KGKtvPlayerImpl.ktvListeners) {
                ktvPlayerEventListener.onSeekCompleted()
            }
        }

        // Recording is what this wrapper calls playing; isPlaying likewise reads isRecording.
        override fun onRecording() {
            for (ktvPlayerEventListener: IKtvPlayer.InnerKtvPlayerEventListener in this@KGKtvPlayerImpl.ktvListeners) {
                ktvPlayerEventListener.onPlaybackStateChanged(IKtvPlayer.STATE_PLAYING)
            }
        }

        override fun onPaused() {
            for (ktvPlayerEventListener: IKtvPlayer.InnerKtvPlayerEventListener in this@KGKtvPlayerImpl.ktvListeners) {
                ktvPlayerEventListener.onPlaybackStateChanged(IKtvPlayer.STATE_PAUSED)
            }
        }

        override fun onStopped() {
            for (ktvPlayerEventListener: IKtvPlayer.InnerKtvPlayerEventListener in this@KGKtvPlayerImpl.ktvListeners) {
                ktvPlayerEventListener.onPlaybackStateChanged(IKtvPlayer.STATE_STOPPED)
            }
        }

        override fun onCompleted() {
            for (ktvPlayerEventListener: IKtvPlayer.InnerKtvPlayerEventListener in this@KGKtvPlayerImpl.ktvListeners) {
                ktvPlayerEventListener.onPlaybackStateChanged(IKtvPlayer.STATE_ENDED)
            }
        }

        override fun onInfo(what: Int, extra: Int, data: String?) {
            TODO("Not yet implemented")
        }

        override fun onError(what: Int, extra: Int, msg: String?) {
            for (ktvPlayerEventListener: IKtvPlayer.InnerKtvPlayerEventListener in this@KGKtvPlayerImpl.ktvListeners) {
                ktvPlayerEventListener.onPlaybackStateChanged(IKtvPlayer.STATE_ERROR)
                // The error arrives after STATE_ERROR, with the remapped code, the raw extra
                // value, the message and no cause.
                ktvPlayerEventListener.onPlayerError(
                    PlaybackException(
                        this@KGKtvPlayerImpl.castErrorCode(what),
                        extra,
                        msg,
                        null
                    )
                )
            }
        }
    }

    /**
     * Must be declared after ktvPlayStateListener: Kotlin initializes properties in order, so an
     * earlier declaration would pass the listener before it is set.
     */
    private val kgKtvPlayer: RecorderWrapper = RecorderWrapper(context, playbackLooper, playStateHandlerLooper, ktvPlayStateListener)

    // Maps the engine's status values to the player's playback states
    private fun castState(srcState: Int): Int {
        // Examples: 2 maps to 1, 7 stays 7, and 8 maps to 6. Any unlisted value, including 0 and
        // 1, gives 0.
        return when (srcState) {
            2 -> 1
            3 -> 2
            4 -> 3
            5 -> 4
            6 -> 5
            7 -> 7
            8 -> 6
            else -> 0
        }
    }

    override fun addPlayerEventListener(ktvPlayerEventListener: IKtvPlayer.InnerKtvPlayerEventListener) {
        ktvListeners.add(ktvPlayerEventListener)
    }

    override fun enableExtendAudioTrack(enable: Boolean) {
        kgKtvPlayer.requestEnableExtendAudioTrack(enable)
    }

    override fun getCurrentPosition(): Long {
        return kgKtvPlayer.getPosition().toLong()
    }

    override fun getDuration(): Long {
        return kgKtvPlayer.getDuration().toLong()
    }

    override fun getPlaybackState(): Int {
        return castState(kgKtvPlayer.getStatus())
    }

    override fun isExtendAudioTrackEnabled(): Boolean {
        return kgKtvPlayer.isExtendTrackActive()
    }

    override fun isPlaying(): Boolean {
        return kgKtvPlayer.isRecording()
    }

    override fun pause() {
        kgKtvPlayer.requestPause()
    }

    override fun play() {
        kgKtvPlayer.requestStart()
    }

    override fun prepare() {
        kgKtvPlayer.requestPrepare()
    }

    override fun release() {
        // Listeners are cleared before release, so callbacks fired during release reach none of
        // them.
        ktvListeners.clear()
        kgKtvPlayer.waitForRelease()
    }

    override fun removePlayerEventListener(ktvPlayerEventListener: IKtvPlayer.InnerKtvPlayerEventListener) {
        ktvListeners.remove(ktvPlayerEventListener)
    }

    override fun reset() {
        kgKtvPlayer.requestReset()
    }

    override fun seekTo(positionMs: Long) {
        // toInt keeps only the low 32 bits, so positions beyond Int range wrap to a different
        // value.
        kgKtvPlayer.requestSeek(positionMs.toInt())
    }

    override fun setMediaSource(ktvMediaSource: KtvMediaSource) {
        if(KGPlayerLog.inDebug()){
            KGPlayerLog.d(TAG, "setMediaSource: ktvMediaSource = $ktvMediaSource")
        }
        // Stored before forwarding so that a later onInitialized callback can report it.
        currKtvMediaSource = ktvMediaSource
        kgKtvPlayer.setMediaSource(ktvMediaSource)
    }

    // The engine's volume level is offset by 5 from the caller's level
    override fun setVolume(volumeLevel: Int) {
        // For example, level 10 becomes 5 and level 0 becomes -5.
        kgKtvPlayer.setVolumeLevel(volumeLevel.minus(5))
    }

    override fun stop() {
        kgKtvPlayer.requestStop()
    }
}
