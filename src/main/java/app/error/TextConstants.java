/*
 * Exposes a shared empty string through a public static field.
 */
package app.error;

public class TextConstants {
    public static String emptyText = "";
}
