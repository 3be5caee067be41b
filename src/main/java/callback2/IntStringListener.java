/*
 * Callback interface receiving an integer code together with a string message.
 */
package callback2;

public interface IntStringListener {
    void accept(int code, String msg);
}
