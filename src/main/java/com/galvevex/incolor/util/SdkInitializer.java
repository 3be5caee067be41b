package com.galvevex.incolor.util;

import com.bumptech.glide.Glide;
import com.weltaria.app.base.AppBaseApp;

/**
 * The libraries the home screens need ready: the shared network queue of the material requests
 * (made here if the application has not made it yet), and the image loader with its caches.
 */
public class SdkInitializer {

    public static void initCore() {
        sdk.SdkInitializer.init(AppBaseApp.cur());
    }

    public static void initExtras() {
        Glide.get(AppBaseApp.cur());
    }
}
