/*
 * Base callbacks for a dialog closing, through its UI or without any UI.
 */
package account.login.callback;

public interface DialogDismissListener {

    void onDisMiss();

    void onNoUiMiss();
}
