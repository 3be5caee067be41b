/*
 * Holds the SDK version string as a mutable public static field.
 */
package app.version;

public class SdkVersion {

    public static String version = "3.1.1";

}
