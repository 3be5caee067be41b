package com.weltaria.common.utils;

/**
 * Whether the user has opened a push message since the process started.
 */
public class PushState {
    public static volatile boolean hasReceived;
}
