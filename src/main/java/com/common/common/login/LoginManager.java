/*
 * Runs a third-party login through PayManagerHelper and handles its result. reLogin covers the
 * page with a touch-blocking mask, closes any old dialog and starts the login. When the result
 * arrives it removes the mask and either shows a retry-or-exit dialog or hands the code and
 * message to the listener. maskView and dialog live on the single shared instance, so each login
 * attempt sees and clears what the previous attempt left.
 */
package com.common.common.login;

import app.channel.ConfigPreferences;

import app.device.DialogHelper;
import app.device.Logger2;

import app.router.PageRouter;

import callback2.IntStringListener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.common.common.UserAppHelper;
import com.common.common.helper.PayManagerHelper;

public class LoginManager {

    /**
     * The login type comes from the "AppLoginType" config value, which defaults to 30. It is
     * forced to 0 only when the app version type contains "HIDDEN_LOGIN_BTN" and the value is
     * above 2. For example, the default 30 with that flag gives 0, while 2 with the flag stays 2.
     */
    public static int getLoginType(Context ctx) {
        String type = UserAppHelper.getAppVerType();
        int loginType = ConfigPreferences.getAdsInt("AppLoginType", 30);
        return type.contains("HIDDEN_LOGIN_BTN") && loginType > 2? 0: loginType;
    }

    private static LoginManager instance;
    private UserInfo userInfo = null;
    private View maskView;
    private AlertDialog dialog;
    private void log(String msg){
        Logger2.logDebug("COM-Login", msg);
    }
    private LoginManager() {
    }

    /**
     * The instance is created lazily on the first call; the second null check inside the lock
     * stops two racing threads from each building one.
     */
    public static LoginManager getInstance() {
        if (instance == null)          {
            synchronized (LoginManager.class) {
                if(instance == null)    {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }
    public void reLogin(boolean showDialog, IntStringListener listener){
        log("reLoginThirdSDK");
        // The activity can be null, and then no mask or dialog appears. With showDialog true the
        // result is then dropped and the listener is never called.
        Activity act = PageRouter.getInstance().getHostListener().getAct();
        // The mask swallows every touch so the page cannot be tapped during login. It is removed
        // when the login result arrives, so at most one mask is on the page at a time.
        if(maskView == null && showDialog && act != null && !act.isFinishing()){ //防点击
            maskView = new View(act);
            maskView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            act.addContentView(maskView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Closes a dialog left by an earlier failed attempt, for example when Retry starts a new
        // login.
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
        PayManagerHelper.getInstance().thirdUserLogin(new IntStringListener() {
            @Override
            public void accept(int code, String msg) {
                log("onLoginFailed");
                // Only the mask this instance added is removed, and clearing the field lets the
                // next reLogin add a new one.
                if(maskView != null){
                    ((ViewGroup) maskView.getParent()).removeView(maskView);
                    maskView = null;
                }
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                // The listener gets the result only when showDialog is false; in dialog mode the
                // outcome is handled by the dialog's buttons.
                if(showDialog){
                    if(act != null && !act.isFinishing()){
                        // Each string is looked up by name in the host app's resources. All five
                        // names must exist, because getString throws on the 0 id that
                        // getIdentifier returns for a missing name.
                        int title = act.getResources().getIdentifier("login_title", "string", act.getPackageName());
                        String login_title = act.getString(title);
                        int hint = act.getResources().getIdentifier("login_hint", "string", act.getPackageName());
                        String hint_msg = act.getString(hint);
                        int retry = act.getResources().getIdentifier("login_again", "string", act.getPackageName());
                        String retry_msg = act.getString(retry);
                        int exit = act.getResources().getIdentifier("exit_app", "string", act.getPackageName());
                        String exit_msg = act.getString(exit);
                        int failedHint = act.getResources().getIdentifier("login_failed_hint", "string", act.getPackageName());
                        String failedHint_msg = act.getString(failedHint);
                        AlertDialog.Builder builder;
                        // The Material alert theme exists from API 21 onward, so older devices
                        // fall back to the default dialog theme.
                        if (Build.VERSION.SDK_INT >= 21)
                        {
                            builder = new AlertDialog.Builder(act, android.R.style.Theme_Material_Light_Dialog_Alert);
                        } else {
                            builder = new AlertDialog.Builder(act);
                        }
                        builder.setTitle(login_title)
                                .setMessage(hint_msg)
                                .setPositiveButton(retry_msg, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Retry calls reLogin again with the same listener and
                                        // showDialog true, so the mask and this dialog can repeat
                                        // until the login stops failing.
                                        reLogin(true, listener);
                                    }
                                })
                                .setNegativeButton(exit_msg, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        DialogHelper.getInstance().showShortToast(act, failedHint_msg);
                                        // The Handler uses the click thread's looper, and posting
                                        // defers the shutdown until the click handler has returned
                                        // and the toast is queued.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                act.finish();
                                                // Kills the process after finishing the activity,
                                                // and System.exit follows in case the process is
                                                // still running.
                                                android.os.Process.killProcess(android.os.Process.myPid());
                                                System.exit(0);
                                            }
                                        }, 0L);
                                    }
                                });
                        // A non-cancelable dialog cannot be dismissed with Back, so the user must
                        // choose Retry or Exit.
                        builder.setCancelable(false);
                        // The dialog is kept in the field so the next reLogin or result callback
                        // can dismiss it.
                        dialog = builder.create();
                        dialog.show();
                    }
                }else{
                    if(listener!=null){
                        listener.accept(code, msg);
                    }
                }
            }
        });
    }
}
