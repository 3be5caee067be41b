package core;

import com.common.common.UserAppHelper;
import com.common.pay.PayItem;

import pay.client.PayConfigLoader;

/**
 * Products of an SDK-mode app, read from the payConfig.json asset; an unknown id gives an empty
 * product (no name, price 0, type 0).
 */
public class ProductConfigManager {
    private static volatile ProductConfigManager instance;

    private ProductConfigManager() {
    }

    public static ProductConfigManager getInstance() {
        if (instance == null) {
            synchronized (ProductConfigManager.class) {
                if (instance == null) {
                    instance = new ProductConfigManager();
                }
            }
        }
        return instance;
    }

    public Product getProduct(String productId) {
        PayConfigLoader loader = PayConfigLoader.getInstance();
        loader.loadConfig(UserAppHelper.curApp());
        return new Product(loader.findItemBySku(productId));
    }

    public static class Product {
        private final PayItem item;

        Product(PayItem item) {
            this.item = item == null ? new PayItem() : item;
        }

        public String getProductName() {
            return item.getTitle() == null ? "" : item.getTitle();
        }

        public String getProductDesc() {
            return item.getDes() == null ? "" : item.getDes();
        }

        public float getPrice() {
            try {
                return item.getPrice() == null ? 0f : Float.parseFloat(item.getPrice());
            } catch (NumberFormatException e) {
                return 0f;
            }
        }

        public int getType() {
            return item.getType();
        }
    }
}
