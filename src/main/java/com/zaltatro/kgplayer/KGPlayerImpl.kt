/*
 * Adapts a KGPlayerWrapper playback core to the IUltimatePlayer interface by forwarding transport,
 * volume and position calls to it and turning its callbacks into interface events. Status
 * callbacks from the core arrive in playStateListener and the first-frame listener, which fan them
 * out to the registered event and video listener sets. Video output flows from a caller's
 * SurfaceHolder through setVideoSurfaceHolder and the holder callback into displayHolder, which
 * the core receives at once and again when a video source is set. setMediaSource must run before
 * the core reports initialization, because that callback reads the source it stores.
 */
package com.zaltatro.kgplayer

import android.content.Context
import android.net.Uri
import android.os.Looper
import android.view.SurfaceHolder
import androidx.annotation.Keep
import app.player.source.KGPlayerWrapper
import app.player.source.MediaSource2
import app.player.source.PlayerListener
import com.zaltatro.common.player.kgplayer.KGPlayer
import com.zaltatro.common.player.kugouplayer.PlayController
import com.zaltatro.player.C
import com.zaltatro.player.IUltimatePlayer
import com.zaltatro.player.MediaSource
import com.zaltatro.player.PlaybackError
import com.zaltatro.player.PlaybackException
import com.zaltatro.player.upstream.DataSpec
import com.zaltatro.player.upstream.HttpDataSource
import com.zaltatro.player.util.KGPlayerLog
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Annotated with Keep so shrinking tools leave the class and its name in place.
 */
@Keep
class KGPlayerImpl
constructor(
    context: Context,
    playbackLooper: Looper,
    playStateHandlerLooper: Looper,
    playerType: Int = IUltimatePlayer.PLAYER_TYPE_KGPLAYER
) : IUltimatePlayer {
    companion object {
        private const val TAG = "KGPlayerImpl"
    }

    // Playback core that every transport, volume and query call is forwarded to; it is built in
    // init with the state listener below.
    private val kgPlayer: KGPlayerWrapper
    // Set by setMediaSource and read by onInitialized; if the core reports initialization before
    // any source is set, reading this lateinit property throws
    // UninitializedPropertyAccessException.
    private lateinit var curMediaSource: MediaSource
    // Holder the caller supplied and that surfaceHolderCallback is registered on;
    // clearVideoSurfaceHolder compares against it.
    private var surfaceHolder: SurfaceHolder? = null
    // Holder currently handed to the core, null while no valid surface is available;
    // setMediaSource reattaches it for video sources.
    private var displayHolder: SurfaceHolder? = null
    private var ownsSurface: Boolean = false
    // Last surface size reported to video listeners, starting at 0 by 0 so a first real size is
    // always reported.
    private var surfaceWidth: Int = 0
    private var surfaceHeight: Int = 0
    // Keeps the core bound to the holder's surface as it appears, resizes and disappears; a
    // destroyed surface also reports a size of 0 by 0.
    private val surfaceHolderCallback: SurfaceHolder.Callback = object : SurfaceHolder.Callback {
        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            maybeNotifySurfaceSizeChanged(width, height)
        }

        override fun surfaceCreated(holder: SurfaceHolder) {
            setVideoSurfaceInternal(holder, false)
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            setVideoSurfaceInternal(null, false)
            maybeNotifySurfaceSizeChanged(0, 0)
        }
    }
    // Copy-on-write sets ignore duplicate registrations and iterate over a snapshot, so a listener
    // may add or remove listeners while being notified.
    private val listeners: CopyOnWriteArraySet<IUltimatePlayer.PlayerEventListener> = CopyOnWriteArraySet()
    private val videoListeners:CopyOnWriteArraySet<IUltimatePlayer.VideoListener> = CopyOnWriteArraySet()

    // Bridges core callbacks to listeners; completion, errors, pause, play, prepare and stop all
    // become onPlaybackStateChanged calls with the matching IUltimatePlayer state.
    private val playStateListener = object : PlayerListener {
        override fun onBufferingEnd() {
            listeners.forEach {
                it.onBufferingEnd()
            }

        }

        override fun onBufferingStart() {
            listeners.forEach {
                it.onBufferingStart()
            }

        }

        override fun onBufferingUpdate(percent: Int) {
            listeners.forEach {
                it.onBufferingUpdate(percent)
            }

        }

        override fun onCompleted() {
            listeners.forEach {
                it.onPlaybackStateChanged(IUltimatePlayer.STATE_ENDED)
            }

        }

        override fun onError(what: Int, extra: Int, msg: String?) {
            // Each listener gets the error state first and then the exception, before the next
            // listener is notified.
            listeners.forEach {
                it.onPlaybackStateChanged(IUltimatePlayer.STATE_ERROR)
                it.onPlayerError(
                    PlaybackException(castErrorCode(what), extra, msg, null)
                )
            }
        }

        override fun onInfo(what: Int, extra: Int) {
            TODO("Not yet implemented")
        }

        override fun onInfo2(what: Int, extra: Int, data: String?) {
            TODO("Not yet implemented")
        }

        // Reports the source most recently passed to setMediaSource as the current one.
        override fun onInitialized() {
            listeners.forEach {
                it.onMediaSourceChanged(curMediaSource)
            }
        }

        override fun onPauseWhenBuffering() {
            TODO("Not yet implemented")
        }

        override fun onPaused() {
            listeners.forEach {
                it.onPlaybackStateChanged(IUltimatePlayer.STATE_PAUSED)
            }

        }

        override fun onPlaying() {
            listeners.forEach {
                it.onPlaybackStateChanged(IUltimatePlayer.STATE_PLAYING)
            }
        }

        override fun onPrepared() {
            listeners.forEach {
                it.onPlaybackStateChanged(IUltimatePlayer.STATE_PREPARED)
            }
        }

        override fun onSeekCompleted() {
            listeners.forEach {
                it.onSeekCompleted()
            }
        }

        override fun onStopped() {
            listeners.forEach {
                it.onPlaybackStateChanged(IUltimatePlayer.STATE_STOPPED)
            }
        }

        override fun onVideoSizeChanged(width: Int, height: Int) {

            videoListeners.forEach {
                it.onVideoSizeChanged(width,height)
            }
        }

    }

    // On the first rendered frame, reads the video size from the controller, using 0 for each
    // dimension when the controller is null, and gives every video listener the size before
    // onRenderedFirstFrame.
    private val firstFrameRenderListener = PlayController.OnFirstFrameRenderListener{
        playController->
        val videoWidth = playController?.GetVideoWidth()?:0
        val videoHeight = playController?.GetVideoHeight()?:0
        videoListeners.forEach {
            it.onVideoSizeChanged(videoWidth,videoHeight)
            it.onRenderedFirstFrame()
        }
    }

    // The listener properties are declared above this block, so their initializers have already
    // run and non-null objects reach the wrapper.
    init {
        kgPlayer = KGPlayerWrapper(context, playerType, playbackLooper, playStateHandlerLooper, playStateListener)
        kgPlayer.setOnFirstFrameRenderListener(firstFrameRenderListener)

    }

    // Notifies only on a real change: a surface reported at 1080 by 1920 twice produces one
    // onSurfaceSizeChanged, and a later destroy produces one more with 0 by 0.
    private fun maybeNotifySurfaceSizeChanged(width: Int, height: Int) {
        if (width == surfaceWidth && height == surfaceHeight) {
            return
        }
        surfaceWidth = width
        surfaceHeight = height
        videoListeners.forEach {
            it.onSurfaceSizeChanged(width, height)
        }
    }

    // Unregisters the holder callback and forgets the holder, so its later surface events no
    // longer rebind the core; does nothing when no holder is set.
    private fun removeSurfaceCallbacks() {
        surfaceHolder?.apply {
            surfaceHolder?.removeCallback(surfaceHolderCallback)
            surfaceHolder = null
        }
    }

    // Hands the surface holder to the player and remembers whether this instance owns its surface
    private fun setVideoSurfaceInternal(surfaceHolder: SurfaceHolder?, ownsSurface: Boolean) {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "setVideoSurfaceInternal: surfaceHolder = $surfaceHolder, ownsSurface：$ownsSurface")
        }
        // The core is updated before displayHolder changes, so the old holder is still available
        // for the release check below.
        kgPlayer.setDisplay(surfaceHolder)
        // Release the previous surface when it is replaced and the surface is owned
        if (this.displayHolder != surfaceHolder && ownsSurface) {
            this.displayHolder?.surface?.release()
        }
        this.displayHolder = surfaceHolder
        this.ownsSurface = ownsSurface
    }

    override fun addPlayerEventListener(playerEventListener: IUltimatePlayer.PlayerEventListener) {
        listeners.add(playerEventListener)
    }

    override fun addVideoListener(videoListener: IUltimatePlayer.VideoListener) {
        videoListeners.add(videoListener)
    }

    // Detaches only when the given holder is the one currently set; null or a different holder is
    // ignored, so a stale view cannot clear a newer one.
    override fun clearVideoSurfaceHolder(surfaceHolder: SurfaceHolder?) {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "clearVideoSurfaceHolder: surfaceHolder = $surfaceHolder")
        }
        if (surfaceHolder == null || surfaceHolder != this.surfaceHolder) {
            return
        }
        setVideoSurfaceHolder(null)
    }

    override fun enableExtendAudioTrack(enable: Boolean) {
        kgPlayer.isExtendAudioTrackEnabled = enable
    }

    // The core reports buffered time, position and duration as Int values, widened here to Long.
    override fun getBufferedPosition(): Long {
        return kgPlayer.bufferedTime.toLong()
    }

    override fun getCurrentPosition(): Long {
        return kgPlayer.currentPosition.toLong()
    }

    override fun getDuration(): Long {
        return kgPlayer.durationMs.toLong()
    }

    override fun getPlaybackState(): Int {

        // Status values with no mapping report STATE_IDLE.
        return castState(kgPlayer.playStatus)
    }

    override fun isExtendAudioTrackEnabled(): Boolean {
        return kgPlayer.isExtendAudioTrackEnabled
    }

    override fun isPlaying(): Boolean {
        return kgPlayer.isPlayingNow
    }

    override fun pause() {
        kgPlayer.pause()
    }

    override fun play() {
        kgPlayer.play()
    }

    override fun prepare() {
        kgPlayer.prepare()
    }

    override fun release() {
        // Event and video listeners and the surface callback are dropped before the core is
        // released, so no playback or surface events reach them while it shuts down.
        listeners.clear()
        videoListeners.clear()
        removeSurfaceCallbacks()
        kgPlayer.release()
    }

    override fun removePlayerEventListener(playerEventListener: IUltimatePlayer.PlayerEventListener) {
        listeners.remove(playerEventListener)
    }

    override fun removeVideoListener(videoListener:  IUltimatePlayer.VideoListener) {
        videoListeners.remove(videoListener)
    }

    override fun reset() {
        kgPlayer.reset()
    }

    override fun seekTo(positionMs: Long) {
        // The Long position is narrowed with toInt, so only positions within Int range reach the
        // core unchanged.
        kgPlayer.seekTo(positionMs.toInt())
    }

    override fun setMediaSource(mediaSource: MediaSource) {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "setMediaSource: mediaSource = $mediaSource")
        }
        // Stored before the core is configured so onInitialized can hand this source to listeners.
        curMediaSource = mediaSource

        val builder = MediaSource2.Builder()
        // HTTP sources are wrapped together with a DataSpec built from the source URI with gzip
        // turned off; any other source is passed to the core as a path.
        if (mediaSource.dataSource is HttpDataSource) {
            val spec = DataSpec.Builder()
                .setUri(Uri.parse(mediaSource.uri))
                .setHttpMethod(1)
                .setAllowGzip(false)
                .build()
            builder.setDataSource(KGHttpDataSource(mediaSource.dataSource as HttpDataSource, spec))
        } else {
            builder.setPath(mediaSource.uri)
        }

        // Media type 2 is video: enable hardware decoding, keep the screen on and attach the surface
        if (mediaSource.mediaType == C.MEDIA_TYPE_MV) {
            kgPlayer.setHardwareDecode(1)
            kgPlayer.setScreenOn(true)
            // displayHolder may still be null here if no valid surface exists yet; the holder
            // callback attaches it once the surface is created.
            kgPlayer.setDisplay(displayHolder)
        }
        // Start and end positions apply to both HTTP and path sources.
        builder.setStartMs(mediaSource.startPositionMs).setEndMs(mediaSource.endPositionMs)
        kgPlayer.setMediaSource(builder.build())
    }

    override fun setPlayWhenReady(playWhenReady: Boolean) {
        kgPlayer.setAutoPlay(playWhenReady)
    }

    // The callback moves from any previous holder to the new one, so only one holder drives the
    // core at a time.
    override fun setVideoSurfaceHolder(surfaceHolder: SurfaceHolder?) {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "setVideoSurfaceHolder: surfaceHolder = $surfaceHolder")
        }
        removeSurfaceCallbacks()
        this.surfaceHolder = surfaceHolder
        if (surfaceHolder == null) {
            setVideoSurfaceInternal(null, false)
            maybeNotifySurfaceSizeChanged(0, 0)
        } else {
            surfaceHolder.addCallback(surfaceHolderCallback)
            val surface = surfaceHolder.surface
            // A holder whose surface is not valid yet leaves the core detached and reports 0 by 0
            // until surfaceCreated rebinds it.
            if (surface != null && surface.isValid) {
                setVideoSurfaceInternal(surfaceHolder, false)
                val surfaceFrame = surfaceHolder.surfaceFrame
                maybeNotifySurfaceSizeChanged(surfaceFrame.width(), surfaceFrame.height())
            } else {
                setVideoSurfaceInternal(null, false)
                maybeNotifySurfaceSizeChanged(0, 0)
            }
        }
    }


    override fun setVolume(volume: Float) {
        kgPlayer.setVolume(volume)
    }

    override fun stop() {
        kgPlayer.stop()
    }

    override fun setVolume(volumeLevel: Int, trackIndex: Int) {
        // The level is shifted down by 5 before reaching the core, so level 5 becomes 0 and level
        // 8 becomes 3 for the given track.
        kgPlayer.setTrackVolume(volumeLevel-5,trackIndex)
    }

    // Known error codes are passed on unchanged, as is any other code
    private fun castErrorCode(errorCode: Int): Int {
        // Starts from the input code, so a code matched by no branch below is returned as it came
        // in.
        var error = errorCode

        when (errorCode) {
            PlaybackError.KPLAYER_ERROR_NONE -> error = PlaybackError.KPLAYER_ERROR_NONE

            PlaybackError.KPLAYER_ERROR_NO_SUCH_FILE -> error = PlaybackError.KPLAYER_ERROR_NO_SUCH_FILE

            PlaybackError.KPLAYER_ERROR_BROKEN_FILE -> error = PlaybackError.KPLAYER_ERROR_BROKEN_FILE

            PlaybackError.KPLAYER_ERROR_NO_AUDIO -> error = PlaybackError.KPLAYER_ERROR_NO_AUDIO

            PlaybackError.KPLAYER_ERROR_DATASOURCE -> error = PlaybackError.KPLAYER_ERROR_DATASOURCE

            PlaybackError.KPLAYER_ERROR_CONNECT_FAILED -> error = PlaybackError.KPLAYER_ERROR_CONNECT_FAILED

            PlaybackError.KPLAYER_ERROR_UNKNOWN -> error = PlaybackError.KPLAYER_ERROR_UNKNOWN

            PlaybackError.KPLAYER_ERROR_INIT_RECORD_FAILED -> error = PlaybackError.KPLAYER_ERROR_INIT_RECORD_FAILED

            PlaybackError.KPLAYER_ERROR_READ_FRAME_ERROR -> error = PlaybackError.KPLAYER_ERROR_READ_FRAME_ERROR

            PlaybackError.KPLAYER_ERROR_CONVERTER_ERROR -> error = PlaybackError.KPLAYER_ERROR_CONVERTER_ERROR

            PlaybackError.KPLAYER_ERROR_NET_CONNECT_ERROR -> error = PlaybackError.KPLAYER_ERROR_NET_CONNECT_ERROR

            PlaybackError.KPLAYER_ERROR_DECODE_ERROR -> error = PlaybackError.KPLAYER_ERROR_DECODE_ERROR

            PlaybackError.KPLAYER_ERROR_INIT_FAILED -> error = PlaybackError.KPLAYER_ERROR_INIT_FAILED

            PlaybackError.KPLAYER_ERROR_OTHER_EXCEPTION -> error = PlaybackError.KPLAYER_ERROR_OTHER_EXCEPTION

            PlaybackError.KPLAYER_ERROR_DECODEC_INIT_FAILED -> error = PlaybackError.KPLAYER_ERROR_DECODEC_INIT_FAILED

            PlaybackError.KPLAYER_ERROR_CREATE_HARDWARE_DECODE_ERROR -> error = PlaybackError.KPLAYER_ERROR_CREATE_HARDWARE_DECODE_ERROR

            PlaybackError.KPLAYER_ERROR_HARDWARE_DECODE_EXCEPTION -> error = PlaybackError.KPLAYER_ERROR_HARDWARE_DECODE_EXCEPTION

            PlaybackError.KPLAYER_ERROR_HARDWARE_WAIT_SET_SURFACE_TIMEOUT -> error = PlaybackError.KPLAYER_ERROR_HARDWARE_WAIT_SET_SURFACE_TIMEOUT

            PlaybackError.KPLAYER_ERROR_INIT_AUDIO_PLAYER_FAIL -> error = PlaybackError.KPLAYER_ERROR_INIT_AUDIO_PLAYER_FAIL

            PlaybackError.KPLAYER_ERROR_HARDWARE_SURFACE_INVALID -> error = PlaybackError.KPLAYER_ERROR_HARDWARE_SURFACE_INVALID
        }

        return error
    }

    // Maps the player's internal status to the playback state values of IUltimatePlayer
    private fun castState(srcState:Int):Int{
        return when (srcState) {
            KGPlayer.STATUS_INITIALIZED -> IUltimatePlayer.STATE_INITIALIZED
            KGPlayer.STATUS_PREPARING -> IUltimatePlayer.STATE_PREPARING
            KGPlayer.STATUS_PREPARED -> IUltimatePlayer.STATE_PREPARED
            KGPlayer.STATUS_PLAYING -> IUltimatePlayer.STATE_PLAYING
            KGPlayer.STATUS_PAUSED -> IUltimatePlayer.STATE_PAUSED
            KGPlayer.STATUS_ERROR -> IUltimatePlayer.STATE_ERROR
            KGPlayer.STATUS_STOPPED -> IUltimatePlayer.STATE_STOPPED
            else -> IUltimatePlayer.STATE_IDLE
        }
    }
}
