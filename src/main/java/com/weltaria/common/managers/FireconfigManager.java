package com.weltaria.common.managers;

/**
 * Firebase remote config module.
 */
public interface FireconfigManager {
    void init();

    String getFireConfigValue(String key);
}
