/*
 * Routes notification queries and actions to a NotificationProvider looked up on the Router at
 * each call. It reports closed and does nothing when no provider exists.
 */
package app.provider.bridge;

import androidx.annotation.Nullable;

import com.common.route.notification.NotificationProvider;

import router.Router;

/**
 * 通知帮助类，用于管理应用的消息通知功能
 * 包括通知的显示、取消以及状态查询等功能
 */
public class NotificationHelper {

    /**
     * 判断通知是否打开
     * @return true表示通知开关打开，false表示关闭
     */
    public static boolean isNotificationOpen() {
        NotificationProvider provider = Router.getInstance().getSingleRoute(NotificationProvider.class);
        // Returns false when no provider exists, so a missing module looks the same as
        // notifications switched off.
        return provider != null && provider.getNotifyOpenState();
    }

    /**
     * 显示延迟通知
     *
     * @param message 消息
     */
    public static void showDelayNotification(String message) {
        NotificationProvider provider = Router.getInstance().getSingleRoute(NotificationProvider.class);
        // The message is forwarded unchanged, and the provider controls the delay.
        if (provider != null) provider.showDelayNotify(message);
    }

    /**
     * 取消当前通知
     *
     * @param extTag 扩展参数
     */
    public static void cancelCurrentNotification(@Nullable String extTag) {
        NotificationProvider provider = Router.getInstance().getSingleRoute(NotificationProvider.class);
        // extTag may be null and is passed to the provider as it is.
        if (provider != null) provider.cancelCurNotify(extTag);
    }
}
