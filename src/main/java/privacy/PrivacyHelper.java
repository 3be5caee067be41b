package privacy;

import android.app.Activity;
import android.content.Context;

import com.common.route.privacy.GDPRProvider;
import com.common.route.privacy.NewGDPRDelegate;
import com.common.route.privacy.UmpResultListener;

import router.Router;

/**
 * Static entry to the GDPR / consent route. Without a routed GDPRProvider the user counts as
 * outside the EEA: personal ads are allowed and a requested dialog answers GDPR_NOT_EEA at once.
 */
public final class PrivacyHelper {
    /** gdprType given to the delegate when no consent dialog is routed: not an EEA user. */
    public static final int GDPR_NOT_EEA = 1;

    private PrivacyHelper() {
    }

    private static GDPRProvider provider() {
        return Router.getInstance().getSingleRoute(GDPRProvider.class);
    }

    public static void init(Context context) {
        GDPRProvider provider = provider();
        if (provider != null) {
            provider.init(context);
        }
    }

    /** The consent dialog of the start (launcher). */
    public static void showGdpr(Activity activity, NewGDPRDelegate delegate) {
        GDPRProvider provider = provider();
        if (provider != null) {
            provider.showGDPRInLauncher(activity, delegate);
        } else if (delegate != null) {
            delegate.onComplete(0, GDPR_NOT_EEA, "no consent dialog");
        }
    }

    /** The consent dialog asked for inside the app (settings, game). */
    public static void showGdpr(Context context, int requestType, String message, NewGDPRDelegate delegate) {
        GDPRProvider provider = provider();
        if (provider != null) {
            provider.showGDPRInApp(context, requestType, message, delegate);
        } else if (delegate != null) {
            delegate.onComplete(0, GDPR_NOT_EEA, "no consent dialog");
        }
    }

    public static void showDialog(Context context, int requestType, String message, NewGDPRDelegate delegate) {
        showGdpr(context, requestType, message, delegate);
    }

    public static boolean isPrivacyAccepted() {
        GDPRProvider provider = provider();
        return provider == null || provider.isAlreadyAgreedGDPR();
    }

    public static boolean isLocationEea() {
        GDPRProvider provider = provider();
        return provider != null && provider.locationInEeaOrUnknown();
    }

    /** GDPR applies to this user (EEA or unknown location): limits hold after the consent dialog. */
    public static boolean isGdprRequired(Context context) {
        return isLocationEea();
    }

    public static boolean isAllowPersonalAds(Context context) {
        GDPRProvider provider = provider();
        return provider == null || provider.isAllowShowPersonalAds(context);
    }

    public static boolean isSatisfiedGDPREngagement() {
        GDPRProvider provider = provider();
        return provider == null || provider.isSatisfiedGDPREngagement();
    }

    public static int getGdprStateCode(Context context) {
        GDPRProvider provider = provider();
        return provider != null ? provider.getGDPRStateCode(context) : 0;
    }

    public static void addUmpResultListener(UmpResultListener listener) {
        GDPRProvider provider = provider();
        if (provider != null) {
            provider.setUmpResultListener(listener);
        }
    }
}
