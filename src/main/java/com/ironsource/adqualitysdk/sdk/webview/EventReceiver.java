package com.ironsource.adqualitysdk.sdk.webview;

import org.json.JSONObject;

class EventReceiver
        implements JsonEventListener {
    private SessionListener owner;

    EventReceiver(SessionListener sessionListener) {
        this.owner = sessionListener;
    }

    @Override
    public void onEventReceived(JSONObject event) {
        EventBroadcaster.sendBroadcast(AdQualitySession.access$31600(this.owner.session), EventKeys.RECEIVED_EVENT, event);
    }
}
