/*
 * Listener for a confirm dialog that adds a confirm action to the dismiss callbacks.
 */
package account.login.callback;

public interface ConfirmDialogListener extends DialogDismissListener {

    void onConfirm();

    @Override
    void onDisMiss();
}
