/*
 * Receives info and warning messages, plus log messages tagged with a status.
 */
package gamesdk;

public interface PayCallback {
    void onInfo(String message);

    void onWarn(String message);

    void onLog(String status, String message);
}
