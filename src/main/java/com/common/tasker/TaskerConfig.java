package com.common.tasker;

/**
 * Switch of the dispatcher's own step-by-step logging.
 */
public final class TaskerConfig {
    private static volatile boolean enabled = true;

    private TaskerConfig() {
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
