/*
 * A chain step that starts certification on the host game activity when it exists and is not
 * finishing, then signals completion right away in both branches, so the chain does not wait for
 * the certification result.
 */
package app.task.interceptor;

import app.device.Logger2;
import app.provider.bridge.CertificationHelper;
import app.router.PageRouter;

import callback.ResultCallback;

import com.common.common.act.BaseAct;
import com.common.game.MainGameAct;

/**
 * 实名认证校验
 */
public class CertificationCheckInterceptor implements ResultCallback {

    @Override
    public void onResult(ResultCallback.Done onCompletion) {
        BaseAct game = (MainGameAct) PageRouter.getInstance().getHostListener();
        if (game != null && game.getAct() != null && !game.getAct().isFinishing()) {
            CertificationHelper.startCertification(game.getAct());
            Logger2.logDebug("GameTask-CertificationCheckInterceptor","开始检测实名认证结果回调");
        } else {
            Logger2.logDebug("GameTask-CertificationCheckInterceptor","实名认证前置条件不满足，任务结果直接回调");
        }
        onCompletion.onComplete();
    }

}
