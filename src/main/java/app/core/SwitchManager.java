/*
 * Holds process-wide switch state in a lazily created singleton. It has a private suspended flag
 * toggled by suspend and resume, a public enabled flag, and a map from show callbacks to integer
 * data callbacks.
 */
package app.core;

import app.callback2.ShowCallback;
import app.bridge.DataCallback;

import java.util.HashMap;
import java.util.Map;

public class SwitchManager {
    private static SwitchManager instance;
    private boolean suspended = false;
    public boolean enabled = false;

    public Map<ShowCallback, DataCallback<Integer>> callbacks = new HashMap<>();

    private SwitchManager() {
    }

    public static SwitchManager getInstance() {
        if (instance == null) {
            synchronized (SwitchManager.class) {
                if (instance == null) {
                    instance = new SwitchManager();
                }
            }
        }
        return instance;
    }

    public void suspend() {
        this.suspended = true;
    }

    public void resume() {
        this.suspended = false;
    }

}
