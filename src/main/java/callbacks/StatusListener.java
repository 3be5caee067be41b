/*
 * Callback that takes string results through onData and a separate end signal through onComplete.
 */
package callbacks;

public interface StatusListener {

    void onData(String result);

    void onComplete();
}
