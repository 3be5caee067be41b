/*
 * Forwards age option calls to the AgeProvider looked up on the Router at each call. When no
 * provider is registered, each method falls back so callers still get an answer: "0" as the age,
 * and a finished callback.
 */
package app.provider.bridge;

import android.app.Activity;

import com.common.route.age.AgeOptionListener;
import com.common.route.age.AgeProvider;
import com.common.route.age.ShowAgeCallBack;

import router.Router;

/**
 * 年龄选项帮助类
 * 用于处理年龄选择相关的功能，包括显示年龄选择对话框和获取年龄值
 */
public class AgeOptionHelper {

    /**
     * 设置年龄选项监听器
     * @param listener 年龄选项监听器，用于处理年龄选择变化事件
     */
    public static void setAgeOptionListener(AgeOptionListener listener) {
        AgeProvider ageProvider = Router.getInstance().getSingleRoute(AgeProvider.class);
        // With no provider the listener is simply dropped, and it is never called.
        if (ageProvider != null) ageProvider.setAgeOptionListener(listener);
    }

    /**
     * Shows the age dialog through the provider, passing param through unchanged.
     */
    public static void showAgeDialog(Activity activity, String param, ShowAgeCallBack callBack) {
        AgeProvider ageProvider = Router.getInstance().getSingleRoute(AgeProvider.class);
        // Without a provider the callback still fires, with age "0" and false, so a caller waiting
        // on it is not left hanging.
        if (ageProvider != null) ageProvider.showAge(activity, param, callBack);
        else if (callBack != null) callBack.ageFinish("0", false);
    }

    /**
     * 获取年龄值
     * @return 年龄值
     */
    public static String getAgeValue() {
        AgeProvider ageProvider = Router.getInstance().getSingleRoute(AgeProvider.class);
        // "0" is returned when no provider exists, the same value the dialog fallback reports.
        return ageProvider != null ? ageProvider.getAgeValue():"0";
    }

}
