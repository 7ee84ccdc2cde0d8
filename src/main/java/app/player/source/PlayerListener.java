/*
 * Callbacks for a player's lifecycle: initialization, preparation, playback state, buffering
 * progress, seeking, completion, errors, info codes and video size changes; onInfo2 also carries a
 * message.
 */
package app.player.source;

public interface PlayerListener {
    void onBufferingEnd();

    void onBufferingStart();

    void onBufferingUpdate(int percent);

    void onCompleted();

    void onError(int errorCode, int errorType, String message);

    void onInfo(int infoCode, int infoType);

    void onInfo2(int infoCode, int infoType, String message);

    void onInitialized();

    void onPauseWhenBuffering();

    void onPaused();

    void onPlaying();

    void onPrepared();

    void onSeekCompleted();

    void onStopped();

    void onVideoSizeChanged(int width, int height);
}
