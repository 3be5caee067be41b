/*
 * Chooses which PayExperience implementation to create, based on a flag that is read once when the
 * class loads. The flag comes from PriceFormatter.toInt applied to an online config parameter,
 * with a locally stored int passed as the second argument. Only the value 1 selects
 * LocalPayExperience; any other value selects PayExperienceImpl.
 */
package app.order;

import app.channel.ConfigPreferences;

import app.device.PriceFormatter;

import app.pay.experience.LocalPayExperience;

import app.pay.experience.PayExperience;

import app.pay.experience.PayExperienceImpl;

import com.common.common.BaseActivityHelper;

public class OrderStrategyFactory {
    public static boolean removeNewOrderEnabled;
    private static String removeOrderKey;

    static {
        // Runs once, when the class is first used, so later changes to either source have no
        // effect unless removeNewOrderEnabled is reassigned directly.
        removeOrderKey = "enableRemoveNewOrder";
        // Online config value wins; the locally stored setting is the fallback.
        int on = PriceFormatter.toInt(BaseActivityHelper.
                getOnlineConfigParams("enable_remove_new_order"), ConfigPreferences.getAdsInt(removeOrderKey, 0));
        removeNewOrderEnabled = 1 == on ? true : false;
    }

    /**
     * Creates a new instance on every call.
     */
    public static PayExperience createStrategy() {
        if (removeNewOrderEnabled)
            return new LocalPayExperience();
        else
            return new PayExperienceImpl();
    }
}
