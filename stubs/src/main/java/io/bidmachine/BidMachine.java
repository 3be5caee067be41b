// Stand-in for BidMachine's io.bidmachine.BidMachine (the ad network SDK cannot be had here).
package io.bidmachine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for BidMachine's SDK entry point: initialisation with a source id completes on the
 * main thread; privacy flags are kept.
 */
public class BidMachine {
    private static boolean initialized;
    private static boolean subjectToGDPR;
    private static boolean consent;
    private static String consentString;
    private static boolean coppa;

    public static void initialize(Context context, final String sourceId, final InitializationCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(sourceId)) {
                    return;
                }
                initialized = true;
                if (callback != null) {
                    callback.onInitialized();
                }
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setSubjectToGDPR(boolean value) {
        subjectToGDPR = value;
    }

    public static void setConsentConfig(boolean hasConsent, String consentValue) {
        consent = hasConsent;
        consentString = consentValue;
    }

    public static void setCoppa(boolean value) {
        coppa = value;
    }

    public static boolean isCoppa() {
        return coppa;
    }
}
