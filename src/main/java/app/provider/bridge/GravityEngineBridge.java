/*
 * Holds a lazily created singleton that resolves the GravityEngineProvider once in its constructor
 * and forwards payment events to it, ignoring them when none was found.
 */
package app.provider.bridge;

import com.common.route.ge.GravityEngineProvider;
import router.Router;

public class GravityEngineBridge {
    /**
     * volatile, together with the locked second check in getInstance, keeps two threads from
     * creating separate instances.
     */
    private static volatile GravityEngineBridge instance;
    private static GravityEngineProvider provider;

    private GravityEngineBridge(){
        provider = Router.getInstance().getSingleRoute(GravityEngineProvider.class);
    }

    public static GravityEngineBridge getInstance() {
        if (instance == null) {
            synchronized (GravityEngineBridge.class) {
                if (instance == null) {
                    instance = new GravityEngineBridge();
                }
            }
        }
        return instance;
    }

    public void onPayEvent(int status, String orderId, String productName, String price, String currency){
        if (provider != null) {
            provider.onPayEvent(status, orderId, productName, price, currency);
        }
    }

    public void onPayEventDetailed(int status, String orderId, String productName, String price, String currency, int payType, String deviceId, String payChannel){
        if (provider != null) {
            // Calls the provider's longer onPayEvent overload, adding pay type, device id and pay
            // channel to the five basic fields.
            provider.onPayEvent(status, orderId, productName, price, currency, payType, deviceId, payChannel);
        }
    }
}
