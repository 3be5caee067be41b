package app.callback;

/**
 * Delivers a result that comes as a pair, such as a product id and the outcome of its payment.
 */
public interface Callback<K, V> {
    void onResult(K key, V value);
}
