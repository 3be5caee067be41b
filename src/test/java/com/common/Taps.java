package com.common;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;

/** A player's tap: it reaches a control only when the control is shown with a width and a height. */
public final class Taps {

    private Taps() {
    }

    public static void tap(View view) {
        // a player taps what the screen has drawn: let the next frame lay it out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        String name = view.toString();
        assertTrue(name + " is not shown", view.isShown());
        assertTrue(name + " shows nothing: " + view.getWidth() + "x" + view.getHeight(), view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
    }
}
