/*
 * A callback pair: onSuccess receives the result, and onFailed receives a code and a message.
 */
package announcement;

public interface RippleRenderer<T> {
    void onSuccess(T t);

    void onFailed(String code, String msg);
}
