/*
 * Turns a locale string into a country index by delegating to LocaleUtils with the current
 * application context.
 */
package app.device;

import com.common.common.UserAppHelper;
import com.common.common.utils.LocaleUtils;

public class LocaleCodeUtil {

    @Deprecated
    public static int getLocaleCode(String locale) {
        LocaleUtils utils = LocaleUtils.getInstance();
        return utils.getCountryIndex(UserAppHelper.curApp(), locale);
    }

}
