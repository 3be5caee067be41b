/*
 * Runs once a picture is fully colored and moves the user on. With the new finish flow enabled, it
 * sets stepDiy to 1 in the picture's cached paint state and opens the step-start screen. Otherwise
 * it navigates from the coloring fragment to the finish fragment, passing the item and its zip
 * path.
 */
package app.coloring;

import app.beautify.AccountManager;
import app.beautify.PaintProgressCache;
import app.zalrador.FeatureFlags;
import app.zalrador.NavHelper;

import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.PaintState;
import com.galvevex.incolor.entity.UserInfo;

/**
 * 染色完成后的跳转与存储
 * 负责处理从染色页面导航到完成页面或步骤流程页面的逻辑
 */
public class ColorInFinishRunnable implements Runnable {
    public final ColorPageListener listener;

    public ColorInFinishRunnable(final ColorPageListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // 根据开关选择完成后的流程
        if (FeatureFlags.isNewFinishFlow()) {
            // 1. 标记步骤状态
            UserInfo currentUser = AccountManager.getInstance().getUserInfo();
            // Looked up under the picture's id, the key the paint state is saved under. The state
            // is changed in the cache only and is not saved here.
            String paintId = "" + ColorInPage.getSession(listener.starter.page).getItem().id;
            PaintState paintState = PaintProgressCache.getInstance()
                    .loadPaintState(currentUser.userId, paintId);
            // A null state means nothing is cached for this user and picture; the step is skipped
            // and navigation still goes ahead.
            if (paintState != null) {
                paintState.stepDiy = 1;
            }
            
            // 2. 弹出当前页面
            NavHelper.navigateUp2();
            
            // 3. 导航到步骤开始页面
            NavHelper.navigateToStepStart(
                    ColorInPage.getSession(listener.starter.page).getItem(),
                    "color_in"
            );
        } else {
            // 导航到完成页面
            NavHelper.navigateWithItemView(
                    ColorInPage.getCallback(listener.starter.page),
                    ColorInPage.getSession(listener.starter.page).getItem(),
                    ColorInPage.getSession(listener.starter.page).getZipPath(),
                    R.id.action_colorInFragment_to_colorFinishFragment
            );
        }
    }
}
