package account.login.callback;

import android.content.Context;

/**
 * Listener of the login panel: the user picked a login channel (its loginType), or closed the
 * panel.
 */
public interface LoginListener extends DialogDismissListener {
    void onLoginClick(Context context, String type);
}
