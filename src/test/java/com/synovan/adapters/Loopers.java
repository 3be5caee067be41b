package com.synovan.adapters;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The adapters start their requests on the ad thread pool and answer on the main thread, some after
 * a short delay: runs the main looper, 50 ms of its clock at a time, until the condition holds (or
 * five seconds have passed).
 */
final class Loopers {
    private Loopers() {
    }

    static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
    }
}
