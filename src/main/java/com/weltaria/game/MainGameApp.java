/*
 * Runs the base application setup, then initializes MMKV key-value storage.
 */
package com.weltaria.game;

import com.weltaria.app.base.AppUserApp;
import com.tencent.mmkv.MMKV;

public class MainGameApp extends AppUserApp {
    @Override
    public void onCreate() {
        super.onCreate();
        MMKV.initialize(this);
    }
}
