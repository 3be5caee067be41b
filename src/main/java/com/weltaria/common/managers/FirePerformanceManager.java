package com.weltaria.common.managers;

/**
 * Firebase performance module: traces of named steps.
 */
public interface FirePerformanceManager {
    void init();

    void startTrace(String name);
}
