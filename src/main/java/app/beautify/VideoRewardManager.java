/*
 * Singleton that runs rewarded and interstitial video ads and remembers which videos the user has
 * unlocked. The ad methods return at once, or answer false, until enable() is called. playVideo
 * logs the click, then loadVideoAd asks AdManager whether a video is ready. VideoRewardCallback
 * turns a ready answer into requestVideoAd, whose ShowCallback converts the show result into 1 or
 * 0, and VideoRewardResultListener logs that value and passes it to the caller. With vipUnlocked
 * set, playVideo, loadVideoAd, requestVideoAd and isVideoReady answer success without showing an
 * ad. Unlocked video names are stored as a JSON map in CacheStore and cached after the first read.
 */
package app.beautify;

import android.app.Activity;
import android.text.TextUtils;

import com.com.comtask.ComTaskGroup;
import com.com.comtask.TaskStateManager;
import com.common.game.GameActHelper;
import com.google.gson.Gson;
import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.entity.SourceItemEntity;

import app.callback2.RewardCallback;
import app.callback2.ShowCallback;
import app.listeners.ResultCallback;
import app.bridge.AdManager;
import bus.AdRegistry;
import app.zalrador.Analytics;
import app.zalrador.CacheStore;
import app.zalrador.ClickGuard;
import app.zalrador.ConfigHolder;
import app.zalrador.FeatureFlags;
import app.model.util.RewardEvent;
import app.model.util.VideoListEvent;
import app.zalrador.Prefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VideoRewardManager {
    private static VideoRewardManager instance;
    /**
     * Static, so it affects every caller. It is separate from ClickGuard.isVipUser, which the
     * unlock, interstitial and dialog methods check instead.
     */
    public static boolean vipUnlocked = false;
    /**
     * Set once a loadVideoAd answer has been delivered and reset by each new loadVideoAd, so one
     * load forwards at most one answer.
     */
    public boolean callbackDone = false;
    /**
     * Holds the ShowCallback of each shown reward video until that show reports 0 or 1. Removing
     * the entry is what keeps later reports for that show from reaching the listener again.
     */
    public Map<ShowCallback, ResultCallback<Integer>> pendingCallbacks = new HashMap<>();
    private boolean enabled = false;
    // 缓存变量
    public Map<String, Integer> unlockedVideos; // videoName -> unlockStatus

    private VideoRewardManager() {
    }

    public static VideoRewardManager getInstance() {
        if (instance == null) {
            synchronized (VideoRewardManager.class) {
                if (instance == null) {
                    instance = new VideoRewardManager();
                }
            }
        }
        return instance;
    }

    /**
     * VideoRewardResultListener calls reportOpen on 0, reportFailure on every result, reportReward
     * on 1 and reportClose on 2. VideoRewardCallback calls reportClose when no video is ready.
     */
    void reportOpen(SourceItemEntity type, String videoName, String gameName, String modelName) {
        Analytics.logVideoOpen(type, videoName);
    }

    void reportFailure(SourceItemEntity type, String videoName, String gameName, String modelName) {
        Analytics.logVideoFailure(type, videoName);
    }

    void reportReward(SourceItemEntity type, String videoName, String gameName, String modelName) {
        Analytics.logVideoReward(type, videoName);
    }

    void reportClose(SourceItemEntity type, String videoName, String gameName, String modelName) {
        Analytics.logVideoClose(type, videoName);
    }

    public void showVideoAd(SourceItemEntity type, Activity activity, String gameName, ResultCallback<Integer> callback) {
        // The gameName argument becomes the videoName of playVideo, and the literal "1" fills both
        // gameName and modelName.
        playVideo(type, activity, gameName, "1", "1", callback);
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    // ==== 视频广告相关方法 ====

    /**
     * 尝试解锁一次
     */
    public boolean tryUnlockOnce(String videoName) {
        if (!enabled) return false;
        if (ClickGuard.isVipUser()) {
            return false;
        }
        // Reached only when enabled and the user is not VIP. The first such show may set
        // ConfigHolder.firstShowType to 1.
        AdManager.showInterstitialAd(videoName);
        recordFirstShow(1);
        return true;
    }

    /**
     * 请求播放视频广告
     */
    public void requestVideoAd(Activity activity, ResultCallback<Integer> listener) {
        if (!enabled) return;
        // pendingCallbacks is public and may have been set to null from outside.
        if (pendingCallbacks == null) pendingCallbacks = new HashMap<>();
        if (vipUnlocked) {
            listener.onResult(1); // 已解锁，直接回调
            return;
        }
        ShowCallback loadListener = new ShowCallback() {

            @Override
            public void onIndex(final int result) {
                // 只回调一次
                if (!pendingCallbacks.containsKey(this)) {
                    return;
                }
                ResultCallback<Integer> safeCallback = pendingCallbacks.get(this);
                if (safeCallback != null) {
                    // Results other than 0 and 1 leave the entry and the listener untouched, so a
                    // later 0 or 1 for the same show is still delivered.
                    if (result == 0) {
                        // success
                        safeCallback.onResult(1); // 1 for success
                        pendingCallbacks.remove(this);
                    } else if (result == 1) {
                        // failed
                        safeCallback.onResult(0); // 0 for failure
                        pendingCallbacks.remove(this);
                    }
                }
            }
        };
        // Registered before showRewardVideo, so a result reported during that call already finds
        // its listener.
        pendingCallbacks.put(loadListener, listener);
        AdManager.showRewardVideo(activity, 1, loadListener);
    }

    /**
     * 检查视频广告是否已加载
     */
    public boolean isVideoReady() {
        if (!enabled) return false;
        if (vipUnlocked) return true;
        // With vipUnlocked it reports ready without asking GameActHelper.
        return GameActHelper.isVideoReadyStatic();
    }

    /**
     * 播放视频广告
     */
    public void playVideo(SourceItemEntity type, Activity activity, String videoName, String gameName, String modelName, ResultCallback<Integer> resultListener) {
        if (!enabled) return;
        // Click tracking runs before the vipUnlocked check, so it is logged whether or not an ad
        // is shown.
        HashMap<String, Object> params = new HashMap<>();
        params.put("video_name", videoName);
        params.put("game_name", gameName);
        AdManager.trackEvent("video_click", params);
        GameActHelper.trackVideoStatic(3);
        if (vipUnlocked) {
            resultListener.onResult(1); // 1 for reward
            if (FeatureFlags.isTaskEnabled()) {
                // Adds one to the show_video_num task progress; a non-empty list of affected tasks
                // is posted as a VideoListEvent.
                ArrayList<ComTaskGroup.ComTaskBean> list = TaskStateManager.getInstance().addProgress(AppBaseApp.cur(), 1, "show_video_num");
                if (!list.isEmpty()) {
                    AdRegistry.getInstance().post(new VideoListEvent(list));
                }
            }
            return;
        }
        loadVideoAd(new VideoRewardCallback(this, activity, type, videoName, gameName, modelName, resultListener));
    }

    /**
     * 检查是否解锁
     */
    public boolean isUnlocked(String videoName, int unlockStatus) {
        // Only status 1 needs unlocking: isUnlocked("a", 0) is true, while isUnlocked("a", 1) is
        // true only for VIP users or after markUnlocked("a").
        if (unlockStatus == 1) {
            if (ClickGuard.isVipUser()) {
                return true;
            }
            Map<String, Integer> unlocked = getUnlockedMap();
            return unlocked.containsKey(videoName);
        }
        return true; // unlockStatus != 1 时无需解锁
    }

    /**
     * 标记为已解锁
     */
    public void markUnlocked(String videoName) {
        Map<String, Integer> unlocked = getUnlockedMap();
        // Writes the whole cached map back to CacheStore on each call, for example {"a":1,"b":1}
        // after unlocking a and b.
        unlocked.put(videoName, 1);
        CacheStore.setString("SP_KEY_VIDEO_UNLOCKS", new Gson().toJson(unlocked));
    }

    /**
     * 保存首次展示记录
     */
    private void recordFirstShow(int max) {
        // The RewardEvent is posted only while the AdMoreDialogManyShow counter is still 0 and
        // firstShowType is unset; once firstShowType is set, later calls skip this while it stays
        // non-null.
        int showCount = (int) Prefs.get("AdMoreDialogManyShow", 0);
        if (showCount == 0 && ConfigHolder.firstShowType == null) {
            ConfigHolder.firstShowType = max;
            AdRegistry.getInstance().post(new RewardEvent());
        }
    }

    // ==== 私有缓存和工具方法 ====

    /**
     * 显示"更多视频"对话框
     */
    public void showMoreDialog(Activity activity) {
        if (!enabled) return;
        if (ClickGuard.isVipUser()) {
            return;
        }
        AdManager.showDialogAd(1, true, 0);
    }

    /**
     * 清理视频状态
     */
    public void clearVideoState() {
        AdManager.clearVideo();
    }

    public Map<String, Integer> getUnlockedMap() {
        // Returns the same cached map object on every call, so a put in markUnlocked is seen by
        // isUnlocked at once. A missing or empty JSON string starts an empty map.
        if (unlockedVideos != null) return unlockedVideos;
        String json = CacheStore.getString("SP_KEY_VIDEO_UNLOCKS", "");
        if (!TextUtils.isEmpty(json)) {
            unlockedVideos = new Gson().fromJson(json, new com.google.gson.reflect.TypeToken<Map<String, Integer>>() {
            }.getType());
        } else {
            unlockedVideos = new HashMap<>();
        }
        return unlockedVideos;

    }

    /**
     * 加载视频广告，结果通过回调返回
     */
    public void loadVideoAd(ResultCallback<Integer> callback) {
        if (!enabled) return;
        // Reset before each request. With vipUnlocked set, the answer 2 is the value
        // VideoRewardCallback treats as ready.
        callbackDone = false;
        if (vipUnlocked) {
            callback.onResult(2); // 已解锁，直接成功
            return;
        }
        AdManager.checkVideoReady(new RewardCallback() {
            @Override
            public void onIndex(final int s) {
                // Forwards only the first answer for this load; later ones are dropped.
                if (!callbackDone) {
                    callbackDone = true;
                    callback.onResult(s);
                }
                callbackDone = true;
            }
        });
    }

    /**
     * 记录展示次数
     */
    public void trackVideoPlay() {
        if (!enabled) return;
        try {
            GameActHelper.trackVideoStatic(1);
            // Counts a play attempt as 1 and adds 2 when a video is ready; isVideoReady is true
            // whenever vipUnlocked is set, so 2 is counted then too.
            if (VideoRewardManager.getInstance().isVideoReady()) {
                GameActHelper.trackVideoStatic(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
