/*
 * Dialog listener that also lets the user skip the login step.
 */
package account.login.callback;

public interface LoginSkipListener extends DialogDismissListener {

    void onSkip();
}
