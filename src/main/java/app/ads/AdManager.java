/*
 * Caches two privacy consent flags, EEA location and personal-ads permission, runs background work
 * on a shared thread pool, and builds a close-button view that appears after a delay taken from
 * online config. Both consent getters share one cached GdprResult. Whichever getter runs first
 * asks PrivacyHelper for both flags and stores them, and from then on either getter returns the
 * stored value without querying again. The close button is returned hidden, and a main-thread
 * callback makes it visible later.
 */
package app.ads;

import app.device.PriceFormatter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.common.common.BaseActivityHelper;

import privacy.PrivacyHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdManager {
    private static AdManager instance;
    /**
     * Null until either consent getter first runs; after that it is never cleared, so consent
     * changes made later in the process are not seen here.
     */
    private GdprResult gdprReult;
    /**
     * Plain holder for the two consent flags, filled once by the getters below.
     */
    public class GdprResult{
        private boolean isLocationEea;
        private boolean isAllowPersonalAds;

        public boolean isLocationEea() {
            return isLocationEea;
        }

        public boolean isAllowPersonalAds() {
            return isAllowPersonalAds;
        }

        public void setLocationEea(boolean locationEea) {
            isLocationEea = locationEea;
        }

        public void setAllowPersonalAds(boolean allowPersonalAds) {
            isAllowPersonalAds = allowPersonalAds;
        }
    }

    /**
     * Cached pool that creates threads on demand and reuses idle ones, so startAsyncTask does not
     * run tasks one at a time.
     */
    private ExecutorService service = Executors.newCachedThreadPool();

    /**
     * The instance is checked again inside the class lock, so two threads racing on the first call
     * still share one object, and later calls skip the lock.
     */
    public static AdManager getInstance(){
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * The context is used only on the first call of either getter, to read the personal-ads flag.
     */
    public boolean isAllowPersonalAds(Context context) {
        if (gdprReult != null) {
            return gdprReult.isAllowPersonalAds();
        }
        boolean locationEea = PrivacyHelper.isLocationEea();
        boolean allowPersonalAds = PrivacyHelper.isAllowPersonalAds(context);
        gdprReult = new GdprResult();
        gdprReult.setLocationEea(locationEea);
        gdprReult.setAllowPersonalAds(allowPersonalAds);
        return gdprReult.isAllowPersonalAds();
    }

    /**
     * Same lazy fill as isAllowPersonalAds but returns the location flag, so calling either getter
     * seeds the cache for the other.
     */
    public boolean isLocationEea(Context context) {
        if (gdprReult != null) {
            return gdprReult.isLocationEea();
        }
        boolean locationEea = PrivacyHelper.isLocationEea();
        boolean allowPersonalAds = PrivacyHelper.isAllowPersonalAds(context);
        gdprReult = new GdprResult();
        gdprReult.setLocationEea(locationEea);
        gdprReult.setAllowPersonalAds(allowPersonalAds);
        return gdprReult.isLocationEea();
    }

    public ExecutorService getService() {
        return service;
    }

    /**
     * The pool is recreated if the field is null, and the runnable then runs on a pool thread, not
     * on the caller's thread.
     */
    public void startAsyncTask(Runnable runnable) {
        if (service == null) {
            service = Executors.newCachedThreadPool();
        }
        service.execute(runnable);
    }

    public ImageView getGoogleBt(Context context, boolean right){
        // inter_bt is a delay in seconds, and a value that does not parse becomes 0.
        String interBtString = BaseActivityHelper.getOnlineConfigParams("inter_bt");
        int interBt = PriceFormatter.parseInt(interBtString,0);
        AdsLogger.LogDByDebug("getOnlineConfigParams: inter_bt: " + interBt );
        // For right-side buttons, a delay of 3 s or less is raised to 3000 ms. For example,
        // inter_bt 2 gives 3000 ms with right and 2000 ms without, and 20 gives 20000 ms, which
        // the next line caps at 15000 ms.
        int k = (interBt <= 3 && right)?3000:interBt * 1000;
        if (k > 15000) k = 15000;

        AdsLogger.LogDByDebug("getOnlineConfigParams: inter_bt: " + k + "ms" );
        ImageView closeBt = new ImageView(context);
        closeBt.setVisibility(View.GONE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        // The drawable is looked up by name in the app's own package at runtime, so a drawable
        // named ic_ad_close must exist there.
        int resID = context.getResources().getIdentifier("ic_ad_close", "drawable", appInfo.packageName);
        closeBt.setImageDrawable(context.getResources().getDrawable(resID));

        // Posting to the main looper keeps the visibility change on the UI thread whatever thread
        // called this method. The caller must attach the returned view itself.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeBt.setVisibility(View.VISIBLE);
            }
        }, k);

        return closeBt;
    }
}
