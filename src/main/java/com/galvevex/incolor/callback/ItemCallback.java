package com.galvevex.incolor.callback;

/**
 * Tells a screen which item of a list the player picked.
 */
public interface ItemCallback<T> {
    void onItemSelected(T item);
}
