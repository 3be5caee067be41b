package com.weltaria.common.managers;

/**
 * Huawei in-app messaging module.
 */
public interface HWIAMManager {
    void initSDK();
}
