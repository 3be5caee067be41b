package com.common.route.onesignal;

import provider.ConfigCrypto;

/**
 * Push SDK contract; implementations receive no context, so initSDK takes none.
 */
public interface OneSignalProvider extends ConfigCrypto {
    String TAG = "COM-oneSignalProvider";
    void initSDK();
}
