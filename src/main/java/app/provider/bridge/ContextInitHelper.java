/*
 * Stores the application context for later use and routes feedback screen calls to a
 * FeedBackProvider looked up on the Router at each call.
 */
package app.provider.bridge;

import android.content.Context;

import com.common.route.feedback.FeedBackProvider;

import router.Router;

public class ContextInitHelper {

    /**
     * Stays null until init has run.
     */
    private static Context appContext;

    /**
     * 记下应用上下文，供市场与反馈入口使用
     */
    public static void init(Context context) {
        // Storing the application context rather than the caller's context avoids keeping an
        // Activity alive. A null context throws NullPointerException here.
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        // Returns null if init was never called.
        return appContext;
    }
    /**
     * 显示反馈界面
     *
     * @param activity 上下文
     */
    public static void showFeedback2(Context activity) {
        FeedBackProvider feedBackProvider = Router.getInstance().getSingleRoute(FeedBackProvider.class);
        if (feedBackProvider != null) {
            // Uses the context passed in, not the stored appContext.
            feedBackProvider.showFeedback(activity);
        }
    }

    /**
     * 是否显示反馈
     */
    public static boolean isFeedbackShowing() {
        FeedBackProvider feedBackProvider = Router.getInstance().getSingleRoute(FeedBackProvider.class);
        // Returns false when no provider exists.
        return feedBackProvider != null && feedBackProvider.isShowFeedback();
    }
}
