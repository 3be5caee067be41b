package app.login2;

import account.login.callback.DialogDismissListener;
import login2.DialogView;

/**
 * An account-kit screen that reports to a listener (how the screen was closed and, depending on
 * the screen, what the user chose there). The dialog manager attaches the listener through
 * setCallback.
 */
public interface ListenerAwareView extends ViewCallback, DialogView {
    void setListener(DialogDismissListener listener);

    @Override
    default void setCallback(DialogDismissListener listener) {
        setListener(listener);
    }
}
