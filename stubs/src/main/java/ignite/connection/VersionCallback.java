// Stand-in for the Ignite install service SDK's ignite.connection.VersionCallback
// (the on-device service and its SDK cannot be had here).
package ignite.connection;

/**
 * Stand-in for the Ignite SDK's callback of a version lookup, run on the main thread once the
 * version is stored on the manager.
 */
public interface VersionCallback extends Runnable {
}
