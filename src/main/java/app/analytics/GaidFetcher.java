package app.analytics;

import android.content.Context;

import app.device.Logger2;

import com.common.common.UserAppHelper;
import com.common.route.gaid.GaidProvider;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Google advertising id: read once on a worker thread (the Play services call blocks) and kept.
 * Empty while not read, when the user limits ad tracking, or without Play services.
 */
public class GaidFetcher implements GaidProvider {
    private static final String TAG = "COM-GaidFetcher";
    private volatile String gaid = "";
    private boolean started;

    @Override
    public synchronized void initGaid() {
        final Context context = UserAppHelper.curApp();
        if (started || context == null) {
            return;
        }
        started = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    if (info != null && !info.isLimitAdTrackingEnabled() && info.getId() != null) {
                        gaid = info.getId();
                    }
                } catch (Exception e) {
                    Logger2.log(TAG, "advertising id not available: " + e.getMessage());
                }
            }
        }, "gaid-fetch").start();
    }

    @Override
    public String getGAID() {
        return gaid;
    }
}
