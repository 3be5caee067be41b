/*
 * Builds, shows and finishes login views that are found by a string tag in the main activity's
 * decor view. resetLoginView finishes any view already using the key, then asks ServiceLocator for
 * a new one, or uses an EmptyView if it gets none. buildLoginView wraps the result in a
 * main-thread proxy. requestLoginView first checks the enabled flag, which hasService() sets at
 * construction and on reloadEnabled, and setEnabled can override it.
 */
package login;

import login2.DialogView;
import login2.ReportSender;
import login2.LoginView;

import app.service.ServiceLocator;
import app.ui.EmptyView;
import mainthread.MainThreadProxy;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import account.login.callback.DialogDismissListener;

import com.common.common.UserAppHelper;

public class DialogManager extends BaseLoginHelper {

    private boolean enabled;

    /**
     * A missing or finishing main activity yields null, and every caller then skips all view work.
     */
    private Activity getMainActivity() {
        Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return activity;
    }

    public DialogManager() {
        enabled = ServiceLocator.hasService();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public ReportSender buildLoginView(String s) {
        ReportSender loader = resetLoginView(s);

        // DialogView is tested first, so a view implementing both interfaces is proxied as a
        // DialogView.
        if (loader instanceof DialogView) {
            return MainThreadProxy.proxyOnMainThread(((DialogView) loader), DialogView.class);
        } else if (loader instanceof LoginView) {
            return MainThreadProxy.proxyOnMainThread(((LoginView) loader), LoginView.class);
        }

        return MainThreadProxy.proxyOnMainThread(loader,ReportSender.class);
    }

    public void showLoginView(String s) {
        // Only an existing tagged view is revealed here; nothing is created.
        Activity activity = getMainActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread. Only a ReportSender that is not already showing is made
                // visible.
                View dialog = activity.getWindow().getDecorView().findViewWithTag(s);
                if (dialog instanceof ReportSender && !((ReportSender) dialog).isShowing()) {
                    dialog.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public ReportSender requestLoginView(String s, String tag, final DialogDismissListener listener) {
        // When disabled, no view is built: the listener, if any, gets onNoUiMiss and the caller
        // gets null.
        if (!enabled) {
            if (listener != null) {
                listener.onNoUiMiss();
            }
            return null;
        }
        final ReportSender dialog = buildLoginView(s);
        if (listener != null && dialog instanceof DialogView) {
            ((DialogView) dialog).setCallback(listener);
        }
        if (dialog != null) {
            dialog.setTag2(tag);
        }
        return dialog;
    }

    public void reloadEnabled() {
        enabled = ServiceLocator.hasService();
    }

    public ReportSender openLoginView(String s) {
        return openLoginViewWith(s, "");
    }

    public ReportSender resetLoginView(String s) {
        Activity activity = getMainActivity();
        if (activity == null) {
            return null;
        }
        // A null or empty key searches for the "empty_login_tag" view, but ServiceLocator still
        // receives the original key.
        View dialog = activity.getWindow().getDecorView().findViewWithTag(TextUtils.isEmpty(s) ? "empty_login_tag" : s);
        if (dialog instanceof ReportSender) {
            ((ReportSender) dialog).finish();
        }
        ReportSender loadingView = ServiceLocator.getService(activity, s);
        // With no registered service view, a new EmptyView stands in, so a live activity never
        // yields null here.
        if (loadingView == null) {
            return new EmptyView(activity);
        }
        return loadingView;
    }

    /**
     * A call without a listener sets no callback, even on a DialogView.
     */
    public ReportSender openLoginViewWith(String s, String tag) {
        return requestLoginView(s, tag, null);
    }
}
