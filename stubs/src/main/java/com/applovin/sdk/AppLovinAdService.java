// Stand-in for AppLovin / AppLovin MAX's com.applovin.sdk.AppLovinAdService
// (the ad network SDK cannot be had here).
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for AppLovin's zone ad service: a zone load is filled on the main thread; an empty zone
 * id fails with no fill.
 */
public class AppLovinAdService {
    public static final int NO_FILL = 204;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void loadNextAdForZoneId(final String zoneId, final AppLovinAdLoadListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(zoneId)) {
                    listener.failedToReceiveAd(NO_FILL);
                } else {
                    listener.adReceived(new ZoneAd(zoneId, AppLovinAdSize.INTERSTITIAL));
                }
            }
        });
    }

    static class ZoneAd implements AppLovinAd {
        private static long nextId = 1;
        private final String zoneId;
        private final AppLovinAdSize size;
        private final long id;

        ZoneAd(String zoneId, AppLovinAdSize size) {
            this.zoneId = zoneId;
            this.size = size;
            synchronized (ZoneAd.class) {
                this.id = nextId++;
            }
        }

        @Override
        public String getZoneId() {
            return zoneId;
        }

        @Override
        public long getAdIdNumber() {
            return id;
        }

        @Override
        public AppLovinAdSize getSize() {
            return size;
        }
    }
}
