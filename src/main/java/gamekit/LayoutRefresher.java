package gamekit;

import app.provider.bridge.AnnouncementBridge;

/**
 * After the game screen's configuration changes (rotation, screen size), lets the modules that
 * lay out their own views on it lay them out again: the announcement.
 */
public class LayoutRefresher {

    public static void refresh() {
        AnnouncementBridge.onConfigChanged();
    }
}
