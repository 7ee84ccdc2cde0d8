package com.zaltatro.player;

import androidx.annotation.Keep;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep
public interface IKtvPlayer {

    void setMediaSource(KtvMediaSource ktvMediaSource);

    void enableExtendAudioTrack(boolean enable);

    void prepare();

    void play();

    void pause();

    void stop();

    void reset();

    void release();

    void seekTo(long positionMs);

    void addPlayerEventListener(InnerKtvPlayerEventListener ktvPlayerEventListener);

    void removePlayerEventListener(InnerKtvPlayerEventListener ktvPlayerEventListener);

    void setVolume(int volumeLevel);

    boolean isPlaying();

    int getPlaybackState();

    boolean isExtendAudioTrackEnabled();

    long getCurrentPosition();

    long getDuration();

    @Keep
    interface InnerKtvPlayerEventListener {

        void onMediaSourceChanged(KtvMediaSource ktvMediaSource);

        /**
         * state is one of the STATE_* values below.
         */
        void onPlaybackStateChanged(@State int state);

        void onPlayerError(PlaybackException error);

        void onBufferingStart();

        void onBufferingUpdate(int percent);

        void onBufferingEnd();

        void onSeekCompleted();

    }

    /**
     * A source-only tag for STATE_* ints. Nothing checks the values at compile or run time.
     */
    @Documented
    @Keep
    @Retention(RetentionPolicy.SOURCE)
    @interface State {
    }

    /**
     * These values match IUltimatePlayer's STATE_* constants one for one, so a state can pass
     * between the two players unchanged.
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
