/*
 * Handles a successful consent info request from GdprConsentManager.requestConsentInfo: it cancels
 * the pending timeout, records the request time in milliseconds, stores the consent state, reports
 * ump_show 1 when a form is available and no consent string exists yet, then loads and shows the
 * form if required. Completion of the delegate is left to ConsentFormDismissListener. The context
 * must be an Activity; requestConsentInfo only builds this listener in that case.
 */
package app.consent;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.common.route.privacy.NewGDPRDelegate;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

public class ConsentUpdateListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {

    public final ConsentInformation consentInformation;
    public final long startTimeMillis;
    public final NewGDPRDelegate delegate;

    public ConsentUpdateListener(GdprConsentManager manager, Handler handler, long startTimeMillis, ConsentInformation consentInformation, Context context, NewGDPRDelegate delegate) {
        this.manager = manager;
        this.handler = handler;
        this.startTimeMillis = startTimeMillis;
        this.consentInformation = consentInformation;
        this.context = context;
        this.delegate = delegate;
    }

    public final GdprConsentManager manager;
    public final Context context;
    public final Handler handler;

    @Override
    public void onConsentInfoUpdateSuccess() {
        GdprConsentManager.logMessage(manager, "onConsentInfoUpdateSuccess ");
        // Clears every callback on the handler, including the timeout runnable, so it cannot fire
        // after this.
        handler.removeCallbacksAndMessages(null);
        double duration = System.currentTimeMillis() - startTimeMillis;
        GdprConsentManager.recordRequestDuration(manager, duration, true);
        GdprConsentManager.updateConsentFor(manager, consentInformation.isConsentFormAvailable(), context, 0);
        if (TextUtils.isEmpty(GdprConsentManager.getConsentString(manager)) && consentInformation.isConsentFormAvailable()) {
            if (context != null && !((Activity) context).isFinishing()) {
                GdprConsentManager.reportFormShown(manager, 1);
            }
        }
        UserMessagingPlatform.loadAndShowConsentFormIfRequired((Activity) context, new ConsentFormDismissListener(this));
    }
}
