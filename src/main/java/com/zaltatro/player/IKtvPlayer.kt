/*
 * Contract for a KTV player: callers set a KtvMediaSource, prepare, then control playback, while
 * registered InnerKtvPlayerEventListener instances receive source, state, error, buffering and
 * seek events.
 */
package com.zaltatro.player

import androidx.annotation.Keep

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention

@Keep
interface IKtvPlayer {

    fun setMediaSource(ktvMediaSource: KtvMediaSource)

    fun enableExtendAudioTrack(enable: Boolean)

    fun prepare()

    fun play()

    fun pause()

    fun stop()

    fun reset()

    fun release()

    fun seekTo(positionMs: Long)

    fun addPlayerEventListener(ktvPlayerEventListener: InnerKtvPlayerEventListener)

    fun removePlayerEventListener(ktvPlayerEventListener: InnerKtvPlayerEventListener)

    fun setVolume(volumeLevel: Int)

    fun isPlaying(): Boolean

    val playbackState: Int

    fun isExtendAudioTrackEnabled(): Boolean

    fun getCurrentPosition(): Long

    fun getDuration(): Long

    @Keep
    interface InnerKtvPlayerEventListener {

        fun onMediaSourceChanged(ktvMediaSource: KtvMediaSource)

        fun onPlaybackStateChanged(@State state: Int)

        fun onPlayerError(error: PlaybackException)

        fun onBufferingStart()

        fun onBufferingUpdate(percent: Int)

        fun onBufferingEnd()

        fun onSeekCompleted()

    }

    /**
     * State is source-retained, so it only documents Int parameters and adds no runtime check.
     */
    @MustBeDocumented
    @Keep
    @Retention(AnnotationRetention.SOURCE)
    annotation class State

    @Keep
    companion object {
        /**
         * Playback states run from STATE_IDLE 0 through STATE_ENDED 8; playbackState and
         * onPlaybackStateChanged use these values.
         */
        const val STATE_IDLE = 0
        const val STATE_INITIALIZED = 1
        const val STATE_PREPARING = 2
        const val STATE_PREPARED = 3
        const val STATE_PLAYING = 4
        const val STATE_PAUSED = 5
        const val STATE_STOPPED = 6
        const val STATE_ERROR = 7
        const val STATE_ENDED = 8
    }
}
