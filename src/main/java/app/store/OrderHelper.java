/*
 * Process-wide singleton keeping two separate maps from order ID to product ID, filled by putFirst
 * and putSecond; a repeated order ID replaces the earlier product ID in that one map only.
 */
package app.store;

import java.util.HashMap;
import java.util.Map;

public class OrderHelper {

    private static OrderHelper instance;
    /**
     * Created on first call; the second null check inside the lock keeps two threads from both
     * constructing an instance.
     */
    public static OrderHelper getInstance() {
        if (instance == null) {
            synchronized (OrderHelper.class) {
                if (instance == null) {
                    instance = new OrderHelper();
                }
            }
        }
        return instance;
    }

    Map<String, String> firstMap = new HashMap<>();
    Map<String, String> secondMap = new HashMap<>();

    public void putFirst(String orderId, String productId) {
        firstMap.put(orderId, productId);
    }

    public void putSecond(String orderId, String productId) {
        secondMap.put(orderId, productId);
    }
}
