package com.weltaria.common.privacy;

import android.app.Activity;

import app.device.ActivityStack;

import com.common.common.managers.PrivacyDelegate;
import com.common.route.privacy.PrivacyProvider;

import privacy.ConfigGate;
import router.Router;

/**
 * The privacy dialog of the welcome flow: shows it through the routed PrivacyProvider (via
 * ConfigGate), remembers while it is on screen and tells whether the user agreed.
 */
public final class PrivacyDialogs {
    private static boolean showing = false;

    private PrivacyDialogs() {
    }

    private static PrivacyProvider provider() {
        return Router.getInstance().getSingleRoute(PrivacyProvider.class);
    }

    /** Shows the privacy dialog; the delegate gets 0 when the user declines and the app must close. */
    public static void showPrivacyDialog(Activity activity, final PrivacyDelegate delegate) {
        showing = true;
        ConfigGate.showPrivacy(activity, new PrivacyDelegate() {
            @Override
            public void onComplete(int resultCode, String message) {
                showing = false;
                if (delegate != null) {
                    delegate.onComplete(resultCode, message);
                }
            }
        });
    }

    /** The confirm page shown after the dialog. */
    public static void show(Activity activity, PrivacyDelegate delegate) {
        ConfigGate.enterConfirmPage(activity, delegate);
    }

    /** Asks for the agreement now on the top screen, unless given or already asked. */
    public static void show() {
        if (showing || isPrivacyAgreed()) {
            return;
        }
        Activity top = ActivityStack.getInstance().getTopActivity();
        if (top != null) {
            showPrivacyDialog(top, null);
        }
    }

    /** Statistics start before the welcome dialog: the agreement is asked for at this point. */
    public static void initStatistics() {
        show();
    }

    public static boolean isShowing() {
        return showing;
    }

    public static boolean isPrivacyAgreed() {
        PrivacyProvider provider = provider();
        return provider == null || provider.isAgreePrivacy();
    }

    /** After refused permissions: the next requests follow the frequency control. */
    public static void showPermissionTip() {
        PrivacyProvider provider = provider();
        if (provider != null) {
            provider.enablePermissionAlert();
        }
    }

    public static void gotoPrivacyPolicyStatic(Activity activity) {
        ConfigGate.gotoPrivacyPolicyStatic(activity);
    }
}
