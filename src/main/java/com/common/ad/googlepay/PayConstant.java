package com.common.ad.googlepay;

import android.text.TextUtils;

import com.common.common.UserAppHelper;

import pay.client.PayConfigLoader;

/**
 * The app's product catalogue as GooglePayManager reads it outside SDK mode: each product of the
 * payConfig.json asset, found by its Play product id.
 */
public final class PayConstant {

    private PayConstant() {
    }

    public static final class PayItem {
        public String payId;
        public String title;
        public String des;
        public String price;
        public int type;

        /**
         * @return the catalogue entry for payId, or null when the asset has no such product
         */
        public static PayItem getItemByPayId(String payId) {
            if (TextUtils.isEmpty(payId)) {
                return null;
            }
            PayConfigLoader loader = PayConfigLoader.getInstance();
            loader.loadConfig(UserAppHelper.curApp());
            com.common.pay.PayItem config = loader.findItemBySku(payId);
            if (config == null || !payId.equals(config.getSku())) {
                return null;
            }
            PayItem item = new PayItem();
            item.payId = payId;
            item.title = config.getTitle();
            item.des = config.getDes();
            item.price = config.getPrice();
            item.type = config.getType();
            return item;
        }
    }
}
