/*
 * Empty abstract class with no members, usable only through subclasses.
 */
package base;

public abstract class BaseCallback {
}
