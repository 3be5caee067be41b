/*
 * Declares the Google Play games features a route provider offers: setup with an activity, sign-in
 * and sign-out, account status and info, achievements and leaderboards, and whether to show the
 * achievements entrance.
 */
package com.common.route.google;

import android.app.Activity;
import android.content.Intent;

import provider.RouteProvider;

public interface GoogleGameServiceProvider extends RouteProvider {
        public final String TAG = "COM-GoogleGameServiceProvider";

        //初始化games服务
        public void init(Activity activity);

        //登录google play
        void signIn();

        //退出登录
        void signOut();

        //获取登录账号状态
        int getAccountStatus();

        //获取账户信息
        String getUserInfo();

        //展示成就
        void showAchievements();

        //展示排行
        void showLeaderboards(String traceTag, int action);

        //解锁或者设置成就进度
        void unlockAchievements(int achKey, String uuid, int achValue);

        //更新排行榜
        void updateScore(String uuid, int score);

        //是否显示成就入口
        public boolean getShowAchievementsEntrance();

        /**
         * Hooks through which the host activity passes on its activity results and resume events.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onResume();
}
