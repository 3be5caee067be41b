/*
 * Callback that receives an integer result code when an operation finishes.
 */
package app.device;

public interface CompletionListener {
    void onComplete(int resultCode);
}
