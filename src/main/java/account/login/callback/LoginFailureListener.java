/*
 * Receives login failures as a bare message, or as a code plus message.
 */
package account.login.callback;

public interface LoginFailureListener {

    void onFail(String message);

    void onResult(String code, String message);
}
