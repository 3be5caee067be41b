/*
 * Generic single-method interface that returns a value of type T.
 */
package app.activity;

public interface Supplier<T> {

	T get();
}
