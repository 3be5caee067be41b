// Stand-in for the Dravivan ad SDK's com.dravivan.sdk.core.InitCallback
// (the ad network SDK cannot be had here).
package com.dravivan.sdk.core;

import com.dravivan.sdk.utils.error.InternalError;

/**
 * Stand-in for the Dravivan ad SDK's initialisation callback.
 */
public interface InitCallback {
    void onSuccess();

    void onError(InternalError error);
}
