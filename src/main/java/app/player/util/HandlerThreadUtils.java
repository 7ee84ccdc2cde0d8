package app.player.util;

import android.os.HandlerThread;

/**
 * Ends a wrapper's own playback or worker thread. The thread is null when the wrapper was given a
 * looper, and then nothing happens.
 */
public final class HandlerThreadUtils {

  private HandlerThreadUtils() {
  }

  /** Drops pending messages. */
  public static void quit(HandlerThread thread) {
    if (thread != null) {
      thread.quit();
    }
  }

  /** Lets messages already due run first. */
  public static void quitSafely(HandlerThread thread) {
    if (thread != null) {
      thread.quitSafely();
    }
  }
}
