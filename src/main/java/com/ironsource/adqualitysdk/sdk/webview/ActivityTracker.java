package com.ironsource.adqualitysdk.sdk.webview;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.safedk.android.internal.partials.IronSourceVideoBridge;

import org.json.JSONException;
import org.json.JSONObject;

final class ActivityTracker implements ActivityCallbacks2 {

    final AdQualityManager manager;

    ActivityTracker(AdQualityManager manager) {
        this.manager = manager;
    }

    static JSONObject access$30900(Activity activity) {
        return buildActivityInfo(activity);
    }

    static JSONObject buildActivityInfo(Activity activity) {
        JSONObject activityInfo = IronSourceVideoBridge.jsonObjectInit();
        try {
            activityInfo.put(decodeChars(
                    6 - TextUtils.lastIndexOf("", '0', 0), (byte) (96 - TextUtils.lastIndexOf("", '0', 0)),
                    "").intern(),
                    activity.getClass().getName());
        } catch (JSONException e) {
            Logger2.error(decodeChars(
                    10 - (ViewConfiguration.getZoomControlsTimeout() < 0L ? -1 : (ViewConfiguration.getZoomControlsTimeout() == 0L ? 0 : 1)),
                    (byte) (95 + android.os.Process.getGidForName("")),
                    "").intern(),
                    decodeChars(
                            26 + (ViewConfiguration.getFadingEdgeLength() >> 16),
                            (byte) (106 + Color.red(0)),
                            "").intern());
        }
        return activityInfo;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        TaskRunner.execute(new ActivityEventTask(this, activity));
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        TaskRunner.execute(new ActivityPauseTask(this, activity));
    }

    private static char xorKey = '\u0005';
    private static char[] charTable = {};

    // Decodes an obfuscated string by looking up character pairs in a grid table.
    private static String decodeChars(int length, byte offset, String input) {
        char[] raw = input != null ? input.toCharArray() : null;
        synchronized (CharDecodeState2.lock) {
            char xor = xorKey;
            char[] result = new char[length];
            if (length % 2 != 0) {
                length--;
                result[length] = (char) (raw[length] - offset);
            }
            if (length > 1) {
                CharDecodeState2.index = 0;
                while (CharDecodeState2.index < length) {
                    CharDecodeState2.first = raw[CharDecodeState2.index];
                    CharDecodeState2.second = raw[CharDecodeState2.index + 1];
                    if (CharDecodeState2.first == CharDecodeState2.second) {
                        result[CharDecodeState2.index] = (char) (CharDecodeState2.first - offset);
                        result[CharDecodeState2.index + 1] = (char) (CharDecodeState2.second - offset);
                    } else {
                        CharDecodeState2.row1 = CharDecodeState2.first / xor;
                        CharDecodeState2.col1 = CharDecodeState2.first % xor;
                        CharDecodeState2.row2 = CharDecodeState2.second / xor;
                        CharDecodeState2.col2 = CharDecodeState2.second % xor;
                        if (CharDecodeState2.col1 == CharDecodeState2.col2) {
                            CharDecodeState2.row1 = (CharDecodeState2.row1 + xor - 1) % xor;
                            CharDecodeState2.row2 = (CharDecodeState2.row2 + xor - 1) % xor;
                            result[CharDecodeState2.index] = charTable[CharDecodeState2.row1 * xor + CharDecodeState2.col1];
                            result[CharDecodeState2.index + 1] = charTable[CharDecodeState2.row2 * xor + CharDecodeState2.col2];
                        } else if (CharDecodeState2.row1 == CharDecodeState2.row2) {
                            CharDecodeState2.col1 = (CharDecodeState2.col1 + xor - 1) % xor;
                            CharDecodeState2.col2 = (CharDecodeState2.col2 + xor - 1) % xor;
                            result[CharDecodeState2.index] = charTable[CharDecodeState2.row1 * xor + CharDecodeState2.col1];
                            result[CharDecodeState2.index + 1] = charTable[CharDecodeState2.row2 * xor + CharDecodeState2.col2];
                        } else {
                            result[CharDecodeState2.index] = charTable[CharDecodeState2.row1 * xor + CharDecodeState2.col2];
                            result[CharDecodeState2.index + 1] = charTable[CharDecodeState2.row2 * xor + CharDecodeState2.col1];
                        }
                    }
                    CharDecodeState2.index += 2;
                }
            }
            return new String(result);
        }
    }
}
