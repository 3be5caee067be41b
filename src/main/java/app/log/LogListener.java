/*
 * Receives format-string log messages at debug, info and warning levels.
 */
package app.log;

public interface LogListener {

    void d(String format, Object... args);

    void i(String format, Object... args);

    void w(String format, Object... args);

}
