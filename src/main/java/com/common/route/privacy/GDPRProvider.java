/*
 * Most calls are boolean queries about consent and EEA location, several of them taking a Context.
 * The two show calls report through NewGDPRDelegate, and getGDPRStateCode returns the state as an
 * int.
 */
package com.common.route.privacy;

import android.content.Context;

import provider.RouteProvider;

public interface GDPRProvider extends RouteProvider {
    String TAG = "GDPRProvider";

    void init(Context context);

    boolean isAllowShowPersonalAds(Context context);

    boolean canCollectDataInEEA(Context context);

    boolean canUsePrivacyDataInEEA(Context context);

    boolean isShowingGDPRDialog();

    boolean isSatisfiedGDPREngagement();

    boolean isUseUmp();

    boolean locationInEeaOrUnknown();

    boolean isAlreadyAgreedGDPR();

    /**
     * Takes a group id and a url beyond what showGDPRInLauncher takes; both report to a per-call
     * delegate.
     */
    void showGDPRInApp(Context context, int groupId, String url, NewGDPRDelegate delegate);

    void showGDPRInLauncher(Context context, NewGDPRDelegate delegate);

    /**
     * Takes a listener once rather than a delegate on each call.
     */
    void setUmpResultListener(UmpResultListener listener);

    int getGDPRStateCode(Context context);
}
