package com.weltaria.common.managers;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Keep;

/**
 * Remote config and update dialog hooks, tied to the host activity lifecycle.
 */
@Keep
public interface DoConfigManager {
    /**
     * Shared log tag that implementations use directly.
     */
    String TAG = "COM-DoConfigManager";

    /**
     * Fired once welcome-screen config loading is finished, so the welcome flow can continue.
     */
    interface ConfigCallback{
        void onConfigCallback();
    }

    /**
     * 欢迎页加载配置
     * @param callback
     */
    void onWelcomeLoadConfig(ConfigCallback callback);

    /**
     * 加载配置
     * @param context
     */
    void doLoadConfig(Context context);

    /**
     * 显示对话框
     * @param context
     */
    void showConfigDialog(Context context);

    /**
     * activity create
     * @param activity
     */
    void onActivityCreate(Activity activity);

    /**
     * activity pause
     */
    void onActivityPause();

    /**
     * activity resume
     */
    void onActivityResume();

    /**
     * activity destroy
     */
    void onActivityDestroy();

    /**
     * 检查是否需要显示更新入口
     */
    boolean checkShowUpdateEntrance();

    /**
     * 展示点击确认对话框
     */
    void showClickDialog();
}
