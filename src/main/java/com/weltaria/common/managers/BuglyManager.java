package com.weltaria.common.managers;

/**
 * Crash reporting module for caught exceptions.
 */
public interface BuglyManager {
    void postCatchedException(Throwable throwable);
}
