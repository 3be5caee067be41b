package com.common.route.rate;

import android.content.Context;

import provider.ConfigCrypto;

/**
 * Rating dialog contract; dismissRateDialog closes a dialog opened by showRateDialog.
 */
public interface RateProvider extends ConfigCrypto {
    void dismissRateDialog();
    void showRateDialog(Context context);
}
