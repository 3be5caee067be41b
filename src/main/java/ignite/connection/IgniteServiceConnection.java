/*
 * Declares the contract for a bound service connection. It combines the Android ServiceConnection
 * callbacks with IgniteServiceCallback and adds connection state queries, listener registration,
 * bind and teardown calls, and the device, account and package identifiers.
 */
package ignite.connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.welsavel.ignite.cl.aidl.IIgniteServiceAPI;

import ignite.IgniteServiceCallback;

public interface IgniteServiceConnection extends ServiceConnection, IgniteServiceCallback {

    Context getContext();

    boolean isConnected();
    boolean isConnecting();
    boolean isServiceAvailable();

    boolean isDeviceBound();

    IIgniteServiceAPI getServiceApi();

    void addListener(IgniteListener listener);
    void removeListener(IgniteListener listener);

    /**
     * Takes the same arguments that ServiceConnection.onServiceConnected receives.
     */
    void handleServiceConnected(ComponentName name, IBinder service);

    void bindService();
    void unbindService();

    boolean isDestroyed();

    void destroy();

    String getDeviceId();
    void setDeviceId(String deviceId);

    String getAccountId();
    void setAccountId(String accountId);

    String getPackageName();
    void setPackageName(String packageName);

}
