/*
 * A chain step that tells PayManagerTemplate the game's first scene has finished loading, using
 * the host activity when it exists and is not finishing, then completes immediately either way.
 */
package app.task.interceptor;

import app.device.Logger2;
import app.router.PageRouter;

import callback.ResultCallback;

import com.common.ad.PayManagerTemplate;
import com.common.common.act.BaseAct;
import com.common.game.MainGameAct;

/**
 * 支付第一帧
 */
public class PayFirstSceneInterceptor implements ResultCallback {

    @Override
    public void onResult(ResultCallback.Done onCompletion) {
        // A null host listener passes the cast and is caught by the check below.
        BaseAct game = (MainGameAct) PageRouter.getInstance().getHostListener();
        if (game != null && game.getAct() != null && !game.getAct().isFinishing()) {
            PayManagerTemplate.getInstance().initInGameFirstSceneLoadEnd(game.getAct());
            Logger2.logDebug("GameTask-PayGameFirstSceneInterceptor","游戏第一帧调用，通知支付");
        } else {
            Logger2.logDebug("GameTask-PayGameFirstSceneInterceptor","支付第一帧前置条件不满足,结果直接回调");
        }
        onCompletion.onComplete();
    }
}
