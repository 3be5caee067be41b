package com.synovan.adapters;

import android.content.Context;

import sdk.AdvSdkManager;

/**
 * Starts the in-house API-ad SDK for the API ad adapters; success is reported as soon as it has
 * started.
 */
public class PlatformSdkManager extends AppBaseInitManager {

    private static PlatformSdkManager instance;

    private PlatformSdkManager() {
        TAG = "PlatformSdkManager ";
    }

    public static PlatformSdkManager getInstance() {
        if (instance == null) {
            synchronized (PlatformSdkManager.class) {
                if (instance == null) {
                    instance = new PlatformSdkManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context ctx) {
        AdvSdkManager.getInstance().initSDK(ctx);
        OnInitSuccess("");
    }
}
