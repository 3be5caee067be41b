/*
 * Tracks whether the device has an active, connected network and tells registered listeners when a
 * matching broadcast arrives. The constructor registers the instance against the application
 * context. Each broadcast passes a Runnable to TaskRunner.execute, which queries
 * ConnectivityManager's active NetworkInfo, stores the result, then calls onNetworkChanged on a
 * snapshot of the listeners. The listener set and the connected flag are shared state guarded by
 * the instance lock. Callers read the stored result through getConnected and detach with
 * unregister.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.ImageFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class NetworkChangeReceiver extends BroadcastReceiver {
    private static long seed;
    // Shared counters updated by every member; certain parities raise deliberate runtime exceptions.
    static int stateIndex;
    static int counter;
    static String TAG;
    /**
     * Holds the application context rather than the caller's, so registration and unregistration
     * act on the same long-lived object.
     */
    private Context context;
    /**
     * Stays false until the first matching broadcast has been handled; it is read and written only
     * in synchronized methods.
     */
    private boolean connected = false;
    /**
     * Being a HashSet, adding the same listener twice keeps a single entry.
     */
    private Set<NetworkListener> listeners = new HashSet<>();

    static {
        counter = 1;
        initSeed();
        TAG = decode("", View.MeasureSpec.getMode(0) + 15473).intern();
        int i = stateIndex + 17;
        counter = i % 128;
        if (i % 2 == 0) {
            throw new NullPointerException();
        }
    }

    /**
     * Registers right away, so broadcasts start arriving as soon as the object exists; each
     * instance needs a matching unregister call.
     */
    public NetworkChangeReceiver(Context context) {
        this.context = context.getApplicationContext();
        Logger2.debug(TAG, decode("", (android.os.Process.getThreadPriority(0) + 20 >> 6) + 35969).intern());
        IntentFilter filter = new IntentFilter();
        float complexToFloat = TypedValue.complexToFloat(0);
        // Both here and in onReceive the key works out to 28789, because complexToFloat(0) and
        // getSize(0) are both 0. The filtered action and the checked action are therefore the same
        // string.
        filter.addAction(decode("", (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 28789).intern());
        this.context.registerReceiver(this, filter);
    }

    /**
     * Taken under the lock, so callers can iterate and call listeners without holding it. A
     * listener added or removed during notification changes the set, not this copy.
     */
    private synchronized Set<NetworkListener> copyListeners() {
        HashSet<NetworkListener> copy = new HashSet<>(this.listeners);
        int i = counter + 109;
        stateIndex = i % 128;
        return copy;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // onReceive only schedules work; the query, state update and notification all happen
        // inside the Runnable.
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.equals(intent.getAction(), decode("", View.MeasureSpec.getSize(0) + 28789).intern())) {
                    boolean isNetworkActive = isNetworkConnected(context);
                    // Stored before notifying, so a listener that calls getConnected sees the new
                    // value.
                    NetworkChangeReceiver.this.setConnected(isNetworkActive);
                    NetworkChangeReceiver.this.notifyListeners();
                }
            }
        });
        int i = stateIndex + 19;
        counter = i % 128;
        if (i % 2 == 0) {
            throw new NullPointerException();
        }
    }

    public final synchronized boolean getConnected() {
        int i = stateIndex;
        counter = (i + 103) % 128;
        boolean z = this.connected;
        counter = (i + 89) % 128;
        return z;
    }

    public final void unregister() {
        stateIndex = (counter + 109) % 128;
        this.context.unregisterReceiver(this);
        int i = counter + 105;
        stateIndex = i % 128;
        if (i % 2 != 0) {
            int unused = 26 / 0;
        }
    }

    public final void notifyListeners() {
        // No lock is held while listeners run, since iteration goes over the snapshot.
        Iterator<NetworkListener> it = copyListeners().iterator();
        stateIndex = (counter + 3) % 128;
        while (it.hasNext()) {
            int i = stateIndex + 55;
            counter = i % 128;
            if (i % 2 != 0) {
                it.next().onNetworkChanged();
            } else {
                it.next().onNetworkChanged();
                int unused = 25 / 0;
            }
        }
        stateIndex = (counter + 25) % 128;
    }

    public final synchronized void addListener(NetworkListener networkListener) {
        int i = counter + 79;
        stateIndex = i % 128;
        this.listeners.add(networkListener);
        if (i % 2 == 0) {
            int j = stateIndex + 5;
            counter = j % 128;
            if (j % 2 == 0) {
                int unused = 16 / 0;
            }
            return;
        }
        throw new NullPointerException();
    }

    public final synchronized void removeListener(NetworkListener networkListener) {
        stateIndex = (counter + 29) % 128;
        this.listeners.remove(networkListener);
        int i = counter + 25;
        stateIndex = i % 128;
        if (i % 2 != 0) {
            throw new NullPointerException();
        }
    }

    private synchronized void setConnected(boolean z) {
        int i = counter;
        stateIndex = (i + 73) % 128;
        this.connected = z;
        int j = i + 19;
        stateIndex = j % 128;
        if (j % 2 != 0) {
            int unused = 50 / 0;
        }
    }

    public final void iterateListeners() {
        int i = counter + 19;
        stateIndex = i % 128;
        if (i % 2 == 0) {
            Iterator<NetworkListener> it = copyListeners().iterator();
            counter = (stateIndex + 69) % 128;
            while (it.hasNext()) {
                it.next();
            }
            return;
        }
        copyListeners().iterator();
        throw new NullPointerException();
    }

    /**
     * Returns true only when an active NetworkInfo exists and reports isConnected. A null result,
     * meaning no active network, returns false without logging.
     */
    private static boolean isNetworkConnected(Context context2) {
        stateIndex = (counter + 31) % 128;
        NetworkInfo networkInfo = getNetworkInfo(context2);
        if (networkInfo == null || !networkInfo.isConnected()) {
            stateIndex = (counter + 115) % 128;
            return false;
        }
        // Logs the connection's type name between two decoded fragments.
        Logger2.info(TAG, decode("", 9198 - ImageFormat.getBitsPerPixel(0)).intern() + networkInfo.getTypeName() + decode("", 16698 - ImageFormat.getBitsPerPixel(0)).intern());
        stateIndex = (counter + 31) % 128;
        return true;
    }

    private static NetworkInfo getNetworkInfo(Context context2) {
        int i = stateIndex;
        int next = (i + 35) % 128;
        counter = next;
        if (context2 == null) {
            i += 113;
            counter = i % 128;
            if (i % 2 != 0) {
                return null;
            }
            throw new NullPointerException();
        }
        next += 47;
        stateIndex = next % 128;
        // The active NetworkInfo may be null when no network is active, which isNetworkConnected
        // handles.
        return ((ConnectivityManager) context2.getSystemService(decode("", (ViewConfiguration.getWindowTouchSlop() >> 8) + 62459).intern())).getActiveNetworkInfo();
    }

    /**
     * Every call shares DecodeState's key and index fields, so the whole loop runs under
     * DecodeState.lock to keep concurrent calls from mixing state.
     */
    private static String decode(String secret, int key) {
        char[] cArr2 = secret != null ? secret.toCharArray() : null;
        synchronized (DecodeState.lock) {
            DecodeState.key = key;
            char[] cArr = new char[cArr2.length];
            DecodeState.index = 0;
            while (DecodeState.index < cArr2.length) {
                int index = DecodeState.index;
                // By Java precedence key*index is computed first, then both XORs. The char cast
                // keeps only the low 16 bits, so only the low bits of seed and of key*index affect
                // each output character.
                cArr[index] = (char) (int) (cArr2[index] ^ DecodeState.key * index ^ seed);
                DecodeState.index++;
            }
            return new String(cArr);
        }
    }

    /**
     * Sets the seed every decode call mixes in; the static initializer runs this before decoding
     * TAG.
     */
    static void initSeed() {
        seed = -8861012980202999188L;
    }
}
