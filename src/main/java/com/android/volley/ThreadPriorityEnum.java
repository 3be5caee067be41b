package com.android.volley;

/**
 * Priorities of a RequestQueue's network threads (RequestQueue.setThreadPriority).
 */
public enum ThreadPriorityEnum {
    LOW(Thread.MIN_PRIORITY),
    NORMAL(Thread.NORM_PRIORITY),
    SLIGHT_HIGH(Thread.NORM_PRIORITY + 2),
    HIGH(Thread.MAX_PRIORITY);

    private final int priority;

    ThreadPriorityEnum(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }
}
