package bus;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus: screens, ads and loaders register here and post their events through it.
 * Every event goes to EventBus's default bus, so subscribers see events whichever name posted them.
 */
public class AdRegistry {
    private static final AdRegistry INSTANCE = new AdRegistry();

    private AdRegistry() {
    }

    public static AdRegistry getInstance() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
