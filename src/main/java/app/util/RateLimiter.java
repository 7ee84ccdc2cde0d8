/*
 * Throttles events by comparing elapsed-realtime milliseconds against one static timestamp, which
 * every caller in the process shares.
 */
package app.util;

import android.os.SystemClock;

public class RateLimiter {
    private static final int DEFAULT_INTERVAL = 300;
    private static long lastTime;

    public static boolean isIntervalPassed() {
        return checkInterval(DEFAULT_INTERVAL, false);
    }

    public static boolean isIntervalPassedFor(long interval) {
        return checkInterval(interval, false);
    }

    public static boolean checkInterval(long interval, boolean onlyIfPassed) {
        long currentTime = SystemClock.elapsedRealtime();
        boolean passed = currentTime - lastTime > interval;
        // With onlyIfPassed false, even a rejected call restarts the window, so calls repeated
        // every 200 ms against 300 all fail. With true, only a passing call moves the timestamp.
        if (passed || !onlyIfPassed)
            lastTime = currentTime;
        return passed;
    }

    public static boolean isIntervalPassedIf(boolean onlyIfPassed) {
        return checkInterval(DEFAULT_INTERVAL, onlyIfPassed);
    }
}
