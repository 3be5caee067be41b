package com.ironsource.adqualitysdk.sdk.webview;

import com.ironsource.adqualitysdk.sdk.ISAdQualityInitError;
import com.ironsource.adqualitysdk.sdk.ISAdQualityInitListener;

final class InitListenerForwarder
        implements ISAdQualityInitListener {
    private SessionListener owner;

    InitListenerForwarder(SessionListener sessionListener) {
        this.owner = sessionListener;
    }

    @Override
    public final void adQualitySdkInitFailed(ISAdQualityInitError error, String message) {
        AdQualitySession.access$33900(this.owner.session, error, message);
    }

    @Override
    public final void adQualitySdkInitSuccess() {
        AdQualitySession.access$31700(this.owner.session);
    }
}
