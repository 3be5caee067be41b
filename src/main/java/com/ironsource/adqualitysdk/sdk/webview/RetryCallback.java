package com.ironsource.adqualitysdk.sdk.webview;

final class RetryCallback
        implements PersistentStore.DoneCallback {
    private SessionListener owner;

    RetryCallback(SessionListener sessionListener) {
        this.owner = sessionListener;
    }

    @Override
    public final void onDone() {
        AdQualitySession.access$33500(this.owner.session);
    }
}
