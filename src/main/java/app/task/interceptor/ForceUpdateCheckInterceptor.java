/*
 * A chain step that runs the force-update check on the host game activity and holds completion
 * until that check calls showDialogCallback; with no activity it logs and completes at once.
 */
package app.task.interceptor;

import app.device.Logger2;
import app.provider.bridge.ForceUpdateHelper;
import app.router.PageRouter;

import callback.ResultCallback;

import com.common.common.act.BaseAct;
import com.common.game.MainGameAct;
import com.common.route.upgrade.IUpgradeCallBack;

/**
 * 强制升级检测
 */
public class ForceUpdateCheckInterceptor implements ResultCallback {

    @Override
    public void onResult(ResultCallback.Done onCompletion) {
        BaseAct game = (MainGameAct) PageRouter.getInstance().getHostListener();
        if (game != null && game.getAct() != null) {
            ForceUpdateHelper.checkForceUpdate(game.getAct(), new IUpgradeCallBack() {
                @Override
                public void showDialogCallback(int code) {
                    // The code argument is not inspected; any callback lets the chain continue.
                    onCompletion.onComplete();
                }
            });
        } else {
            Logger2.logDebug("GameTask-ForceUpdateCheckInterceptor","强制升级检测前置条件不满足，任务结果直接回调");
            onCompletion.onComplete();
        }
    }
}
