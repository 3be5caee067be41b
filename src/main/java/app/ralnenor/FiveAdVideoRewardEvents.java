/*
 * Static hooks for rewarded-video ad events: clicked, closed, completed, failed, loaded, shown and
 * started. Each takes the reward listener and the ad, ignores both, and returns at once.
 */
package app.ralnenor;

import androidx.annotation.NonNull;

import com.elvovia.ad.FiveAdVideoReward;
import com.elvovia.ad.FiveAdVideoRewardEventListener;

public final class FiveAdVideoRewardEvents {



    public static void onRewardClicked(FiveAdVideoRewardEventListener listener,  @NonNull FiveAdVideoReward v) {

    }


    public static void onRewardClosed(FiveAdVideoRewardEventListener listener,  @NonNull FiveAdVideoReward v) {

    }


    public static void onRewardCompleted(FiveAdVideoRewardEventListener listener,  @NonNull FiveAdVideoReward v) {

    }


    public static void onRewardFailed(FiveAdVideoRewardEventListener listener,  @NonNull FiveAdVideoReward v) {

    }


    public static void onRewardLoaded(FiveAdVideoRewardEventListener listener,  @NonNull FiveAdVideoReward v) {

    }


    public static void onRewardShown(FiveAdVideoRewardEventListener listener,  @NonNull FiveAdVideoReward v) {

    }


    public static void onRewardStarted(FiveAdVideoRewardEventListener listener,  @NonNull FiveAdVideoReward v) {

    }
}
