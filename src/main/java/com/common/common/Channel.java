package com.common.common;

/**
 * Names of the store channels that the channel settings are compared with.
 */
public final class Channel {
    public static final String GOOGLE = "google";
    public static final String SAMSUNG = "samsung";
    public static final String AMAZON = "amazon";
    public static final String OPPO = "oppo";

    private Channel() {
    }
}
