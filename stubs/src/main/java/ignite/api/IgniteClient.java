// Stand-in for the Ignite install service SDK's ignite.api.IgniteClient
// (the on-device service and its SDK cannot be had here).
package ignite.api;

/**
 * Stand-in for the Ignite SDK's client, the app's side of the install service.
 */
public interface IgniteClient {
}
