/*
 * Generic, single-method, argument-free source of values of type T.
 */
package supplier;

public interface Supplier<T>
{
    T get();
}
