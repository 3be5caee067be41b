package privacy;

import android.app.Activity;
import android.content.Context;

import com.common.common.managers.PrivacyDelegate;
import com.common.route.privacy.PrivacyBaseProvider;
import com.common.route.privacy.PrivacyProvider;

import router.Router;

/**
 * Static entry to the privacy routes: may user data be collected, the policy and terms pages,
 * and the privacy dialog / confirm page of the start. With no provider routed the app has no
 * privacy gate: collection is allowed and the dialogs answer "agreed" at once.
 */
public final class ConfigGate {
    /** Result code given to a delegate when no privacy dialog is routed: go on as agreed. */
    public static final int RESULT_NO_DIALOG = 1;

    private ConfigGate() {
    }

    private static PrivacyBaseProvider base() {
        return Router.getInstance().getSingleRoute(PrivacyBaseProvider.class);
    }

    private static PrivacyProvider dialogs() {
        return Router.getInstance().getSingleRoute(PrivacyProvider.class);
    }

    /** True when user data may be collected (privacy agreed or no gate). */
    public static boolean isAllowed() {
        PrivacyBaseProvider provider = base();
        return provider == null || provider.allowCollectUserInfo();
    }

    /** Same as isAllowed, and logs the caller when collection is refused. */
    public static boolean canCollectDeviceInfo() {
        PrivacyBaseProvider provider = base();
        return provider == null || provider.isAllowCollectUserInfoNorLogError();
    }

    /** True while the occasion limits collection (e.g. the app is in the background). */
    public static boolean isRestricted() {
        PrivacyBaseProvider provider = base();
        return provider != null && provider.getOccasionLimitation();
    }

    /** Telephony ids are read only when collection is allowed and not limited right now. */
    public static boolean isTelephonyIdBlocked() {
        return !isAllowed() || isRestricted();
    }

    public static void setInBackground(boolean inBackground) {
        PrivacyBaseProvider provider = base();
        if (provider != null) {
            provider.setAppEnterBackgroundState(inBackground);
        }
    }

    /** The start has passed the privacy step: collection is allowed for this process. */
    public static void markReady() {
        PrivacyBaseProvider provider = base();
        if (provider != null) {
            provider.enableTempAlreadyAgree();
        }
    }

    public static void gotoPrivacyPolicyStatic(Activity activity) {
        PrivacyBaseProvider provider = base();
        if (provider != null) {
            provider.gotoPrivacyPolicy(activity);
        }
    }

    public static void gotoTermsServiceStatic(Activity activity) {
        PrivacyBaseProvider provider = base();
        if (provider != null) {
            provider.gotoTermsService(activity);
        }
    }

    public static void openFiling() {
        PrivacyBaseProvider provider = base();
        if (provider != null) {
            provider.gotoAppFilingGovWeb();
        }
    }

    public static boolean isShowPolicy(Context context) {
        PrivacyBaseProvider provider = base();
        return provider != null && provider.isShowPrivacy(context);
    }

    /** Shows the privacy dialog; the delegate gets 0 when the user declines and the app must close. */
    public static void showPrivacy(Activity activity, PrivacyDelegate delegate) {
        PrivacyProvider provider = dialogs();
        if (provider != null) {
            provider.showPrivacy(activity, delegate);
        } else if (delegate != null) {
            delegate.onComplete(RESULT_NO_DIALOG, "no privacy dialog");
        }
    }

    public static void enterConfirmPage(Activity activity, PrivacyDelegate delegate) {
        PrivacyProvider provider = dialogs();
        if (provider != null) {
            provider.enterConfirmPage(activity, delegate);
        } else if (delegate != null) {
            delegate.onComplete(RESULT_NO_DIALOG, "no confirm page");
        }
    }
}
