package com.zaltatro.player

import android.view.SurfaceHolder

import androidx.annotation.Keep

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention

@Keep
interface IUltimatePlayer {

    fun addPlayerEventListener(playerEventListener: PlayerEventListener)

    fun removePlayerEventListener(playerEventListener: PlayerEventListener)

    fun addVideoListener(videoListener: VideoListener)

    fun removeVideoListener(videoListener: VideoListener)

    fun setVolume(volume: Float)

    /**
     * Sets an int level on one track. The float overload above takes no track index.
     */
    fun setVolume(volumeLevel: Int, trackIndex: Int)

    fun setVideoSurfaceHolder(surfaceHolder: SurfaceHolder?)

    fun clearVideoSurfaceHolder(surfaceHolder: SurfaceHolder?)

    fun setMediaSource(mediaSource: MediaSource)

    fun prepare()

    fun play()

    fun setPlayWhenReady(playWhenReady: Boolean)

    fun pause()

    fun stop()

    fun reset()

    fun seekTo(positionMs: Long)

    fun release()

    fun enableExtendAudioTrack(enable: Boolean)

    fun isExtendAudioTrackEnabled(): Boolean

    val isPlaying: Boolean

    /**
     * Always one of the STATE_* constants in the companion.
     */
    @get:State
    val playbackState: Int

    val bufferedPosition: Long

    val currentPosition: Long

    val duration: Long

    @Keep
    interface PlayerEventListener {

        fun onMediaSourceChanged(mediaSource: MediaSource)

        fun onPlaybackStateChanged(@State state: Int)

        fun onPlayerError(error: PlaybackException)

        fun onBufferingStart()

        fun onBufferingUpdate(percent: Int)

        fun onBufferingEnd()

        fun onSeekCompleted()
    }

    @Keep
    interface VideoListener {

        fun onVideoSizeChanged(width: Int, height: Int)

        fun onSurfaceSizeChanged(width: Int, height: Int)

        fun onRenderedFirstFrame()

    }

    /**
     * A source-only tag for STATE_* ints. Nothing checks them at compile or run time.
     */
    @MustBeDocumented
    @Keep
    @Retention(AnnotationRetention.SOURCE)
    annotation class State

    @Keep
    companion object {

        /**
         * Player type ids are a separate number space from STATE_*, though both start at 0.
         */
        const val PLAYER_TYPE_KGPLAYER = 0

        const val PLAYER_TYPE_MEDIAPLAYER = 1

        /**
         * States run from 0 to 8 with the same numbers as IKtvPlayer. STATE_ERROR, 7, is not the
         * last value. STATE_ENDED, 8, is.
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
