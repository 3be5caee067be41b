/*
 * Forwards ad-closed and ad-displayed callbacks to the ad listener held by the owning session. The
 * listener is looked up on every call, so one set or cleared after construction is honoured. When
 * none is set, the event is dropped.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import com.ironsource.adqualitysdk.sdk.ISAdQualityAdListener;
import com.ironsource.adqualitysdk.sdk.ISAdQualityAdType;

final class AdListenerForwarder
        implements ISAdQualityAdListener {
    /**
     * Owning session listener; its session field is where the ad listener is read from on each
     * callback.
     */
    private SessionListener owner;

    AdListenerForwarder(SessionListener sessionListener) {
        this.owner = sessionListener;
    }

    @Override
    public final void adClosed(String adId, ISAdQualityAdType adType) {
        if (AdQualitySession.access$31400(this.owner.session) != null) {
            AdQualitySession.access$31400(this.owner.session).adClosed(adId, adType);
        }
    }

    @Override
    public final void adDisplayed(String adId, ISAdQualityAdType adType) {
        if (AdQualitySession.access$31400(this.owner.session) != null) {
            AdQualitySession.access$31400(this.owner.session).adDisplayed(adId, adType);
        }
    }
}
