// Stand-in for the Ignite install service SDK's ignite.connection.IgniteManager
// (the on-device service and its SDK cannot be had here).
package ignite.connection;

import com.welsavel.ignite.cl.aidl.IIgniteServiceAPI;

import java.util.concurrent.atomic.AtomicBoolean;

import app.model.VersionResult;
import ignite.api.IgniteClient;
import ignite.core.OneDtEntity;

/**
 * Stand-in for the Ignite SDK's manager: the service's interface once bound (never, here), the
 * client, the one DT and its error flag, and the service version.
 */
public class IgniteManager {
    public final AtomicBoolean oneDtError = new AtomicBoolean();
    public final OneDtStore oneDtStore = new OneDtStore();
    public IgniteClient client;
    public OneDtEntity oneDtEntity;
    public IIgniteServiceAPI serviceApi;
    public VersionResult versionResult;

    public boolean isConnected() {
        return serviceApi != null;
    }

    /**
     * Keeps the last one DT the service gave.
     */
    public static class OneDtStore {
        private String oneDt;

        public void save(String oneDt) {
            this.oneDt = oneDt;
        }
    }
}
