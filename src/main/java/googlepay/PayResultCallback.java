/*
 * Receives a payment outcome: failure with code and message, success, or a skip with code.
 */
package googlepay;

public interface PayResultCallback {
    void onFailed(int errCode, String err);
    void onSuccess(boolean inventory);
    void onSkip(int errCode);
}
