package app.statutil;

/**
 * Names of the app-key fields in the statistics payloads.
 */
public class StatKeys {
    /** The app key in the user-info report's base data. */
    public static final String USER_APP_KEY = "app_key";
    /** The app key among the global properties of each event upload. */
    public static final String EVENT_APP_KEY = "_app_key";
}
