package com.zaltatro.cloudplayer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The start command: runs the app under Robolectric through {@link AppConsole}, reading commands from stdin. */
public class AppMain {
    public static void main(String[] args) {
        Result r = new JUnitCore().run(AppConsole.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
