/*
 * Carries the context of one playVideo request and handles the readiness answer from
 * VideoRewardManager.loadVideoAd. On 2 it asks requestVideoAd to show the reward video, and hands
 * the outcome to a VideoRewardResultListener that wraps this object. Any other value, null
 * included, logs a close and tells the caller 2.
 */
package app.beautify;

import android.app.Activity;

import com.galvevex.incolor.entity.SourceItemEntity;

import app.listeners.ResultCallback;

class VideoRewardCallback implements ResultCallback<Integer> {
    final VideoRewardManager manager;
    final Activity activity;
    final SourceItemEntity type;
    final String videoName;
    final String gameName;
    final String modelName;
    final ResultCallback callback;

    VideoRewardCallback(VideoRewardManager manager, Activity activity, SourceItemEntity type, String videoName, String gameName, String modelName, ResultCallback callback) {
        this.manager = manager;
        this.activity = activity;
        this.type = type;
        this.videoName = videoName;
        this.gameName = gameName;
        this.modelName = modelName;
        this.callback = callback;
    }

    @Override
    public void onResult(Integer result) {
        // Here 2 means a video is ready (loadVideoAd also sends 2 when vipUnlocked is set), while
        // the 2 sent to callback below means failure.
        if (result != null && result.intValue() == 2) {
            manager.requestVideoAd(activity, new VideoRewardResultListener(this));
        } else {
            manager.reportClose(type, videoName, gameName, modelName);
            if (callback != null) {
                callback.onResult(2); // 2 for failure
            }
        }
    }
}
