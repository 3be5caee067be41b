/*
 * Last step of a playVideo request that reached requestVideoAd. It logs the outcome through the
 * manager and request details held by the owning VideoRewardCallback, then passes the unchanged
 * result on to the original caller, if there is one. reportFailure runs first for every result.
 * After it, 2 adds a close; 1 adds a reward, a videoreward event and task progress; and 0 adds an
 * open.
 */
package app.beautify;

import com.com.comtask.ComTaskGroup;
import com.com.comtask.TaskStateManager;
import com.weltaria.app.base.AppBaseApp;

import java.util.ArrayList;

import app.listeners.ResultCallback;
import app.bridge.AdManager;
import bus.AdRegistry;
import app.zalrador.FeatureFlags;
import app.model.util.VideoListEvent;

class VideoRewardResultListener implements ResultCallback<Integer> {
    final VideoRewardCallback owner;

    VideoRewardResultListener(VideoRewardCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Integer result) {
        owner.manager.reportFailure(owner.type, owner.videoName, owner.gameName, owner.modelName);
        if (result.intValue() == 2) {
            owner.manager.reportClose(owner.type, owner.videoName, owner.gameName, owner.modelName);
        } else {
            if (result.intValue() == 1) {
                owner.manager.reportReward(owner.type, owner.videoName, owner.gameName, owner.modelName);
                AdManager.trackOldEvent(owner.activity, "videoreward", owner.gameName);
                if (FeatureFlags.isTaskEnabled()) {
                    // The same show_video_num progress step as in the vipUnlocked path of
                    // playVideo, so rewarded shows and vipUnlocked plays both advance the task.
                    ArrayList<ComTaskGroup.ComTaskBean> list = TaskStateManager.getInstance().addProgress(AppBaseApp.cur(), 1, "show_video_num");
                    if (!list.isEmpty()) {
                        AdRegistry.getInstance().post(new VideoListEvent(list));
                    }
                }
            } else {
                if (result.intValue() == 0) {
                    owner.manager.reportOpen(owner.type, owner.videoName, owner.gameName, owner.modelName);
                }
            }
        }
        if (owner.callback != null) {
            owner.callback.onResult(result);
        }
    }
}
