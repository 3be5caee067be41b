/*
 * Reports retention and online-time milestones to StatisticEventTracker and BaseActivityHelper. It
 * uses SharedPreferences so that each launch-day retention event is reported at most once per
 * stored preferences.
 */
package app.daltalor;

import app.device.Logger2;
import app.device.AbTestHelper;
import app.device.PriceFormatter;

import android.content.Context;

import com.common.common.BaseActivityHelper;
import com.common.common.utils.SharedPreferencesUtil;

import java.util.Locale;

public class RetentionReporter {
    public static void reportLevelTime(int min) {
        log("上报给服务器时长累计事件：" + min);
        // For example, min 30 is sent under af_level_achieved with label "time_level_30".
        StatisticEventTracker.reportEvent("af_level_achieved", "time_level_" + min);
    }

    public static void reportRetentionDay(Context context) {
        int day = AbTestHelper.getInstance().getLaunchDays(context);
        // Day 2 gives key "dbt_user_2_day_start_key" and, if it is not yet stored as true, event
        // label "day_2_start"; Locale.ENGLISH keeps the digits ASCII.
        String key = String.format(Locale.ENGLISH, "dbt_user_%d_day_start_key", day);
        boolean isReport = PriceFormatter.toBoolean(SharedPreferencesUtil.getInstance().getString(context
                , key, String.valueOf(false)));
        if (!isReport) {
            BaseActivityHelper.onEvent("user_days",
                    String.format(Locale.ENGLISH, "day_%d_start", day));
            SharedPreferencesUtil.getInstance().setString(context, key, String.valueOf(true));
            log(String.format(Locale.ENGLISH, "Northwind事件统计上报%d日留存", day));
        } else {
            log(String.format(Locale.ENGLISH, "%d日留存已经上报", day));
        }
    }

    public static void log(String msg) {
        Logger2.logDebug("COM-COMStatisticHelper", msg);
    }
}
