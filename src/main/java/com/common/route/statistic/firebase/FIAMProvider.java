/*
 * Declares a routed in-app messaging contract with setup, listener registration, triggering by
 * event name and a boolean switch for the open state.
 */
package com.common.route.statistic.firebase;

import provider.RouteProvider;

/**
 * firebase in-app-messaging injection provider
 */
public interface FIAMProvider extends RouteProvider {

    String TAG = "COM-FIAMProvider";
    void initInAppMsg();

    void triggerEvent(String eventName);

    void registerFIAMListener();

    void setInAppMsgOpenState(boolean isOpen);
}
