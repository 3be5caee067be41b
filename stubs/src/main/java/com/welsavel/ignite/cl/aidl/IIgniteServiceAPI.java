// Stand-in for the Ignite install service SDK's com.welsavel.ignite.cl.aidl.IIgniteServiceAPI
// (the on-device service and its SDK cannot be had here).
package com.welsavel.ignite.cl.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the Ignite service's AIDL interface, as a bound service hands it out: its version,
 * as JSON.
 */
public interface IIgniteServiceAPI extends IInterface {
    String version() throws RemoteException;
}
