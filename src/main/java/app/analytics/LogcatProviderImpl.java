/*
 * Handles requests to show or hide the log view by only logging the request name under a fixed
 * tag; no view is shown or hidden.
 */
package app.analytics;

import app.device.Logger2;

import com.common.route.logcat.LogcatProvider;

/**
 * 日志视图接口，仅记录调用
 */
public class LogcatProviderImpl implements LogcatProvider {

    private void logMessage(String message) {
        Logger2.log("COM-LogcatProvider", message);
    }

    /**
     * 显示日志视图
     */
    @Override
    public void showLogcatView() {
        logMessage("showLogcatView");
    }

    /**
     * 隐藏日志视图
     */
    @Override
    public void hideLogcatView() {
        logMessage("hideLogcatView");
    }
}
