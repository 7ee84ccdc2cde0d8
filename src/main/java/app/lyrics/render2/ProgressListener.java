/*
 * Callback that receives a single long progress value per call.
 */
package app.lyrics.render2;

public interface ProgressListener {
    void onProgress(long progress);
}
