/*
 * Routes the recall-screen check and launch to a PrivacyRecallProvider; when none is registered,
 * the screen is neither shown nor opened.
 */
package app.provider.bridge;

import com.common.route.privacy.PrivacyRecallProvider;
import router.Router;

/**
 * 退转化召回
 */
public class PrivacyRecall {
    /**
     * 是否展示退转化召回界面
     * @return true 展示退转化召回界面
     */
    public static boolean showPrivacyRecall(){
        PrivacyRecallProvider provider = Router.getInstance().getSingleRoute(PrivacyRecallProvider.class);
        if (null != provider){
            return provider.showPrivacyRecall();
        }
        // false here makes callers skip the recall screen when no provider exists.
        return false;
    }

    /**
     * 打开退转化召回界面
     */
    public static void openPrivacyRecall(){
        PrivacyRecallProvider provider = Router.getInstance().getSingleRoute(PrivacyRecallProvider.class);
        if (null != provider){
            provider.openPrivacyRecallAct();
        }
    }
}
