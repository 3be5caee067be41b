/*
 * A chain step that runs the permission request flow on the host game activity and completes only
 * when that flow reports onSuccess; without an activity it logs and completes at once.
 */
package app.task.interceptor;

import app.device.Logger2;
import app.router.PageRouter;

import callback.ResultCallback;

import com.common.common.act.BaseAct;
import com.common.game.MainGameAct;

import permission.PermissionRequestDispatcher;
import permission.PermissionResultListener;

/**
 * 权限检测
 */
public class PermissionCheckInterceptor implements ResultCallback {

    @Override
    public void onResult(ResultCallback.Done onCompletion) {
        BaseAct game = (MainGameAct) PageRouter.getInstance().getHostListener();
        if (game != null && game.getAct() != null) {
            // Only onSuccess is overridden here, so completion depends on the dispatcher calling
            // it.
            PermissionRequestDispatcher.checkRequestPermission(game.getAct(), new PermissionResultListener() {
                @Override
                public void onSuccess() {
                    Logger2.logDebug("GameTask-PermissionCheckInterceptor","权限检测任务结果回调");
                    onCompletion.onComplete();
                }
            });
        } else {
            Logger2.logDebug("GameTask-PermissionCheckInterceptor","权限检测前置条件不满足，任务结果直接回调");
            onCompletion.onComplete();
        }
    }

}
