package com.weltaria.common.managers;

/**
 * Reward channel module.
 */
public interface WangZhuanChannelManager {
    String getWZChannel();
}
