package sdk.app.core.callback;

import app.core.ObjectStore;

/**
 * Keeps the Java callbacks registered in ObjectStore to the life of the home screen: it starts
 * with none left over from an earlier home screen, and drops them all when it is destroyed, so
 * that none outlives the screen it belongs to.
 */
public class CallbackManager {

    private static volatile CallbackManager instance;

    private CallbackManager() {
    }

    public static CallbackManager getInstance() {
        if (instance == null) {
            synchronized (CallbackManager.class) {
                if (instance == null) {
                    instance = new CallbackManager();
                }
            }
        }
        return instance;
    }

    /** Called as the home screen is created. */
    public void init() {
        ObjectStore.getInstance().values.clear();
    }

    /** Called as the home screen is destroyed. */
    public void release() {
        ObjectStore.getInstance().values.clear();
    }
}
