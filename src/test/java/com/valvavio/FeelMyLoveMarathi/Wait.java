/*
 * Polls a condition while idling the Robolectric main looper, so work that other threads post back
 * to the main thread runs while a test waits for it.
 */
package com.valvavio.FeelMyLoveMarathi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Test helper: runs the main looper while background work (Volley, the player, downloads) finishes. */
public final class Wait {
    private Wait() {
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    public static void until(String what, BooleanSupplier condition) {
        // The deadline is checked only after a failed check, so a condition that holds on the
        // first idle returns even past ten seconds. The looper is always idled at least once.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                // The 20 ms sleep gives background threads time to post before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
