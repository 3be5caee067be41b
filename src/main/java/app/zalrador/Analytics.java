package app.zalrador;

import com.galvevex.incolor.entity.SourceItemEntity;

import java.util.HashMap;

/**
 * The colouring app's statistics: screens opened, buttons used, diamonds and tools gained or spent,
 * and the play of each picture. Each event is sent through the SDK's gamesdk.Analytics with the
 * picture's id when there is one.
 */
public class Analytics {

    /** Diamonds, tips and other currencies, by the type numbers the callers pass (101 = diamonds). */
    private static final String K_TYPE = "type";

    private static HashMap<String, Object> params(SourceItemEntity item) {
        HashMap<String, Object> params = new HashMap<>();
        if (item != null) {
            params.put("item_id", item.getId());
            if (item.getMaterialName() != null) {
                params.put("material", item.getMaterialName());
            }
        }
        return params;
    }

    private static void send(String eventId, HashMap<String, Object> params) {
        gamesdk.Analytics.reportEvent(eventId, params);
    }

    // ----- screens -----

    public static void reportUiOpen(SourceItemEntity item, String uiName, String lastUiName) {
        HashMap<String, Object> params = params(item);
        params.put("ui_name", uiName);
        params.put("last_ui", lastUiName == null ? "" : lastUiName);
        send("ui_open", params);
    }

    // ----- buttons and actions -----

    public static void reportElementUse(SourceItemEntity item, String element) {
        HashMap<String, Object> params = params(item);
        params.put("click", element);
        send("view_click", params);
    }

    public static void trackEvent(SourceItemEntity item, String element) {
        reportElementUse(item, element);
    }

    public static void logEvent(SourceItemEntity item, String element) {
        reportElementUse(item, element);
    }

    public static void logEvent(SourceItemEntity item, String eventId, String value) {
        HashMap<String, Object> params = params(item);
        params.put("value", value == null ? "" : value);
        send(eventId, params);
    }

    public static void trackEvent(SourceItemEntity item, String eventId, String value) {
        logEvent(item, eventId, value);
    }

    public static void trackEvent(String eventId, String value) {
        logEvent(null, eventId, value);
    }

    // ----- currencies (type 101 = diamonds) -----

    private static void currency(String eventId, SourceItemEntity item, int type, int count, int balance, String reason) {
        HashMap<String, Object> params = params(item);
        params.put(K_TYPE, type);
        params.put("count", count);
        params.put("balance", balance);
        params.put("reason", reason == null ? "" : reason);
        send(eventId, params);
    }

    /** A currency gained. */
    public static void reportItemGetDetailed(SourceItemEntity item, int type, int count, int balance, String reason) {
        currency("item_get", item, type, count, balance, reason);
    }

    public static void logEvent(SourceItemEntity item, int type, int count, int balance) {
        reportItemGetDetailed(item, type, count, balance, "");
    }

    public static void reportItemGetNamed(SourceItemEntity item, int type, String name) {
        reportItemGetDetailed(item, type, 1, 0, name);
    }

    public static void logGrant(SourceItemEntity item, int type, String reason) {
        reportItemGetDetailed(item, type, 1, 0, reason);
    }

    /** A currency spent. */
    public static void logConsume(SourceItemEntity item, int type, int count, int balance, String reason) {
        currency("item_consume", item, type, count, balance, reason);
    }

    public static void logDiamondConsume(SourceItemEntity item, int type, int count, int balance) {
        logConsume(item, type, count, balance, "");
    }

    // ----- painting -----

    /** A tool used on a picture: 1 = tip, 2 = auto paint. */
    public static void logToolUse(SourceItemEntity item, int tool) {
        HashMap<String, Object> params = params(item);
        params.put("tool", tool);
        send("tool_use", params);
    }

    public static void logStep(SourceItemEntity item, int step) {
        HashMap<String, Object> params = params(item);
        params.put("step", step);
        send("finish_step", params);
    }

    public static void markStart(SourceItemEntity item) {
        send("coloring_open", params(item));
    }

    public static void logPaintStart(SourceItemEntity item) {
        send("paint_start", params(item));
    }

    public static void logPaintProgress(SourceItemEntity item) {
        send("paint_continue", params(item));
    }

    public static void reportComplete(SourceItemEntity item) {
        send("paint_complete", params(item));
    }

    public static void reportLoadOver(SourceItemEntity item, long millis) {
        HashMap<String, Object> params = params(item);
        params.put("time", millis);
        send("load_over", params);
    }

    public static void reportLoadFail(SourceItemEntity item, long millis) {
        HashMap<String, Object> params = params(item);
        params.put("time", millis);
        send("load_fail", params);
    }

    public static void reportLevelGaming(SourceItemEntity item, long seconds) {
        HashMap<String, Object> params = params(item);
        params.put("seconds", seconds);
        send("level_gaming", params);
    }

    /** progress in thousandths of the picture. */
    public static void reportGameProgress(SourceItemEntity item, int progress, long seconds) {
        HashMap<String, Object> params = params(item);
        params.put("progress", progress);
        params.put("seconds", seconds);
        send("game_progress", params);
    }

    public static void addGameTime(SourceItemEntity item, long seconds) {
        HashMap<String, Object> params = params(item);
        params.put("seconds", seconds);
        send("game_time", params);
    }

    // ----- rewarded videos -----

    private static void video(String eventId, SourceItemEntity type, String videoName) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("video", videoName == null ? "" : videoName);
        if (type != null && type.getMaterialName() != null) {
            params.put("resource", type.getMaterialName());
        }
        send(eventId, params);
    }

    public static void logVideoOpen(SourceItemEntity type, String videoName) {
        video("video_open", type, videoName);
    }

    public static void logVideoClose(SourceItemEntity type, String videoName) {
        video("video_close", type, videoName);
    }

    public static void logVideoReward(SourceItemEntity type, String videoName) {
        video("video_reward", type, videoName);
    }

    public static void logVideoFailure(SourceItemEntity type, String videoName) {
        video("video_fail", type, videoName);
    }
}
