/*
 * Two shared path strings, both starting empty and reassignable by any code.
 */
package app.zalrador;

public class PathConfig {
    public static String basePath = "";
    public static String tempPath = "";
}
