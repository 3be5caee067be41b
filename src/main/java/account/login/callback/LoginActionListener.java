/*
 * Login error dialog callbacks offering retry or cancel on top of dismissal.
 */
package account.login.callback;

public interface LoginActionListener extends DialogDismissListener{

    void onRetry();

    void onCancel();
}
