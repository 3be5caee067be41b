package app.task.interceptor;

import app.device.Logger2;
import app.provider.bridge.UpgradeBridge;
import app.task.TaskChain;

import callback.ResultCallback;

/**
 * 升级弹窗
 */
public class UpgradeShowInterceptor implements ResultCallback {

    private String tag = "GameTask-UpgradeShowInterceptor";
    // Set on the re-queued instance, which queues no further one.
    private boolean requeued = false;

    @Override
    public void onResult(Done onCompletion) {
        UpgradeBridge.showUpgradeDialog((code) -> {
            Logger2.logDebug(tag,"升级弹窗任务结果回调");
            // Code 1 queues a fresh instance so the dialog is tried once more at the end of the
            // chain. That only happens when the chain is a TaskChain.
            if (code == 1) {
                Logger2.logDebug(tag,"升级配置结果未获取到");
                if (!requeued && onCompletion instanceof TaskChain){
                    UpgradeShowInterceptor retry = new UpgradeShowInterceptor();
                    retry.requeued = true;
                    ((TaskChain) onCompletion).addTask(retry);
                }
            }
            // This completes on every code, including after re-queueing, so this step never blocks
            // the chain.
            onCompletion.onComplete();
        });
    }
}
