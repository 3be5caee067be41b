package account.login.callback;

/**
 * Listener of the account security screen: binding, unbinding or replacing an account, switching
 * account, logging out and starting the account cancellation.
 */
public interface SecurityCallback extends DialogDismissListener {
    void onUnbindClick(String type, String openid, String code, String token);

    void onBindClick(String type);

    void onChangeAccount();

    void onLogoutClick();

    void onCancelClick();
}
