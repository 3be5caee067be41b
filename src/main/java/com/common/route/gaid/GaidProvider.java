package com.common.route.gaid;

import base.ConfigCrypto;

/**
 * Google advertising ID access. Call initGaid before relying on getGAID.
 */
public interface GaidProvider extends ConfigCrypto {

    void initGaid();

    String getGAID();
}
