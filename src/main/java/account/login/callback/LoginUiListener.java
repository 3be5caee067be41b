/*
 * Drives login UI states: show, start, error, close, a multi-message dialog, and dismissal.
 */
package account.login.callback;

public interface LoginUiListener extends DialogDismissListener {

    void onShowLogin();

    void onLoginStart();

    void onShowError(String message);

    void onClose();

    void onShowDialog(String msgCode,String msgBody,String germanMsg, String cancelMsg);

    @Override
    void onDisMiss();
}
