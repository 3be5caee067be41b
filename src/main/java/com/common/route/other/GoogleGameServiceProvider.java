/*
 * init takes an Activity. onActivityResult and onResume match the Activity callback signatures, so
 * a host can pass those events straight through. The remaining calls cover sign-in, scores,
 * leaderboards and achievements.
 */
package com.common.route.other;

import android.app.Activity;
import android.content.Intent;

import provider.RouteProvider;

public interface GoogleGameServiceProvider extends RouteProvider {
    String TAG = "COM-GoogleGameServiceProvider";

    void init(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onResume();

    void signIn();

    void signOut();

    String getUserInfo();

    void updateScore(String leaderBoardId, int score);

    void showLeaderboards(String leaderBoardId,int type);

    void showAchievements();

    void unlockAchievements(int id,String achievementId,int type);

    boolean getShowAchievementsEntrance();

    int getAccountStatus();

}
