package com.galvevex.incolor.util;

import com.galvevex.incolor.event.JumpEvent;

/**
 * State the home activity keeps between its callbacks: whether the start-up init task has finished,
 * a jump that arrived while the activity was paused (replayed on resume), whether an unlock check is
 * due on the next resume, and the data the app was launched with.
 */
public class IntentCache {
    public static volatile boolean initFinished = false;
    public static volatile boolean initSucceeded = false;
    public static JumpEvent pendingJump;
    public static boolean needUnlockCheck = false;
    public static String launchData;
}
