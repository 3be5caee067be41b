/*
 * Runs when the form flow started by ConsentUpdateListener ends: it refreshes the stored consent
 * state, passes the EEA flag to UserGameHelper and completes the delegate unless the three-second
 * timeout already did.
 */
package app.consent;

import androidx.annotation.Nullable;

import com.common.game.UserGameHelper;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public class ConsentFormDismissListener implements ConsentForm.OnConsentFormDismissedListener {

    public final ConsentUpdateListener updateListener;

    public ConsentFormDismissListener(ConsentUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    @Override
    public void onConsentFormDismissed(@Nullable FormError formError) {
        GdprConsentManager.logMessage(updateListener.manager, "onConsentFormDismissed ");
        // A from value of 1 is tracked only while no consent string has been stored yet.
        GdprConsentManager.updateConsentFor(updateListener.manager, updateListener.consentInformation.isConsentFormAvailable(), updateListener.context, 1);
        UserGameHelper.isRequestLocationInEeaOrUnknownCallback(updateListener.manager.isLocationInEea(updateListener.context));
        if (!GdprConsentManager.isTimedOut(updateListener.manager)) {
            updateListener.delegate.onComplete(0, 0, "onConsentFormDismissed");
        }
    }
}
