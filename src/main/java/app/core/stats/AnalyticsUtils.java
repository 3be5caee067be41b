package app.core.stats;

import android.content.Context;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;

import java.util.HashMap;

/**
 * The app's analytics calls: pages shown, events with their parameters, and the player's launch
 * counts that the events carry.
 */
public class AnalyticsUtils {

    public static void trackPage(String page) {
        BaseActivityHelper.onPageStart(page);
    }

    public static void trackEvent(String eventId, HashMap<String, Object> params) {
        BaseActivityHelper.onNewEvent(eventId, params);
    }

    public static void logEvent(String eventId, HashMap<String, Object> params) {
        BaseActivityHelper.onNewEvent(eventId, params);
    }

    public static void logEvent(Context context, String eventId, String label) {
        BaseActivityHelper.onEvent(eventId, label);
    }

    /** Readies the analytics of the home screen: old players are told apart from new ones. */
    public static void initAnalytics() {
        gamesdk.Analytics.checkOldUser();
    }

    /** Builds of a channel other than A2AB2B time the home page from its creation on. */
    public static void initForNonA2ab2b() {
        trackPage("GameHome");
    }

    /** Before the privacy terms are agreed, only the statistics' pre-initialisation may run. */
    public static void preInit() {
        app.daltalor.NdStatisticHelper.preInit(UserAppHelper.curApp());
    }

    /** Whether back on a home tab asks through the exit dialog: when the channel's pay module handles the exit. */
    public static boolean shouldShowExitDialog() {
        return com.common.ad.PayManagerTemplate.getInstance().supportExit();
    }

    /** Asks the player, on the home screen, whether to leave the game. */
    public static void showExitDialog(com.common.game.MainGameAct act) {
        act.showExitGame();
    }

    /** On how many days the app has been launched. */
    public static int getActiveDays() {
        return BaseActivityHelper.getLauncherDays(UserAppHelper.curApp());
    }

    /** How many times the app has been launched. */
    public static int getOpenCount() {
        return BaseActivityHelper.getUserLauncherCount();
    }
}
