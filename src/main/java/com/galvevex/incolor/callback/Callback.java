package com.galvevex.incolor.callback;

/**
 * Delivers one result of type T to the screen that asked for it.
 */
public interface Callback<T> {
    void onResult(T value);
}
