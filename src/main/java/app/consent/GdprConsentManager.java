/*
 * Tracks GDPR consent through the Google User Messaging Platform in one lazily created instance.
 * requestConsentInfo starts an update guarded by a three-second timeout; the success path, the
 * failure callback and the privacy options form all reach updateConsent, which reads the IAB
 * purpose-consent string from default preferences, caches consent and an EEA flag in fields and
 * saves them to the module_gdpr_ump preferences. hasUserConsent and isLocationInEea prefer the
 * cached fields and fall back to those saved values. The static helpers let the listener classes
 * reach private members.
 */
package app.consent;

import app.daltalor.EventTracker;

import app.device.Logger2;

import app.router.PageRouter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.game.UserGameHelper;
import com.common.route.privacy.NewGDPRDelegate;
import com.common.route.privacy.UmpResultListener;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.HashMap;

public class GdprConsentManager {
    private static GdprConsentManager instance;

    /**
     * Stays null until updateConsent gets a non-null flag; while null, isLocationInEea reads the
     * saved preference.
     */
    private Boolean  locationInEur                         = null;
    /**
     * Set on each updateConsent that has a context; false only when the stored purpose-consent
     * string is exactly "0".
     */
    private Boolean  userConsent                           = null;
    private UmpResultListener resultListener;
    private String           consentString;
    /**
     * Set true by the timeout runnable; the failure and dismiss callbacks check it so they do not
     * complete the delegate a second time.
     */
    private boolean          timedOut                      = false;

    private GdprConsentManager() {
    }

    private void trackRequestDuration(double duration, boolean isSuccess) {
        HashMap<String, Object> properties = new HashMap<>(4);
        properties.put("result", isSuccess ? "success" : "fail");
        properties.put("_duration", duration);
        logDebug("properties: " + properties);
        EventTracker.newEventWithAttr("gdpr_ump_request_duration", properties, 1);
    }

    /**
     * A from of 1 is labelled launcher and every other value game; result carries the raw consent
     * string.
     */
    private void trackConsentResult(int from, String result) {
        HashMap<String, Object> properties = new HashMap<>(4);
        if (from == 1) {
            properties.put("name", "launcher");
        } else {
            properties.put("name", "game");
        }
        properties.put("result", result);
        logDebug("properties: " + properties);
        EventTracker.newEventWithAttr("gdpr_ump_result", properties, 1);
    }

    /**
     * Uses the same event name as trackConsentResult but sends only ump_show: 1 from the
     * update-success path, 2 after the privacy options form.
     */
    private void trackFormShown(int showByResult) {
        HashMap<String, Object> properties = new HashMap<>(2);
        properties.put("ump_show", showByResult);
        logDebug("properties: " + properties);
        EventTracker.newEventWithAttr("gdpr_ump_result", properties, 1);
    }

    /**
     * Does nothing without a context; a failed read leaves consent empty, and the fields are
     * updated and saved after tracking.
     */
    private void updateConsent(Boolean locationInEur, Context activity, int from) {
        String consent = "";
        if (activity != null) {
            SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(activity);
            try {
                consent = pre.getString("IABTCF_PurposeConsents", "");
            } catch (Exception ignore) {
            }
            // With from 1 the result is tracked only before any consent string was stored, and the
            // listener fires only when the flag is true; from 2 is always tracked and from 0
            // never.
            if (from == 1 && TextUtils.isEmpty(consentString)) {
                trackConsentResult(from, consent);
                if (resultListener != null && locationInEur) {
                    resultListener.onResult();
                }
            } else if (from == 2) {
                trackConsentResult(from, consent);
            }
            consentString = consent;
            // A stored "0" gives false; "1101" gives true.
            userConsent = !"0".equals(consent);
            // A null argument, as the privacy options form passes, keeps the earlier EEA flag.
            if (locationInEur != null) {
                this.locationInEur = locationInEur;
            }
            logDebug("mLocationInEUR: " + this.locationInEur + " mUserConsent: " + this.userConsent);
            // Only non-null values are written, so an unknown value leaves the saved one
            // untouched; apply writes asynchronously.
            SharedPreferences.Editor editor = activity.getSharedPreferences("module_gdpr_ump", Context.MODE_PRIVATE).edit();
            if (this.locationInEur != null) {
                editor.putBoolean("ump_is_eur", this.locationInEur);
            }
            if (this.userConsent != null) {
                editor.putBoolean("ump_user_consent", this.userConsent);
            }
            editor.apply();
        }
    }

    /**
     * Only an Activity can show the form; when it closes without error it reports ump_show 2 and
     * rereads consent with from 2, leaving the EEA flag unchanged.
     */
    public void showPrivacyOptionsForm(Context context) {
        if (context instanceof Activity) {
            UserMessagingPlatform.showPrivacyOptionsForm((Activity) context, (formError) -> {
                if (formError == null) {
                    trackFormShown(2);
                    updateConsent(null, context, 2);
                }
            });
        }
    }

    /**
     * The method is synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized GdprConsentManager getInstance() {
        if (instance == null) {
            synchronized (GdprConsentManager.class) {
                if (instance == null) {
                    instance = new GdprConsentManager();
                }
            }
        }
        return instance;
    }

    /**
     * Defaults to true with no context or no saved value; the cached field wins over the saved
     * preference.
     */
    public boolean hasUserConsent(Context activity) {
        boolean result = true;
        if (activity != null) {
            if (userConsent == null) {
                SharedPreferences pre = activity.getSharedPreferences("module_gdpr_ump", Context.MODE_PRIVATE);
                result = pre.getBoolean("ump_user_consent", true);
            } else {
                result = userConsent;
            }
        }
        return result;
    }

    /**
     * Defaults to false with no context or no saved value; the cached field wins over the saved
     * preference.
     */
    public boolean isLocationInEea(Context activity) {
        boolean inEea = false;
        if (activity != null) {
            if (locationInEur == null) {
                SharedPreferences pre = activity.getSharedPreferences("module_gdpr_ump", Context.MODE_PRIVATE);
                inEea = pre.getBoolean("ump_is_eur", false);
            } else {
                inEea = locationInEur;
            }
        }
        return inEea;
    }

    public void setResultListener(UmpResultListener resultListener) {
        this.resultListener = resultListener;
    }

    private void logDebug(String message) {
        Logger2.logDebug("UmpHelper", message);
    }

    public void requestConsentInfo(Context activity, NewGDPRDelegate delegate) {
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        Handler handler = new Handler(Looper.getMainLooper());
        // The 3000 ms main-thread timeout is posted only while PageRouter is not detached; it
        // marks the manager timed out and completes the delegate.
        if (!PageRouter.getInstance().isDetached()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    logMessage(GdprConsentManager.this, "requestTimeOut ");
                    timedOut = true;
                    delegate.onComplete(0, 0, "Timeout");
                }
            }, 3 * 1000L);
        }
        if (activity instanceof Activity) {
            long startTimeMillis = System.currentTimeMillis();
            consentInformation.requestConsentInfoUpdate((Activity) activity, params, new ConsentUpdateListener(this, handler, startTimeMillis, consentInformation, activity, delegate)
                    , new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                        public void onConsentInfoUpdateFailure(@NonNull FormError formError) {
                            logMessage(GdprConsentManager.this, "onConsentInfoUpdateFailure ");
                            // Cancels the timeout first so the runnable cannot also complete the
                            // delegate.
                            handler.removeCallbacksAndMessages(null);
                            double duration = System.currentTimeMillis() - startTimeMillis;
                            recordRequestDuration(GdprConsentManager.this, duration, false);
                            // Form availability is passed as the EEA flag with from 0, so it is
                            // cached and saved but not tracked.
                            updateConsent(consentInformation.isConsentFormAvailable(), activity, 0);
                            UserGameHelper.isRequestLocationInEeaOrUnknownCallback(isLocationInEea(activity));
                            if (!isTimedOut(GdprConsentManager.this)) {
                                delegate.onComplete(0, 0, "onConsentInfoUpdateFailure");
                            }
                        }
                    });
        } else {
            // No request was started, so the timeout is cancelled and the delegate completes
            // immediately.
            handler.removeCallbacksAndMessages(null);
            delegate.onComplete(0, 0, "Activity 为空");
        }
    }

    public static void recordRequestDuration(GdprConsentManager unused, double duration, boolean isSuccess) {
        unused.trackRequestDuration(duration, isSuccess);
    }

    public static String getConsentString(GdprConsentManager unused) {
        return unused.consentString;
    }

    public static void reportFormShown(GdprConsentManager unused, int from) {
        unused.trackFormShown(from);
    }

    public static void updateConsentFor(GdprConsentManager unused, Boolean isEEA, Context activity, int from) {
        unused.updateConsent(isEEA, activity, from);
    }

    public static void logMessage(GdprConsentManager unused, String message) {
        unused.logDebug(message);
    }

    public static boolean setTimedOut(GdprConsentManager gdprConsentManager, boolean b) {
        gdprConsentManager.timedOut = b;
        return b;
    }

    public static boolean isTimedOut(GdprConsentManager gdprConsentManager) {
        return gdprConsentManager.timedOut;
    }
}
