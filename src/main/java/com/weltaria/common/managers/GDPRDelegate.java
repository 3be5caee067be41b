package com.weltaria.common.managers;

/**
 * Result of the consent-information request: 0 failure (or a finished activity), 1 outside the
 * EU, 2 inside the EU.
 */
public interface GDPRDelegate {
    void onComplete(int resultCode, String message);
}
