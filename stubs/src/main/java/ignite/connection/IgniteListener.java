// Stand-in for the Ignite install service SDK's ignite.connection.IgniteListener
// (the on-device service and its SDK cannot be had here).
package ignite.connection;

/**
 * Stand-in for the Ignite SDK's listener of its service connection.
 */
public interface IgniteListener {
}
