/*
 * Runs a launch step that, outside the home market as judged by ForeignChecker, shows the GDPR
 * consent dialog over the current host activity and holds the launch sequence until the user
 * answers. getCanRunCondition and run look up the activity the same way: through the host listener
 * when the router is detached, otherwise through the host. run sets canDelayTask before showing
 * the dialog, so waitForNotifyFinish tells the dispatcher to wait. The dialog callback then calls
 * notifyWaitFinish to release it.
 */
package com.common.tasks;

import app.device.Logger2;
import app.device.ForeignChecker;
import app.daltalor.AppsFlyerTracker;
import app.daltalor.FirebaseAnalyticsHelper;
import privacy.PrivacyHelper;
import app.router.PageRouter;

import android.app.Activity;

import com.common.common.UserApp;
import com.common.route.privacy.NewGDPRDelegate;
import com.common.tasker.BaseTask;

public class GDPRTask extends BaseTask {
    private static final String TAG = "Launch--GDPRTask";
    /**
     * Becomes true only once the dialog is actually shown; otherwise the task does not ask the
     * dispatcher to wait.
     */
    private boolean canDelayTask = false;

    @Override
    public boolean getCanRunCondition() {
        boolean result = false;

        // Requires the same object that run dereferences, so run does not hit a null host or
        // listener when the condition passed.
        if (PageRouter.getInstance().isDetached()) {
            if (PageRouter.getInstance().getHostListener() != null)
                result = true;
        } else {
            if (PageRouter.getInstance().getHost() != null)
                result = true;
        }

        return result;
    }

    @Override
    public void notifyNotRunConditionMakeEffect() {
        Logger2.debug("TaskerDispatcher", "Meet condition of skip task，【" + mName + "】.");
    }

    @Override
    public void run() {
        Activity tmpAct = null;
        // An activity can still be null here; in that case no dialog is shown and canDelayTask
        // stays false.
        if (PageRouter.getInstance().isDetached()) {
            tmpAct = PageRouter.getInstance().getHostListener().getAct();
        } else {
            tmpAct = PageRouter.getInstance().getHost().getAct();
        }

        if (tmpAct != null) {
            // For non-foreign installs nothing is shown, and the task does not wait.
            if (ForeignChecker.isForeign()) {
                canDelayTask = true;
                PrivacyHelper.showGdpr(tmpAct, new NewGDPRDelegate() {
                    @Override
                    public void onComplete(int appStoreType, int gdprType, String message) {
                        // Codes 2/12 and 3/13 are both treated as a completed dialog, whether the
                        // user accepted or refused. Codes 2, 3, 4, 12 and 13 set the shown flag.
                        // Code 0 (failure), code 1 (not an EU user) and any other code leave it
                        // unset.
                        if (gdprType == 0) {
                            UserApp.LogD(TAG, "初始GDPR失败:" + message);
                        } else if (gdprType == 1) {
                            UserApp.LogD(TAG, "GDPR请求成功，不是欧盟用户");
                        } else if (gdprType == 2 || gdprType == 12) {
                            UserApp.LogD(TAG, "GDPR请求成功，欧盟用户,用户选择同意协议内容");
                            UserApp.curApp().setShowGDPRSuccess(true);
                        } else if (gdprType == 3 || gdprType == 13) {
                            UserApp.LogD(TAG, "GDPR请求成功，欧盟用户,用户选择拒绝协议内容");
                            UserApp.curApp().setShowGDPRSuccess(true);
                        } else if (gdprType == 4) {
                            UserApp.LogD(TAG, "GDPR请求成功，欧盟用户,用户关闭了协议.开屏界面没有关闭，如果出现此回调，说明有bug");
                            UserApp.curApp().setShowGDPRSuccess(true);
                        }

                        // These steps run for every result code, failures included, so analytics
                        // starts and the launch is released in all cases.
                        AppsFlyerTracker.startLogSession();
                        FirebaseAnalyticsHelper.setDmaConsent();
                        notifyWaitFinish();
                    }
                });
            }
        }
    }

    @Override
    public boolean waitForNotifyFinish() {
        // Reports whether run committed to a later notifyWaitFinish call.
        return canDelayTask;
    }
}
