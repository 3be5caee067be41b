// Stand-in for the Ignite install service SDK's ignite.core.OneDtEntity
// (the on-device service and its SDK cannot be had here).
package ignite.core;

/**
 * Stand-in for the Ignite SDK's one DT, the service's token of this device.
 */
public class OneDtEntity {
    public final String token;

    public OneDtEntity(String token) {
        this.token = token;
    }
}
