/*
 * Base class for a login channel: subclasses supply type and subType codes, and the shared helpers
 * build request maps for LoginNetUtils, show and close tagged dialog views, and pass results to
 * the LoginManager2 singleton. Each request helper checks connectivity first and reports an
 * offline failure to the given callback. The mActivity field is filled lazily by loadActivity and
 * is used to post UI work. Notify methods that need the UI thread call loadActivity before
 * runOnUi, which falls back to a main-looper Handler when no live activity exists.
 * showFailStatusView runs a retry flow through relogin for failure code "-4".
 */
package login2;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import account.login.callback.DialogDismissListener;
import account.login.callback.LoginActionListener;
import account.login.callback.LoginCallback;
import account.login.callback.LoginJumpHelper;

import com.common.account.bean.LoginResultBean;
import com.common.common.UserAppHelper;

import app.login.LoginManager2;

import network.LaunchHelper;

import app.login4.LoginNetUtils;
import app.login4.LoginUtils;

import java.util.HashMap;

public abstract class LoginAdapter extends LoginJumpHelper implements LoginPlugin {
    /**
     * Set only by loadActivity and never cleared in this class, so it can later hold an activity
     * that has since begun finishing; isActive re-checks isFinishing on each call for that reason.
     */
    public Activity mActivity;

    /**
     * init, login, bind, logout and unBind do nothing here, so a channel that does not override
     * one of them silently ignores that call.
     */
    @Override
    public void init(Application application) {

    }

    public void login(String name, String password) {

    }

    public void bind(String name, String password) {

    }

    public void logout(Activity activity) {

    }

    public void unBind(String name, String role, String password) {

    }

    /**
     * Both codes go into every request map built below under "type" and "subType", except
     * getYzmFromService, which sends only "type".
     */
    public abstract int getType();

    public abstract int getSubType();

    // Without a network connection, closes the loading views and reports the failure to the callback.
    private boolean hasNetWork(LoginCallback callback) {
        // TextUtils.isEmpty is true for both null and empty, so either result from LaunchHelper
        // counts as offline.
        boolean isNetError = TextUtils.isEmpty(LaunchHelper.getNetworkType(UserAppHelper.curApp()));
        if (isNetError) {
            showToast(LoginUtils.getInstance().getStringResource("jh_net_error_code"));
            finishView("loading_login_tag", "login_status_tag");
            callback.onFail("网络异常", "-1");
        }
        // Returns true when online; each request helper returns early on false, so no request is
        // sent and the callback sees only the onFail above.
        return !isNetError;
    }

    public void log(String msg) {
        LoginUtils.logMessage("ILoginAdapter " + msg);
    }

    /**
     * With an activity, runOnUiThread runs the task at once when already on the UI thread; the
     * Handler fallback always posts it, so the task runs later even from the main thread.
     */
    private void runOnUi(Runnable runnable) {
        if (mActivity != null) {
            mActivity.runOnUiThread(runnable);
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public void notifyLoginSuccess(final LoginResultBean bean) {
        // Reporting runs on the UI thread, and the main loading view is closed
        // afterwards.
        loadActivity();
        runOnUi(new Runnable() {
            @Override
            public void run() {
                LoginManager2.getInstance().onLoginSuccess(bean);
                finishView("loading_main_tag");
            }
        });
    }

    /**
     * Unlike notifyLoginSuccess, this leaves any loading view open and only forwards the failure
     * on the UI thread.
     */
    public void notifyLoginFail(final String message, final String code) {
        loadActivity();
        runOnUi(new Runnable() {
            @Override
            public void run() {
                LoginManager2.getInstance().onLoginFail(message, code);
            }
        });
    }

    /**
     * This method and notifyChangeFailed call LoginManager2 directly on the caller's thread,
     * without loadActivity or runOnUi.
     */
    public void notifyChangeSuccess(LoginResultBean bean, String openId, boolean isSf) {
        LoginManager2.getInstance().onBindOrReplace(bean, openId, isSf);
    }

    public void notifyChangeFailed(String message, boolean right, String code) {
        LoginManager2.getInstance().onReplaceFail(message, right, code);
    }

    /**
     * Trace: for type 0, notifyCloseLogin is reached twice, here and in the two-argument overload;
     * for any other type, onBindClosed runs and then notifyCloseBind("0").
     */
    public void notifyClose(int type) {
        if (type == 0) {
            LoginManager2.getInstance().notifyCloseLogin();
        } else {
            LoginManager2.getInstance().onBindClosed();
        }
        notifyClose(type, "0");
    }

    /**
     * Unlike the int overloads, which run on the caller's thread, this posts the close to the UI
     * thread.
     */
    public void notifyClose() {
        loadActivity();
        runOnUi(new Runnable() {
            @Override
            public void run() {
                LoginManager2.getInstance().notifyCloseLogin();
            }
        });
    }

    public void notifyBindSuccess(LoginResultBean bean) {
        // finishView only posts its work, so onBindResult below may run before the loading and
        // status views are actually closed.
        finishView("loading_login_tag", "login_status_tag");
        LoginManager2.getInstance().onBindResult(bean);
    }

    public void notifyBindFailed(String message) {
        LoginManager2.getInstance().onBindFail(message);
    }

    /**
     * Closes the same views as notifyBindSuccess, then reports through onBindSuccess.
     */
    public void notifyUnBindSuccess(LoginResultBean bean) {
        finishView("loading_login_tag", "login_status_tag");
        LoginManager2.getInstance().onBindSuccess(bean);
    }

    /**
     * msg reaches LoginManager2 only for non-zero types; for type 0 it is ignored.
     */
    public void notifyClose(int type, String msg) {
        if (type == 0) {
            LoginManager2.getInstance().notifyCloseLogin();
        } else {
            LoginManager2.getInstance().notifyCloseBind(msg);
        }
    }


    /**
     * Keeps an existing mActivity even if it is finishing; otherwise adopts the main activity only
     * when it is non-null and not finishing, and may leave the field null.
     */
    public void loadActivity() {
        if (mActivity != null) {
            return;
        }
        Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        if (activity == null || activity.isFinishing()) return;
        mActivity = activity;
    }

    public boolean isActive() {
        loadActivity();
        return mActivity != null && !mActivity.isFinishing();
    }

    /**
     * Does nothing without an activity. Each tag is looked up in the decor view tree on the UI
     * thread; tags with no view, or whose view is not a ReportSender, are skipped. Because the
     * work is posted, a view may still be showing right after this returns.
     */
    public void finishView(final String... tags) {
        loadActivity();
        if (mActivity == null) return;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (String tag : tags) {
                    View view = mActivity.getWindow().getDecorView().findViewWithTag(tag);
                    if (view instanceof ReportSender) {
                        ((ReportSender) view).finish();
                    }
                }
            }
        });
    }


    /**
     * The message is dropped unless LoginManager2 reports that its dialog is showing.
     */
    public void showToast(String message) {
        if (LoginManager2.getInstance().isDialogShowing()) {
            LoginUtils.getInstance().showToastOnUiThread(message);
        }
    }

    /**
     * The map is built before the network check. For example, a channel with type 3 and subType 1
     * sends {type=3, subType=1} through login(false, ...); the token overload passes true instead.
     */
    public void loginFromService(LoginCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", getType());
        map.put("subType", getSubType());
        if (!hasNetWork(callback)) return;
        LoginNetUtils.getInstance().login(false, map, callback);
    }

    /**
     * Writes into the caller's map, so any "type" or "subType" the caller put there is replaced by
     * this channel's codes.
     */
    public void loginSfFromService(int type, HashMap<String, Object> map, LoginCallback callback) {

        map.put("type", getType());
        map.put("subType", getSubType());
        if (!hasNetWork(callback)) return;
        LoginNetUtils.getInstance().loginOrBindAccount(type, map, callback);
    }

    public void loginFromService(String token, LoginCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("type", getType());
        map.put("subType", getSubType());
        if (!hasNetWork(callback)) return;
        LoginNetUtils.getInstance().login(true, map, callback);
    }

    /**
     * The type argument goes to loginOrBindAccount separately from the map's own "type"; code is
     * sent under "unionPassword".
     */
    public void loginFromService(int type, String openId, String code, LoginCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", getType());
        map.put("subType", getSubType());
        map.put("openId", openId);
        map.put("unionPassword", code);
        if (!hasNetWork(callback)) return;
        LoginNetUtils.getInstance().loginOrBindAccount(type, map, callback);
    }

    public void getYzmFromService(String openId, LoginCallback callback) {
        // Logs the callback's class name before the request is sent.
        log("LoginServerResult " + callback.getClass().getSimpleName());
        HashMap<String, Object> map = new HashMap<>();
        map.put("openId", openId);
        map.put("type", getType());
        if (!hasNetWork(callback)) return;
        LoginNetUtils.getInstance().unionPassword(map, callback);
    }

    /**
     * password is sent under the key "unionId", next to openId.
     */
    public void unBindFromService(String openId, String password, final LoginCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", getType());
        map.put("subType", getSubType());
        map.put("openId", openId);
        map.put("unionId", password);
        if (!hasNetWork(callback)) return;
        LoginNetUtils.getInstance().removeBind(map, callback);
    }

    /**
     * Success is reported only when the status view is dismissed; onNoUiMiss takes the same path,
     * so either dismissal route leads to notifyLoginSuccess.
     */
    public void showSuccessStatusView(final LoginResultBean bean) {
        log("showSuccessStatusView");
        LoginManager2.getInstance().getDialogManager().requestLoginView("login_status_tag", "success", new DialogDismissListener() {
            @Override
            public void onDisMiss() {
                log("登录成功");
                notifyLoginSuccess(bean);
            }

            @Override
            public void onNoUiMiss() {
                onDisMiss();
            }
        });
    }

    /**
     * The overloads default msg to "" and the listener to null, and return whatever view the
     * dialog manager gives back.
     */
    public ReportSender showView(String type) {
        return showView(type, "");
    }

    public ReportSender showView(String type, String msg) {
        return showView(type, msg, null);
    }

    public ReportSender showView(String type, String msg, DialogDismissListener listener) {
        return LoginManager2.getInstance().getDialogManager().requestLoginView(type, msg, listener);
    }

    public void showFailStatusView(final String message, final String code) {
        // Code "-4" takes its own path: with the dialog showing, the user chooses what to do;
        // without it, a relogin starts automatically.
        if ("-4".equals(code)) {
            if (LoginManager2.getInstance().isDialogShowing()) {
                // The phone and email login views are closed before the bind_fail_exist_account
                // view is shown.
                finishView("phone_login_tag", "email_login_tag");
                showView("bind_fail_exist_account", "", new LoginActionListener() {
                    @Override
                    public void onCancel() {
                        // Sets the LoginNetUtils flag before reopening the login page.
                        LoginNetUtils.getInstance().setAddUserIdOnce(true);
                        LoginManager2.getInstance().showLoginPage(true);
                    }

                    @Override
                    public void onRetry() {
                        // A retry that fails calls showFailStatusView again, so another "-4" shows
                        // this same choice again for as long as the dialog is showing.
                        showView("loading_login_tag");
                        LoginNetUtils.getInstance().relogin(new LoginCallback() {
                            @Override
                            public void onSuccess(final LoginResultBean bean) {
                                finishView("loading_login_tag");
                                showView("login_status_tag", "success", new DialogDismissListener() {
                                            @Override
                                            public void onDisMiss() {
                                                log("成功");
                                                notifyLoginSuccess(bean);
                                            }

                                            @Override
                                            public void onNoUiMiss() {
                                                onDisMiss();
                                            }

                                        }
                                );
                            }

                            @Override
                            public void onFail(String message, String code) {
                                finishView("loading_login_tag");
                                showFailStatusView(message, code);
                            }

                            // Offline during relogin only closes the loading view; nothing is
                            // reported to LoginManager2.
                            @Override
                            public void offLine() {
                                finishView("loading_login_tag");
                            }
                        });
                    }

                    @Override
                    public void onDisMiss() {
                        LoginManager2.getInstance().showLoginPage(true);
                    }

                    // Unlike the other listeners here, a dismissal without UI does nothing.
                    @Override
                    public void onNoUiMiss() {

                    }
                });
            } else {
                // Without a dialog, relogin is tried once automatically; a second "-4" ends in a
                // reported failure and a close instead of looping.
                log("start direct login");
                showView("loading_login_tag");
                LoginNetUtils.getInstance().relogin(new LoginCallback() {
                    @Override
                    public void onSuccess(final LoginResultBean bean) {
                        finishView("loading_login_tag");
                        showView("login_status_tag", "success", new DialogDismissListener() {
                                    @Override
                                    public void onDisMiss() {
                                        log("成功");
                                        notifyLoginSuccess(bean);
                                    }

                                    @Override
                                    public void onNoUiMiss() {
                                        onDisMiss();
                                    }
                                }
                        );
                    }

                    @Override
                    public void onFail(String message, String code) {
                        finishView("loading_login_tag");
                        if ("-4".equals(code)) {
                            notifyLoginFail(message, code);
                            notifyClose();
                        } else {
                            showFailStatusView(message, code);
                        }
                    }

                    @Override
                    public void offLine() {
                        finishView("loading_login_tag");
                    }
                });
            }
        } else {
            log("showFailStatusView");
            // Any other code shows a "fail" status view; the failure is reported and login closed
            // only when that view is dismissed.
            LoginManager2.getInstance().getDialogManager().requestLoginView("login_status_tag", "fail", new DialogDismissListener() {
                @Override
                public void onDisMiss() {
                    log("失败");
                    notifyLoginFail(message, code);
                    notifyClose();
                }

                @Override
                public void onNoUiMiss() {
                    onDisMiss();
                }
            });
        }
    }
}
