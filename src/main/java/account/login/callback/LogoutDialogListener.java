package account.login.callback;

/**
 * Listener of the "logged in elsewhere" screen: the user asks to log in again, or closes it.
 */
public interface LogoutDialogListener extends DialogDismissListener {
    void onRelogin();
}
