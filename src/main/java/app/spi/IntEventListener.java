/*
 * Listener with two events, each passing one int: a value change and an index selection.
 */
package app.spi;

/**
 * 两个整型参数的回调。
 */
public interface IntEventListener {

    void onValueChanged(int value);

    void onIndexSelected(int index);
}
