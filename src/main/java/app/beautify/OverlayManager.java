/*
 * Holds one lazily created GLProgressConnection bound to the main activity. The initialized flag
 * ties the two calls together: getOverlay binds only on its first call after a hide, and hide
 * unbinds and clears the flag.
 */
package app.beautify;

import android.app.Activity;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.gl.service.GLProgressConnection;

public class OverlayManager {

    private static OverlayManager instance;

    public GLProgressConnection overlay;
    public boolean initialized = false;

    private OverlayManager() {

    }

    public static OverlayManager getInstance() {
        if (instance == null) {
            synchronized (OverlayManager.class) {
                if (instance == null) {
                    instance = new OverlayManager();
                }
            }
        }
        return instance;

    }

    public void hide() {
        if (initialized && overlay != null) {
            // The connection is unbound only if it was bound since the last hide.
            overlay.unbind((Activity) AppBaseApp.cur().getMainAct());
        }
        initialized = false;
    }

    public GLProgressConnection getOverlay() {
        if (!initialized) {
            // The flag is set before binding, so repeated calls return the same connection until
            // hide is called.
            initialized = true;
            overlay = new GLProgressConnection();
            overlay.bind((Activity) AppBaseApp.cur().getMainAct());
        }
        return overlay;
    }
}
