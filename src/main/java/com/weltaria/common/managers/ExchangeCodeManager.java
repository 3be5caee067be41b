package com.weltaria.common.managers;

/**
 * Optional module registered with DBTClient at launch; nothing in this app calls it directly.
 */
public interface ExchangeCodeManager {
}
