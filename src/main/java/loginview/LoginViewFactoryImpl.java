package loginview;

import android.content.Context;

import app.login2.AccountSecurityView;
import app.login2.AdData;
import app.login2.BindFailView;
import app.login2.CancellationCheckView;
import app.login2.CancellationSuccessView;
import app.login2.CancellationView;
import app.login2.LoadingView;
import app.login2.LogOutView;
import app.login2.LoginPanel;
import app.login2.LoginStatusView;
import app.login2.ReLoginView;
import app.login2.UnbindDialog;
import login2.LoginViewFactory;
import login2.ReportSender;
import sdk.account.login.phone.PhoneLoginView;

/**
 * Builds the account kit's screen for each tag the login manager and the adapters show. An unknown
 * tag gives null, for which the dialog manager shows an empty view.
 */
public class LoginViewFactoryImpl implements LoginViewFactory {

    @Override
    public ReportSender createView(Context context, String tag) {
        if (tag == null) {
            return null;
        }
        switch (tag) {
            case "loading_main_tag":
                return new LoginPanel(context, tag);
            case "loading_login_tag":
                return new LoadingView(context, tag);
            case "login_status_tag":
                return new LoginStatusView(context, tag);
            case "phone_login_tag":
                return new PhoneLoginView(context, tag);
            case "email_login_tag":
                return new AdData(context, tag);
            case "user_security_tag":
                return new AccountSecurityView(context, tag);
            case "login_out_tag":
                return new LogOutView(context, tag);
            case "login_offsite_tag":
                return new ReLoginView(context, tag);
            case "login_un_bind":
                return new UnbindDialog(context, tag);
            case "bind_fail_exist_account":
                return new BindFailView(context, tag);
            case "Cancellation_out_tag":
                return new CancellationView(context, tag);
            case "Cancellation_Check_tag":
                return new CancellationCheckView(context, tag);
            case "cancellation_success_tag":
                return new CancellationSuccessView(context, tag);
            default:
                return null;
        }
    }
}
