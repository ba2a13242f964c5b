/*
 * Runs ShowActivity through JUnitCore from a plain main method and prints the trace of every
 * failure to standard error; the process exits with 0 only when the run succeeded.
 */
package com.valvavio.FeelMyLoveMarathi;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start: the feed stand-in, then MainActivity under Robolectric (see ShowActivity).
 * mvn -B -q test-compile exec:java   (NOT `compile`: that leaves test classes unbuilt or stale)
 */
public final class ShowMain {
    public static void main(String[] args) {
        // A value set on the command line is kept; otherwise the property is set to false before
        // JUnitCore starts Robolectric.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result result = new JUnitCore().run(ShowActivity.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        // Robolectric leaves its non-daemon main thread running: exit, or exec:java waits forever.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
