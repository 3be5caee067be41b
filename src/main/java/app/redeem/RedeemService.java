/*
 * Static facade for redeem-code operations. Each method gets the RedeemProvider route from the
 * Router and forwards the call; with no route, nothing happens and the callback is never called.
 */
package app.redeem;

import com.weltaria.common.managers.RedeemCallback;
import com.common.route.redeem.RedeemProvider;

import router.Router;

public class RedeemService {

    /**
     * Checks a code the user entered by passing it to redeemVerifyCode.
     */
    public static void verifyRedeemCode(String rcode, RedeemCallback callback) {
        RedeemProvider route = Router.getInstance().getSingleRoute(RedeemProvider.class);
        if (route != null) {
            route.redeemVerifyCode(rcode, callback);
        }
    }

    /**
     * Requests a code for an item through redeemGetCode.
     */
    public static void getRedeemCode(String itemCode, RedeemCallback callback) {
        RedeemProvider route = Router.getInstance().getSingleRoute(RedeemProvider.class);
        if (route != null) {
            route.redeemGetCode(itemCode, callback);
        }
    }

    /**
     * Cancels a code through redeemOffCode, which takes both the cdkey and its item code.
     */
    public static void cancelRedeemCode(String cdkey, String itemCode, RedeemCallback callback) {
        RedeemProvider route = Router.getInstance().getSingleRoute(RedeemProvider.class);
        if (route != null) {
            route.redeemOffCode(cdkey, itemCode, callback);
        }
    }

    /**
     * Takes only a callback and fetches all redeem information.
     */
    public static void getAllRedeemInfo(RedeemCallback callback) {
        RedeemProvider route = Router.getInstance().getSingleRoute(RedeemProvider.class);
        if (route != null) {
            route.redeemGetAllInfo(callback);
        }
    }
}
