/*
 * Holds app-wide static settings: the app type with its default, flags set at startup, and keyword
 * tables for markets, channels and Huawei variants. marketPackages and marketKeywords are parallel
 * arrays of 32 entries each, matched by index. For example, index 7 pairs com.android.vending with
 * google, so adding or removing an entry in one array requires the same change at the same
 * position in the other.
 */
package app.channel;

import com.common.common.AppType;

/**
 * APP的渠道信息
 */
public class AppInfo {

    /**
     * appType copies this value when the class loads, so later changes to defaultAppType do not
     * reach appType.
     */
    public static AppType defaultAppType = AppType.C_GAME_APP;
    /** The app's type, set by the application on create (UserAppHelper.setAppType). */
    public static AppType appType = defaultAppType;
    public static boolean enabled = false;
    /** Whether the app runs as a debug version; UserApp sets it on create. */
    public static boolean isDebug = false;
    // 每个市场的包名
    public static final String[] marketPackages = new String[]{"app.aligame.cn", "cn.goapk.market", "com.baidu.appsearch",
            "com.aspire.mm", "com.egame", "com.infinit.wostore.ui",
            "com.gionee.aora.market", "com.android.vending", "com.hiapk.marketpho",
            "com.huawei.appmarket", "com.qiyi.video", "com.lenovo.leos.appstore",
            "com.letv.app.appstore", "com.market2345", "com.qihoo.appstore",
            "com.m4399.gamecenter", "com.meizu.store", "com.mumayi.market.ui",
            "cn.ninegame.gamemanager.yz", "com.oppo.market",
            "com.sec.android.app.samsungapps", "com.sogou.androidtool",
            "com.tencent.android.qqdownloader", "com.bbk.appstore",
            "com.wandoujia.phoenix2", "com.xiaomi.market",
            "com.yingyonghui.market", "com.joinme.maindaemon",
            "com.amazon.venezia", "com.xmcy.hykb", "com.taptap", "com.hihonor.appmarket"};

    // 每个市场对应的关键字，与上面的包名按顺序一一对应
    public static final String[] marketKeywords = new String[]{"ali", "anzhi", "baidu", "yidong",
            "tianyi", "liantong", "jinli", "google", "anzhuo", "huawei",
            "iqiyi", "lianxiang", "letv", "2345", "360", "4399",
            "meizu", "mumayi", "jiuyou", "oppo", "samsung", "sougou",
            "tencent", "vivo", "wandoujia", "xiaomi", "yingyonghui", "zte", "amazon", "hykb", "tap", "honor"};

    // 渠道定义
    public static final String[] channelKeywords = new String[]{"oppo", "vivo", "xiaomi", "360", "ali", "9you", "uc", "wandoujia", "youku",
            "meizu", "4399", "amazon", "bilibili", "honor", "tencent", "gdt", "tencent_pay"};

    /**
     * Eight Huawei-related keywords kept separately. "huawei" also appears in marketKeywords, but
     * not in channelKeywords.
     */
    public static final String[] huaweiKeywords = new String[]{"huawei", "huaweicar", "huaweicarbm", "huaweicy", "hwt", "hwdt", "hwpps", "huawei_foreign"};
}
