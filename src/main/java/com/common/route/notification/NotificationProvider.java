/*
 * Three calls: one takes a title, one cancels by a name that may be null, and one returns a
 * boolean open state.
 */
package com.common.route.notification;

import androidx.annotation.Nullable;

import provider.RouteProvider;

public interface NotificationProvider extends RouteProvider {
    String TAG = "COM-NotificationProvider";
    void showDelayNotify(String title);

    void cancelCurNotify(@Nullable String name);

    boolean getNotifyOpenState();
}
