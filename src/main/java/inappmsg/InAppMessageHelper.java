package inappmsg;

import com.common.route.statistic.firebase.FIAMProvider;

import router.Router;

/**
 * The game's side of the in-app messages module: it fires the game's events that can show a
 * message, and turns the messages on and off. Without the module nothing happens.
 */
public class InAppMessageHelper {

    private static FIAMProvider provider() {
        return Router.getInstance().getSingleRoute(FIAMProvider.class);
    }

    public static void triggerEvent(String event) {
        FIAMProvider provider = provider();
        if (provider != null) {
            provider.triggerEvent(event);
        }
    }

    public static void setOpenState(boolean open) {
        FIAMProvider provider = provider();
        if (provider != null) {
            provider.setInAppMsgOpenState(open);
        }
    }
}
