/*
 * Generic callback delivering three values of independent types T, K and V at once.
 */
package app.listeners;

public interface TripleCallback<T, K, V> {
    void onTriple(T a, K b, V c);
}
