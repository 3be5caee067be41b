/*
 * Decides whether to show the age-rating notice dialog and tracks one dialog and one confirm
 * callback in static fields. The text comes from an online config value when set, otherwise from a
 * bundled asset whose _age_ placeholder is replaced by the age level; with no text the fallback
 * runs at once. showDialog stores the callback, builds and shows the dialog on the UI thread, and
 * on dismissal runs the callback and clears both fields. A dialog or callback installed later
 * overwrites the earlier one.
 */
package eldezo.ui;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.channel.ConfigPreferences;
import app.util3.SafeConverter;

import com.common.common.BaseActivityHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class EldeZoHelper {
    /**
     * Shared static state: only one pending callback and one dialog are tracked at any time.
     */
    private static EldeZoDialog.ConfirmCallback currentCallback;
    private static EldeZoDialog currentDialog;

    public static EldeZoDialog.ConfirmCallback setCallback(EldeZoDialog.ConfirmCallback callback) {
        currentCallback = callback;
        return callback;
    }


    public static EldeZoDialog setDialog(EldeZoDialog dialog) {
        currentDialog = dialog;
        return dialog;
    }

    public static EldeZoDialog.ConfirmCallback getCallback() {
        return currentCallback;
    }

    public static EldeZoDialog getDialog() {
        return currentDialog;
    }

    /**
     * 显示年龄合规弹框
     */
    public static void show(Activity activity) {
        showWithFallback(activity,null);
    }

    /**
     * 没有年龄内容的时候运行fallback
     */
    public static void showWithFallback(Activity activity, @Nullable EldeZoDialog.ConfirmCallback fallback) {
        String content = readAgeContent(activity);
        // A non-empty online tip replaces the asset text entirely, with no placeholder
        // substitution.
        String onlineTips = BaseActivityHelper.getOnlineConfigParams("underage_limit_tips");
        if(!TextUtils.isEmpty(onlineTips)){
            content = onlineTips;
        }
        if (!TextUtils.isEmpty(content)) {
            // The fallback becomes the dismissal callback, so it runs after the dialog closes or
            // immediately when there is nothing to show.
            showDialog(activity, null, content, fallback);
        } else {
            if (fallback != null) {
                fallback.onAction();
            }
        }
    }

    /**
     * 读取年龄内容
     */
    private static String readAgeContent(Activity activity) {
        try {
            // replace age text to age value
            int ageValue = getUnderageLimitLevel();

            InputStream input = activity.getAssets().open("EldeZoContent.txt");
            if (input != null) {
                String content = readStream(input);
                // The text is dropped when the level is 0 or the placeholder is absent, so level 0
                // shows nothing unless an online tip is set.
                if (ageValue == 0 || content == null || !content.contains("_age_")) {
                    input.close();
                    content = null;
                } else {
                    // E.g. level 12 turns each _age_ into 12; the pattern has no regex
                    // metacharacters.
                    content = content.replaceAll("_age_", String.valueOf(ageValue));
                }
                return content;
            } else {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static int getUnderageLimitLevel() {
        // Locally stored level, with 8 passed as the default.
        final int underageLimitLevel = ConfigPreferences.getAdsInt("UnderageLimitLevel", 8);
        int configValue = SafeConverter.parseIntOrDefault(BaseActivityHelper.getOnlineConfigParams("underage_limit_level"),-1);
        // The online value wins only when it is 0, 8, 12 or 16; e.g. "12" returns 12, while "10"
        // or anything parsing to the -1 default falls back to the stored level.
        if(configValue != -1 && (configValue == 0 || configValue == 8 || configValue == 12 || configValue == 16)){
            return configValue;
        }
        return underageLimitLevel;
    }

    public static void showDialog(final Activity activity, @Nullable final String title, @Nullable final String content, @Nullable EldeZoDialog.ConfirmCallback callback) {
        // Set on the calling thread before posting, so it is already in place when the dialog
        // appears; a second call before dismissal replaces it.
        currentCallback = callback;
        // Building the dialog touches views, so it runs on the UI thread; runOnUiThread runs it at
        // once if already there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setDialog(new EldeZoDialog(activity, title, content, new BaseAlertDialog.DismissCallback() {
                    @Override
                    public void onDismissed() {
                        // The callback is read at dismissal, so the last one stored runs, then is
                        // cleared so it fires once.
                        if (getCallback() != null) {
                            getCallback().onAction();
                            setCallback(null);
                        }
                        // Clearing the field drops the helper's hold on the closed dialog and,
                        // through it, its Activity.
                        setDialog(null);
                    }
                }));
                getDialog().show();
            }
        });
    }

    private static String readStream(InputStream stream) {
        InputStreamReader isr;
        try {
            isr = new InputStreamReader(stream, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        BufferedReader br = new BufferedReader(isr);
        // Each line gets a trailing newline, so the result always ends with one and CRLF endings
        // become LF.
        StringBuffer sb = new StringBuffer();
        String line;
        try {
            while ((line = br.readLine()) != null) {
                sb.append(line).append("\n");
            }
            // Closing here means readAgeContent's substitution branch needs no close of its own.
            stream.close();
            isr.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return sb.toString();
    }
}
