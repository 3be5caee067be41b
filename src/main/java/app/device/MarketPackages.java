/*
 * Chooses a store package name: the given one if it is non-empty and installed, otherwise the
 * fixed fallback store package if that is installed, otherwise the given name unchanged.
 */
package app.device;

import android.text.TextUtils;

import com.common.common.UserAppHelper;

/**
 * <p>市场包名帮助类</p>
 */

public class MarketPackages {

        public static String heytapMarket = "com.heytap.market";
        public static String oppoMarket = "com.oppo.market";


        //是否为oppo商店包名
        public static boolean isOppoMarket(String pkg){
                // Compares for an exact match with the second package constant; a null pkg returns
                // false.
                if (TextUtils.equals(oppoMarket,pkg)) return true;
                return false;
        }

        //得到一个商店的包名
        public static String getMarketPackage(String packageName){
                //包名不为空且已安装则直接使用该包名
                if (!TextUtils.isEmpty(packageName) && ChannelChecker.getInstance().isPackageInstalled(UserAppHelper.curApp(), packageName)) {
                        return packageName;
                }
                //检查heytap商店是否已安装
                if (ChannelChecker.getInstance().isPackageInstalled(UserAppHelper.curApp(), heytapMarket)) {
                        return heytapMarket;
                }
                // Returns the input even when it is null, empty or not installed, so callers must
                // handle those cases.
                return packageName;
        }
}
