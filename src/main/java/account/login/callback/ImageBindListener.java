/*
 * Image-binding dialog callbacks: confirm, dismiss, and unbindImg returning a string.
 */
package account.login.callback;

public interface ImageBindListener extends DialogDismissListener {

    String unbindImg();

    void onConfirm();
}
