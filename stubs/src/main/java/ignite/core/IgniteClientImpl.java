// Stand-in for the Ignite install service SDK's ignite.core.IgniteClientImpl
// (the on-device service and its SDK cannot be had here).
package ignite.core;

import ignite.api.IgniteClient;

/**
 * Stand-in for the Ignite SDK's client: holds the one DT it was given.
 */
public class IgniteClientImpl implements IgniteClient {
    public OneDtEntity oneDtEntity;
}
