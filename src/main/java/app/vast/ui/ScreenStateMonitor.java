/*
 * Tracks whether the screen is on through one process-wide broadcast receiver and fans each change
 * out to listeners keyed by view. The receiver is registered lazily on the first isScreenOn2 or
 * registerView call, which seeds the state from PowerManager. After that, screen on and off
 * broadcasts update the shared flag and notify every registered listener.
 */
package app.vast.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.WeakHashMap;

/**
 * 屏幕状态的监听类
 */
public class ScreenStateMonitor {
    /**
     * Weak keys let a view be collected without unregisterView; its listener entry then disappears
     * from the map.
     */
    @VisibleForTesting
    static final WeakHashMap<View, ScreenStateListener> viewCallbacks = new WeakHashMap<>();
    private static boolean receiverRegistered;
    private static boolean screenOn;
    private static final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            synchronized (ScreenStateMonitor.class) {
                // Any action other than ACTION_SCREEN_ON, which given the filter means
                // ACTION_SCREEN_OFF, sets the flag to false.
                screenOn = Intent.ACTION_SCREEN_ON.equals(intent.getAction());
            }
            // Listeners are notified while holding the map lock, so a listener that registers or
            // unregisters a view from another thread waits until the loop ends.
            synchronized (viewCallbacks) {
                for (ScreenStateListener callback : viewCallbacks.values()) {
                    callback.onScreenStateChanged(screenOn);
                }
            }
        }
    };
    private static final IntentFilter screenFilter = new IntentFilter();

    static {
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
    }

    /**
     * The first call registers the receiver and reads PowerManager; later calls just return the
     * flag the receiver keeps updated.
     */
    public static boolean isScreenOn2(Context context) {
        registerScreenReceiver(context);
        return screenOn;
    }

    public static void unregisterView(@NonNull View v) {
        // Nothing can be in the map before the receiver is registered, because registerView
        // registers it first.
        if (!receiverRegistered) {
            return;
        }
        synchronized (viewCallbacks) {
            viewCallbacks.remove(v);
        }
    }

    public static void registerView(@NonNull View v,
                                    @NonNull ScreenStateListener callback) {
        registerScreenReceiver(v.getContext());
        synchronized (viewCallbacks) {
            viewCallbacks.put(v, callback);
        }
    }

    private static void registerScreenReceiver(@NonNull Context context) {
        synchronized (ScreenStateMonitor.class) {
            if (receiverRegistered) {
                return;
            }
            // Seeds the flag once so it is correct before the first broadcast arrives.
            screenOn = ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                    .isScreenOn();
            // Registering on the application context keeps the receiver from being bound to the
            // lifetime of the view's context.
            context.getApplicationContext().registerReceiver(screenReceiver, screenFilter);
            receiverRegistered = true;
        }
    }

    public interface ScreenStateListener {

        void onScreenStateChanged(boolean screenOn);
    }
}
