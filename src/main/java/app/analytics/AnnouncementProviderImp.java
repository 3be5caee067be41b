/*
 * Decides whether a fetched announcement may be shown and shows it as a dialog, keeping a
 * per-announcement show history in shared preferences. When the online switch is on,
 * initInGameFirstSceneLoadEnd fetches an announcement, canShowAnnouncement checks its frequency
 * type against that history, and showAnnouncementDialog records the show time before building the
 * dialog. For type 1 it builds an ImageAnnouncementDialog at once; for type 2 it first loads a
 * picture, then builds a TextAnnouncementDialog. The history is a JSON map keyed by the
 * announcement id as a string, read anew on every check and rewritten on every save.
 */
package app.analytics;

import app.device.PriceFormatter;
import app.device.Logger2;
import announcement.RippleRenderer;
import announcement.AnnouncementRequester;
import app.announcement.dialog.AnnouncementDialog;
import app.announcement.dialog.ImageAnnouncementDialog;
import app.announcement.dialog.TextAnnouncementDialog;
import app.stats.DialogStatsTracker;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.announcement.cache.AnnouncementCacheBean;
import com.common.common.announcement.net.AnnouncementGetInfoResponse;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.announcement.AnnouncementProvider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class AnnouncementProviderImp implements AnnouncementProvider {
    private static String announcementConfigKey = "enable_announcement";
    /**
     * Holds the most recently built dialog so onConfigChanged can re-lay it out; each new show
     * replaces it.
     */
    private  AnnouncementDialog dialog;

    private String getImagePath(Activity activity, AnnouncementGetInfoResponse response) {
        log("getImagePath");
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        String result;
        // A square screen counts as vertical because width equal to height takes this branch; e.g.
        // 1080x1920 picks the vertical picture and 1920x1080 the horizontal one.
        if (screenWidth <= screenHeight) {
            result =
                    response.getData().getAnnouncementInfoDTO().getAnnouncementImgDTO().getVerticalScreenPicture();
        }else {
            result =
                    response.getData().getAnnouncementInfoDTO().getAnnouncementImgDTO().getHorizontalScreenPicture();
        }
        log("getImagePath---result:"+result);
        return result;
    }
    private boolean isTodayAlreadyShown(int id) {
        log("todayAlreadyShow---id:"+id);
        AnnouncementCacheBean cache = getCacheMap().get(id+"");
        // With no cache entry the time stays 0 (the epoch), which DateUtils.isToday reports as
        // false, so a never-shown announcement counts as not shown today.
        long time = 0;
        if (cache != null) {
            time = cache.getShowTime();
        }
        boolean result = DateUtils.isToday(time);
        log("todayAlreadyShow---result:"+result);
        return result;
    }
    private boolean isAlreadyShown(int id) {
        log("alreadyShow---id:"+id);
        // Only the key's presence matters here; the stored show time is ignored.
        boolean result = getCacheMap().containsKey(id+"");
        log("alreadyShow---result:"+result);
        return result;
    }
    private Map<String, AnnouncementCacheBean> getCacheMap() {
        log("getCacheMap");
        // Returned as-is when the preference is empty, so callers always get a mutable map even
        // with no history.
        Map<String, AnnouncementCacheBean> cacheMap = new HashMap<String, AnnouncementCacheBean>();
        String cache = SharedPreferencesUtil.getInstance().getString("announcement_cache", "");
        log("getCache---cache"+cache);
        if (!TextUtils.isEmpty(cache)) {
            Gson gson = new Gson();
            Type type = new TypeToken<Map<String, AnnouncementCacheBean>>() {}.getType();
            cacheMap = gson.fromJson(cache, type);
        }
        log("getCacheMap---result:"+ cacheMap);
        return cacheMap;
    }

    private void log(String s) {
        Logger2.log("COM-AnnouncementProvider", "Imp-" + s);
    }

    public boolean canShowAnnouncement(AnnouncementGetInfoResponse response) {
        log("canShowAnnouncement---response:" + response);
        boolean result = false;
        // Any missing level of the response yields false, so nothing is shown.
        if (response != null && response.getData() != null && response.getData().getAnnouncementInfoDTO() != null) {
            int frequency = response.getData().getAnnouncementInfoDTO().getAnnouncementFrequencyType();
            int id = response.getData().getAnnouncementInfoDTO().getId();
            // Type 1 shows every time, 2 only if never shown, 3 at most once per calendar day; any
            // other value leaves result false. E.g. type 3 last shown yesterday: isToday is false,
            // so result is true.
            switch (frequency) {
                case 1:
                    result = true;
                    break;
                case 2:
                    result = !isAlreadyShown(id);
                    break;
                case 3:
                    result = !isTodayAlreadyShown(id);
                    break;
                default:
                    break;
            }
            log("canShowAnnouncement---result:"+result);
            return result;
        }
        log("canShowAnnouncement---result:"+result);
        return false;
    }

    public void showAnnouncementDialog(AnnouncementGetInfoResponse response) {
        log("showAnnouncementDialog---response:"+response);
        if (response == null || response.getData() == null || response.getData().getAnnouncementInfoDTO() == null) {
            return;
        }
        // The show time is saved before the dialog is built or the picture loaded, so a type-2
        // announcement whose picture fails still counts as shown, and types other than 1 or 2 are
        // recorded without showing anything.
        saveAnnouncementInfo(response);
        int type = response.getData().getAnnouncementInfoDTO().getAnnouncementType();
        final Activity activity = (Activity)UserAppHelper.getInstance().getMainAct();
        // The style is looked up by name at runtime; getIdentifier returns 0 when no such style
        // exists.
        int style = activity.getResources().getIdentifier("policy_dialog_style", "style", activity.getPackageName());
        if (type == 1) {
            DialogStatsTracker.reportRequestSuccess();
            dialog = new ImageAnnouncementDialog(activity, style);
            AnnouncementDialog announcementDialog = dialog;
            announcementDialog.setAnnouncement(response);
            announcementDialog.show();
        }else if (type == 2) {
            // 下载图片
            String imagePath = getImagePath(activity, response);
            // The announcement id, as a string, is passed along with the picture path chosen for
            // the current orientation.
            AnnouncementRequester.loadImage(activity ,imagePath, response.getData().getAnnouncementInfoDTO().getId()+"", new RippleRenderer<String>() {
                @Override
                public void onSuccess(String responseImagePath) {
                    log("onSuccess:"+responseImagePath);
                    DialogStatsTracker.reportRequestSuccess();
                    // Built only after the picture loads, so the dialog can be given the loaded
                    // path through setImageName.
                    final TextAnnouncementDialog textDialog = new TextAnnouncementDialog(activity, style);
                    dialog = textDialog;
                    AnnouncementDialog announcementDialog = textDialog;
                    announcementDialog.setAnnouncement(response);
                    textDialog.setImageName(responseImagePath);
                    announcementDialog.show();
                }
                @Override
                public void onFailed(String code, String errorMsg) {
                    log("onFailed---code:" + code + ",errorMsg:" + errorMsg);
                }
            });
        }
    }

    @Override
    public void initInGameFirstSceneLoadEnd(Context context) {
        // The online value is parsed with a fallback of 0, so a missing or non-numeric value
        // leaves fetching off; only exactly 1 turns it on.
        String config = BaseActivityHelper.getOnlineConfigParams(announcementConfigKey);
        // 0：关闭（默认）  1：开启
        boolean enableDbtPerformance = PriceFormatter.toInt(config, 0) == 1;

        log("initInGameFirstSceneLoadEnd enableDbtPerformance = " + enableDbtPerformance);

        if (enableDbtPerformance) {
            AnnouncementRequester.fetchAnnouncements(context, new RippleRenderer<AnnouncementGetInfoResponse>() {
                @Override
                public void onSuccess(AnnouncementGetInfoResponse response) {
                    log("onSuccess---response:" + response.toString());
                    // The frequency check runs before showing, and showing then records the new
                    // show time.
                    if (canShowAnnouncement(response)) {
                        showAnnouncementDialog(response);
                    }
                }

                @Override
                public void onFailed(String code, String errorMsg) {
                    log("onFailed---code:" + code + ",errorMsg:" + errorMsg);
                }
            });
        }
    }

    @Override
    public void onConfigChanged() {
        // Only a dialog currently on screen is re-laid out; a dismissed or never-built one is
        // skipped.
        if (dialog != null && dialog.isShowing()) {
            dialog.layoutWindow(dialog.getContext());
        }
    }

    /**
     * Read-modify-write of the whole history: the map is reloaded, the entry for this id is
     * replaced (a repeat id overwrites its earlier show time), and the full map is re-serialized.
     * The response data and info DTO must be non-null, as there is no check here.
     */
    public void saveAnnouncementInfo(AnnouncementGetInfoResponse response) {
        log("saveAnnouncementInfo---response:"+response);
        AnnouncementCacheBean cache = new AnnouncementCacheBean();
        int id = response.getData().getAnnouncementInfoDTO().getId();
        cache.setId(id);
        cache.setType(response.getData().getAnnouncementInfoDTO().getAnnouncementFrequencyType());
        cache.setShowTime(System.currentTimeMillis());
        Map<String, AnnouncementCacheBean> cacheMap = getCacheMap();
        cacheMap.put(id+"", cache);
        Gson gson = new Gson();
        String json= gson.toJson(cacheMap);
        log("saveCache---cache:"+json);
        SharedPreferencesUtil.getInstance().setString("announcement_cache", json);
    }
}
