/*
 * Receives recorder lifecycle events; RecorderWrapper delivers them on its callback looper and
 * skips them while no listener is set.
 */
package app.player.source;

public interface RecorderListener {
    void onBufferingEnd();

    void onBufferingStart();

    void onBufferingUpdate(int percent);

    void onCompleted();

    void onError(int errorCode, int errorType, String message);

    void onInfo(int infoCode, int infoType, String message);

    void onInitialized();

    void onPaused();

    void onPrepared();

    void onRecording();

    void onSeekCompleted();

    void onStopped();
}
