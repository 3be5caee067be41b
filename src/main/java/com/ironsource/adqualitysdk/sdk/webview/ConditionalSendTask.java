package com.ironsource.adqualitysdk.sdk.webview;

final class ConditionalSendTask
        extends Task2 {
    final SendRequest request;

    ConditionalSendTask(SendRequest sendRequest) {
        this.request = sendRequest;
    }

    @Override
    public final void doWork() {
        if (this.request.enabled) {
            AdQualitySession.access$31900(this.request.session).dispatchTask(this.request.eventName, new EncodedSendTask(this));
        }
    }
}
