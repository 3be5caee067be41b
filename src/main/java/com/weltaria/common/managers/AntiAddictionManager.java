package com.weltaria.common.managers;

/**
 * Under-age play time check module.
 */
public interface AntiAddictionManager {
    void startUnderAgeCheck();
}
