package com.ironsource.adqualitysdk.sdk.webview;

class EventForwarder
        implements EventListener {
    final SessionListener listener;

    EventForwarder(SessionListener sessionListener) {
        this.listener = sessionListener;
    }

    @Override
    public void onEvent(String event) {
        TaskExecutor.execute(new EventSendTask(this, event));
    }
}
