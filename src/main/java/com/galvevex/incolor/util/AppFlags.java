package com.galvevex.incolor.util;

import com.weltaria.app.base.AppBaseApp;
import com.weltaria.common.privacy.PrivacyDialogs;

import app.bridge.AdManager;
import app.zalrador.ClickGuard;
import app.zalrador.FeatureFlags;

/**
 * Switches the home activity reads: privacy consent, reminders, the extra picture list and
 * subscriptions.
 */
public class AppFlags {

    public static boolean isPrivacyAgreed() {
        return PrivacyDialogs.isPrivacyAgreed();
    }

    /** Reminders follow the notification switch. */
    public static boolean isReminderEnabled() {
        return FeatureFlags.allowNotification();
    }

    /** The extra asset list is off unless the online config turns it on. */
    public static boolean isSexPngEnabled() {
        return "1".equals(AdManager.getOnlineConfig(AppBaseApp.cur(), "OpenSexPngs", "0").trim());
    }

    public static boolean isSubscriptionEnabled() {
        return ClickGuard.isSubscribeEnabled();
    }
}
