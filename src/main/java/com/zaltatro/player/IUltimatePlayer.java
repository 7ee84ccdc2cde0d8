package com.zaltatro.player;

import android.view.SurfaceHolder;

import androidx.annotation.Keep;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep
public interface IUltimatePlayer {

    void addPlayerEventListener(PlayerEventListener playerEventListener);

    void removePlayerEventListener(PlayerEventListener playerEventListener);

    void addVideoListener(VideoListener videoListener);

    void removeVideoListener(VideoListener videoListener);

    void setVolume(float volume);

    /**
     * Sets an int level on one track. The float overload above takes no track index.
     */
    void setVolume(int volumeLevel, int trackIndex);

    void setVideoSurfaceHolder(SurfaceHolder surfaceHolder);

    void clearVideoSurfaceHolder(SurfaceHolder surfaceHolder);

    void setMediaSource(MediaSource mediaSource);

    void prepare();

    void play();

    void setPlayWhenReady(boolean playWhenReady);

    void pause();

    void stop();

    void reset();

    void seekTo(long positionMs);

    void release();

    void enableExtendAudioTrack(boolean enable);

    boolean isExtendAudioTrackEnabled();

    boolean isPlaying();

    /**
     * Always one of the STATE_* constants below.
     */
    @State
    int getPlaybackState();

    long getBufferedPosition();

    long getCurrentPosition();

    long getDuration();

    @Keep
    interface PlayerEventListener {

        void onMediaSourceChanged(MediaSource mediaSource);

        void onPlaybackStateChanged(@State int state);

        void onPlayerError(PlaybackException error);

        void onBufferingStart();

        void onBufferingUpdate(int percent);

        void onBufferingEnd();

        void onSeekCompleted();
    }

    @Keep
    interface VideoListener {

        void onVideoSizeChanged(int width, int height);

        void onSurfaceSizeChanged(int width, int height);

        void onRenderedFirstFrame();

    }

    /**
     * A source-only tag for STATE_* ints. Nothing checks them at compile or run time.
     */
    @Documented
    @Keep
    @Retention(RetentionPolicy.SOURCE)
    @interface State {
    }

    /**
     * Player type ids are a separate number space from STATE_*, though both start at 0.
     */
    int PLAYER_TYPE_KGPLAYER = 0;

    int PLAYER_TYPE_MEDIAPLAYER = 1;

    /**
     * States run from 0 to 8 with the same numbers as IKtvPlayer. STATE_ERROR, 7, is not the
     * last value. STATE_ENDED, 8, is.
     */
    int STATE_IDLE = 0;

    int STATE_INITIALIZED = 1;

    int STATE_PREPARING = 2;

    int STATE_PREPARED = 3;

    int STATE_PLAYING = 4;

    int STATE_PAUSED = 5;

    int STATE_STOPPED = 6;

    int STATE_ERROR = 7;

    int STATE_ENDED = 8;
}
