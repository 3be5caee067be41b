/*
 * Generic callback delivering two values of independent types T and K together.
 */
package app.listeners;

public interface PairCallback<T, K> {
    void onPair(T left, K right);
}
