// Stand-in for InMobi's com.inmobi.sdk.InMobiSdk (the ad network SDK cannot be had here).
package com.inmobi.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Map;

/**
 * Stand-in for the InMobi SDK entry point: initialisation with an account id completes on the main
 * thread; the bid token describes the extras it is asked for.
 */
public class InMobiSdk {
    public enum LogLevel {
        NONE,
        ERROR,
        DEBUG
    }

    public interface SdkInitializationListener {
        /**
         * Null on success.
         */
        void onInitializationComplete(Error error);
    }

    private static boolean initialized;
    private static boolean ageRestricted;
    private static JSONObject consent;
    private static LogLevel logLevel = LogLevel.NONE;

    public static void init(Context context, final String accountId, JSONObject consentObject, final SdkInitializationListener listener) {
        consent = consentObject;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Error error = null;
                if (TextUtils.isEmpty(accountId)) {
                    error = new Error("Account id cannot be empty");
                } else {
                    initialized = true;
                }
                if (listener != null) {
                    listener.onInitializationComplete(error);
                }
            }
        });
    }

    public static boolean isSDKInitialized() {
        return initialized;
    }

    public static void updateGDPRConsent(JSONObject consentObject) {
        consent = consentObject;
    }

    public static JSONObject getConsent() {
        return consent;
    }

    public static void setIsAgeRestricted(boolean restricted) {
        ageRestricted = restricted;
    }

    public static boolean isAgeRestricted() {
        return ageRestricted;
    }

    public static void setLogLevel(LogLevel level) {
        logLevel = level;
    }

    public static String getToken(Map<String, String> extras, String keywords) {
        if (!initialized) {
            return null;
        }
        StringBuilder token = new StringBuilder("inmobi-token");
        if (extras != null) {
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                token.append(';').append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return token.toString();
    }
}
