/*
 * Prefixes messages as "ortb: module: content" and passes them to AdsLogger.LogDByDebug.
 */
package app.peldeno;

import app.ads.AdsLogger;

public class OrtbLogger {
    public static void logOrtb(String module, String content) {
        AdsLogger.LogDByDebug("ortb: " + module + ": " + content);
    }
}
