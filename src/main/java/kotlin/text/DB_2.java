/*
 * Declares an empty final class that holds no fields and no methods.
 */
package kotlin.text;

public final class DB_2 {
}
