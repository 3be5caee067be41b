/*
 * Resolves and persists the app's distribution channel, channel IDs, channel group and region from
 * manifest meta-data, caching results in SharedPreferences so a random channel pick is made once
 * and reused. A lazily created singleton holds the Context given to init, and most preference
 * reads and writes go through that field, so init must run before getChannel, getRegion or the ID
 * getters. getChannel draws a channel from the raw meta-data string, which may be a single name,
 * an equal-chance list or a weighted list. saveChannel then appends the region where needed and
 * stores the channel, its index and an A/B flag, which the ID and text getters read back. When
 * debug logging is enabled, init lets marker files on external storage pin the channel or the
 * region.
 */
package app.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import app.channel.AppInfo;
import app.channel.ConfigPreferences;

import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.Channel;
import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LocaleUtils;
import com.common.common.utils.SharedPreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class AppConfigHolder {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed object.
     */
    private static volatile AppConfigHolder instance;

    /**
     * Static key names; the channel, channel2, channel-ID and ad-channel-ID keys name preference
     * entries, and the channel, channel2 and group keys also name manifest meta-data entries. The
     * constructor swaps some of them for SDK apps, so they should only be read after getInstance
     * has run.
     */
    private static String channelKey = "UMENG_CHANNEL";
    private static String channel2Key = "DBT_CHANNEL2";
    private static String channelIdKey = "UMENG_CHANNEL_ID";
    private static String channelGroupKey = "CHANNEL_GROUP";
    private static String adChannelIdKey = "UMENG_CHANNEL_AD_ID";
    private Context context;

    /**
     * Empty string means not yet loaded; getRawChannel re-reads the meta-data while it stays
     * empty.
     */
    @Nullable
    private String rawChannel = "";
    private String rawChannel2 = "";
    /**
     * In-memory copy of the value persisted under ND_CHNL_FLAG; null until getChannelFlag first
     * runs.
     */
    private String channelFlag ;
    private String country;
    private String channelGroup;
    private String channelGroupRaw;
    private String publishLocal = "";
    private String channelIdText;
    private String adChannelIdText;
    /**
     * Minus one means no test override; init sets it to the position of the raw entry whose marker
     * file exists, and getChannelId returns it before any stored value.
     */
    private int channelIndex = -1;
    /**
     * Set only by init in debug runs; getChannel returns it ahead of the stored or freshly drawn
     * channel.
     */
    private String testChannel;
    /**
     * Set only by init in debug runs; getRegion returns it ahead of the stored or derived region.
     */
    private String localChannel;

    private static final Pattern channelPattern = Pattern.compile("([a-zA-Z0-9]+):([0-9]+)");


    private AppConfigHolder() {
        // Swaps the key names for SDK apps; channelGroupKey keeps its value in both cases.
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            channelKey = "DBT_CHANNEL";
            channel2Key = "DBT_CHANNEL2";
            channelIdKey = "DBT_CHANNEL_ID";
            adChannelIdKey = "DBT_CHANNEL_AD_ID";
        }
    }
    /**
     * Double-checked locking: the unsynchronized check keeps later calls cheap, and the second
     * check inside the lock stops two first callers from each creating an instance.
     */
    public static AppConfigHolder getInstance() {
        if (instance == null) {
            synchronized (AppConfigHolder.class) {
                if (instance == null)
                    instance = new AppConfigHolder();
            }
        }
        return instance;
    }

    public void init(Context context) {
        // The context is stored before the debug check, so non-debug builds still get a context
        // for the preference-backed getters.
        this.context = context;
        if (!Logger2.isDebugEnabled()){
            return;
        }

        String tempRawChannel = getRawChannel();

        // Marker files next to this path force a channel or region while testing
        String testModelPath = Logger2.testModelPath;
        if (TextUtils.isEmpty(testModelPath)) {
            testModelPath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                    File.separator + "APP_TOOLS" + File.separator + CommonUtil.getAppKey(AppInfo.defaultAppType.name, context) + "_CommonTestModel";
        }

        // Only raw channels holding several entries are checked. For "a:3|b:1" with a file named
        // path + "_b" present, the name before the colon gives testChannel "b" and channelIndex 1;
        // the first matching entry wins.
        if (!TextUtils.isEmpty(tempRawChannel) && tempRawChannel.contains("|")) {
            String[] rawChannel_1 = tempRawChannel.split("\\|");
            CharSequence key;
            for (int i = 0; i < rawChannel_1.length; i ++) {
                String rawChannel_2 = rawChannel_1[i];
                String[] split = rawChannel_2.split(":");
                key = split[0];
                File file = new File(testModelPath + "_" + key);
                if (file.exists()) {
                    testChannel = (String) key;
                    channelIndex = i;
                    break;
                }
            }
        }

        String tempPublishLocal = getPublishLocal();

        // Each PUBLISH_LOCAL entry is read as "country:region", and the region after the colon
        // names the marker file. For "cn:cn,jp:ja" the files ending "_cn" and "_ja" are checked in
        // that order, and the first one found sets localChannel.
        if (!TextUtils.isEmpty(tempPublishLocal) && tempPublishLocal.contains(",")) {
            String[] channel2Array_1 = tempPublishLocal.split(",");
            for (int i = 0; i < channel2Array_1.length; i ++) {
                String channel2Array_2 = channel2Array_1[i];
                String[] split = channel2Array_2.split(":");
                CharSequence key = split[1];

                Log.e("COM-ChannelUtil", "init: " + key);

                File file = new File(testModelPath + "_" + key);
                if (file.exists()) {
                    localChannel = (String) key;
                    break;
                }
            }
        }
    }

    /**
     * Three-level lookup: the field, then the ND_CHNL_COUNTRY preference, then getRegion. The
     * first region resolved is stored and sticks across launches even if getRegion would later
     * give a different answer.
     */
    public String getCountry() {
        if (country == null) {
            String storedCountry = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), "ND_CHNL_COUNTRY", null);
            if (storedCountry == null) {
                storedCountry = getInstance().getRegion();
                SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), "ND_CHNL_COUNTRY", storedCountry);
            }
            country = storedCountry;
        }
        return country;
    }

    /**
     * Does nothing before init sets the context. Otherwise it overwrites the index saveChannel
     * stored, and getChannelId returns the new value unless a test override is active.
     */
    public void setChannelId(int channelId) {
        if (context != null) {
            SharedPreferencesUtil.getInstance().setInt(context, channelIdKey, channelId);
            Logger2.logDevDebugAlt("\u5916\u90e8\u8bbe\u7f6e\u6e20\u9053ID\u4e3a:" + channelId);
        }
    }

    /**
     * Compares the exact string from getChannelWithRegion, including any "-region" suffix it
     * appends, against the three store constants of Channel.
     */
    public boolean isStoreChannel() {
        String region = getChannelWithRegion();

        return Channel.GOOGLE.equals(region) || Channel.SAMSUNG.equals(region) || Channel.AMAZON.equals(region);
    }

    /**
     * Same cache pattern as getCountry, fed by getChannelName. getChannelName returns "" rather
     * than null, so an empty first result is stored too and is returned on later calls.
     */
    public String getChannelFlag() {
        if (channelFlag == null) {
            String channelFlag1 = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), "ND_CHNL_FLAG", null);
            if (channelFlag1 == null) {
                channelFlag1 = getInstance().getChannelName();
                SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), "ND_CHNL_FLAG", channelFlag1);
            }
            channelFlag = channelFlag1;
        }

        return channelFlag;
    }

    /**
     * Same cache pattern with ND_CHNL_GROUP. getChannelGroupRaw never returns null, so a stored
     * value exists after the first call.
     */
    public String getChannelGroup() {
        if (channelGroup == null) {
            String storedChannelGroup = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), "ND_CHNL_GROUP", null);
            if (storedChannelGroup == null) {
                storedChannelGroup = getInstance().getChannelGroupRaw();
                SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), "ND_CHNL_GROUP", storedChannelGroup);
            }
            channelGroup = storedChannelGroup;
        }
        return channelGroup;
    }

    /**
     * Order: test-override index, then the int stored under channelIdKey, with minus one when
     * absent. If the entry was stored as a string, getInt throws, and the fallback parses the
     * string, e.g. "3" gives 3 and unparseable text gives minus one.
     */
    public int getChannelId() {

        if (this.channelIndex != -1) {
            return channelIndex;
        }

        int channelId = -1;
        try {
            channelId = SharedPreferencesUtil.getInstance().getInt(context, channelIdKey, -1);
        } catch (Exception e) {
            Logger2.logDevError("\u83b7\u53d6\u6e20\u9053ID\u51fa\u9519:" + e.getMessage());
            try {
                String string = SharedPreferencesUtil.getInstance().getString(context, channelIdKey, "-1");
                channelId = PriceFormatter.toInt(string, -1);
            } catch (Exception e2) {
                Logger2.logDevError("\u83b7\u53d6\u6e20\u9053ID\u51fa\u95192:" + e2.getMessage());
            }
        }

        return channelId;
    }


    /**
     * -9999 is the sentinel for nothing cached under ND_CHNL_AZB; in that case cacheChannelIds
     * computes and stores both text values and also sets this field.
     */
    public String getChannelIdText() {
        if (channelIdText == null) {
            int channelId = SharedPreferencesUtil.getInstance().getInt(UserAppHelper.curApp(), "ND_CHNL_AZB", -9999);
            if (-9999 == channelId) {
                cacheChannelIds();
            } else {
                channelIdText = "" + channelId;
            }
        }

        return channelIdText;
    }

    /**
     * Retries on every call while the value stays empty. Any failure, such as an app with no
     * meta-data bundle, is swallowed and leaves the previous value.
     */
    public String getPublishLocal() {
        if (TextUtils.isEmpty(publishLocal)) {
            try {
                ApplicationInfo appInfo = UserAppHelper.curApp().getPackageManager().getApplicationInfo(UserAppHelper.curApp().getPackageName(), PackageManager.GET_META_DATA);
                Object tempPublishLocal = appInfo.metaData.get("PUBLISH_LOCAL");
                publishLocal = PriceFormatter.toStringValue(tempPublishLocal);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return publishLocal;
    }

    /**
     * Null means not yet loaded. A failed or missing lookup is turned into "", so the manifest is
     * read at most once.
     */
    public String getChannelGroupRaw() {
        if (channelGroupRaw == null) {
            try {
                ApplicationInfo appInfo = UserAppHelper.curApp().getPackageManager().getApplicationInfo(UserAppHelper.curApp().getPackageName(), PackageManager.GET_META_DATA);
                Object tempChannel = appInfo.metaData.get(channelGroupKey);
                channelGroupRaw = PriceFormatter.toStringValue(tempChannel);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (channelGroupRaw == null) {
                channelGroupRaw = "";
            }
        }
        return channelGroupRaw;
    }

    /**
     * Order: debug marker region, then the region stored under APPLocal, then one derived from the
     * device country. The derived value is stored, so derivation runs once. The language and time
     * zone are only logged.
     */
    public String getRegion() {
        if (!TextUtils.isEmpty(localChannel)) {
            return localChannel;
        }

        String localKey = "APPLocal";
        String tempPublishLocation = SharedPreferencesUtil.getInstance().getString(context, localKey, "");
        if (!TextUtils.isEmpty(tempPublishLocation)) {
            Logger2.logDebug("COM-ChannelUtil", "SP\u5730\u533a:" + tempPublishLocation);
            return tempPublishLocation;
        }

        // Fallback when no configured country suffix matches the device country.
        String defaultLocal = "ot";
        String deviceLocal = DevicesUtils.getLocaleCountry(context);
        String deviceLanguage = LocaleUtils.getInstance().getLanguageTag(context);
        String timeZone = DevicesUtils.getTimeZoneName(context);

        String defaultRegion = "cn:cn,jp:ja,us:us,hk:tw,tw:tw,mo:tw";
        String regions = ConfigPreferences.getAdsString("PublishLocal", defaultRegion);
        // Falls back to the built-in pairs when the remote PublishLocal value is empty or has no
        // country:region pair.
        if (regions == null || regions.length() == 0 || !regions.contains(":")) {
            regions = defaultRegion;
        }
        Logger2.logDebug("COM-ChannelUtil", "\u8bed\u8a00:" + deviceLanguage + ",\u65f6\u533a:" + timeZone + ",\u5f53\u524d\u5730\u533a:" + deviceLocal + ", \u6240\u6709\u5730\u533a:" + regions);
        String[] splitArray = regions.split(",");
        if (splitArray != null && splitArray.length > 0) {
            // Each entry is "countrySuffix:region". With the defaults, a device country ending in
            // "jp" gives "ja", and "fr" matches nothing, so the result stays "ot". The loop does
            // not stop at a match, so a later matching entry overrides an earlier one.
            for (String local : splitArray) {
                String[] currentRegion = local.split(":");
                if (currentRegion.length == 2) {
                    if (deviceLocal.endsWith(currentRegion[0])) {
                        defaultLocal = currentRegion[1];
                    }
                }
            }
        }

        Logger2.logDebug("COM-ChannelUtil", "\u9996\u6b21\u83b7\u53d6\u5730\u533a:" + defaultLocal);

        SharedPreferencesUtil.getInstance().setString(context, localKey, defaultLocal);
        return defaultLocal;
    }

    /**
     * One entry of a weighted channel list. id is its position in the raw string, and getChannel
     * sets the bounds to its slice of [0, 1].
     */
    static class ChannelWeight{
        private double lowerBound;
        private double upperBound;
        private int id;
        private int weight;
        private String channelName;

        public ChannelWeight(int id, int weight, String flag) {
            this.id = id;
            this.weight = weight;
            this.channelName = flag;
        }

        public double getUpperBound() {
            return upperBound;
        }

        public void setLowerBound(double lowerBound) {
            this.lowerBound = lowerBound;
        }

        public void setUpperBound(double upperBound) {
            this.upperBound = upperBound;
        }

        public int getWeight() {
            return weight;
        }

        public int getId() {
            return id;
        }

        public double getLowerBound() {
            return lowerBound;
        }


        public String getName() {
            return channelName;
        }

    }

    /**
     * Returns minus one outright unless BaseActivityHelper reports an install version. Otherwise
     * it returns the A/B flag saveChannel stored: 0 or 1 after a coin flip, or minus one when none
     * applied. Unset entries also give minus one, and the string-stored case uses the same parsing
     * fallback as getChannelId.
     */
    public int getAdChannelId(){
        if(!BaseActivityHelper.isInstallVersion(context)){
            return -1;
        }
        int channelId = -1;
        try {
            channelId = SharedPreferencesUtil.getInstance().getInt(context, adChannelIdKey, -1);
        } catch (Exception e) {
            Logger2.logDevError("\u83b7\u53d6\u6e20\u9053ID\u51fa\u9519:" + e.getMessage());
            try {
                String string = SharedPreferencesUtil.getInstance().getString(context, adChannelIdKey, "-1");
                channelId = PriceFormatter.toInt(string, -1);
            } catch (Exception e2) {
                Logger2.logDevError("\u83b7\u53d6\u6e20\u9053ID\u51fa\u95192:" + e2.getMessage());
            }
        }

        return channelId;
    }

    /**
     * Works from the raw meta-data, not the stored pick. It always takes the first entry and drops
     * its weight, so "abc:3|def:1" gives "abc". The region is appended on the same rule
     * saveChannel uses. An empty raw channel or any exception yields "".
     */
    public String getChannelWithRegion() {
        String tempChannel = "";
        try {
            String rawChannel1 = getRawChannel();
            if (rawChannel1 != null && !rawChannel1.isEmpty()) {
                String[] parts = rawChannel1.split("\\|");
                tempChannel = parts[0];
                int firstIndex = tempChannel.indexOf(":");
                if (tempChannel.contains(":")) {
                    tempChannel = tempChannel.substring(0,firstIndex);
                }
                boolean channelEndWithLocal = ConfigPreferences.getAdsBoolean("channelEndWithLocal", false);
                if (tempChannel.contains("google") || channelEndWithLocal) {
                    tempChannel = tempChannel + "-" + getRegion();
                }
            } else {
                Logger2.logDebug("COM-ChannelUtil", "\u53cb\u76df\u6e20\u9053\u4e3a\u7a7a");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tempChannel;
    }

    /**
     * Same first-entry extraction as getChannelWithRegion but without any region suffix;
     * "abc:3|def:1" gives "abc".
     */
    public String getChannelName() {
        String tempChannel = "";
        try {
            String rawChannel1 = getInstance().getRawChannel();
            if (rawChannel1 != null && !rawChannel1.isEmpty()) {
                String[] parts = rawChannel1.split("\\|");
                tempChannel = parts[0];
                int firstIndex = tempChannel.indexOf(":");
                if (tempChannel.contains(":")) {
                    tempChannel = tempChannel.substring(0,firstIndex);
                }
                Logger2.logDevDebugAlt("\u6e20\u9053\u6807\u8bc6:" + tempChannel);
            } else {
                Logger2.logDevDebugAlt("\u6e20\u9053\u6807\u8bc6\u4e3a\u7a7a");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tempChannel;
    }

    /**
     * Re-reads the manifest while the cached value is empty, so an app without this meta-data
     * repeats the lookup on each call.
     */
    public String getRawChannel() {

        if (!TextUtils.isEmpty(rawChannel)) {
            return rawChannel;
        }

        try {
            ApplicationInfo appInfo = UserAppHelper.curApp().getPackageManager().getApplicationInfo(UserAppHelper.curApp().getPackageName(), PackageManager.GET_META_DATA);
            Object tempChannel = appInfo.metaData.get(channelKey);
            rawChannel = PriceFormatter.toStringValue(tempChannel);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rawChannel;
    }

    /**
     * Priority: debug test channel, then the pick already saved under channelKey, then a fresh
     * draw from the raw meta-data that saveChannel persists. After the first successful draw,
     * later calls return the same stored channel.
     */
    public String getChannel() {

        if (!TextUtils.isEmpty(testChannel)) {
            return testChannel;
        }

        String storedChannel = SharedPreferencesUtil.getInstance().getString(context, channelKey, "");
        if (!TextUtils.isEmpty(storedChannel)) {
                return storedChannel;
        }

        try {
            String channel = getRawChannel();
            if (TextUtils.isEmpty(channel)) {
                Logger2.logError("COM-ChannelUtil", "\u6e20\u9053(channel)\u4e3a\u7a7a");
                return "";
            }

            // Equal-chance list such as "a|b|c": one entry is picked by CommonUtil.getRandom. Only
            // index 0 gets the extra 0/1 coin flip, and 1 runs the name through adjustForAbTest;
            // other indexes store the A/B flag as minus one.
            if (channel.contains("|") && !channel.contains(":")) {
                Logger2.logDebug("COM-ChannelUtil", "\u591a\u6e20\u9053\u3002\u6ca1\u6709\u6bd4\u4f8b" + channel);
                String[] channelArray = channel.split("\\|");
                int index = CommonUtil.getRandom(0, channelArray.length - 1);
                String objectKey = channelArray[index];
                if (index == 0) {
                    int countP = CommonUtil.getRandom(0, 1);
                    if (countP == 0){
                        return saveChannel(objectKey, index, countP);
                    } else {
                        return saveChannel(adjustForAbTest(objectKey), index, countP);
                    }
                } else {
                    return saveChannel(objectKey, index, -1);
                }
            }

            // Reached whenever there is no '|'. The whole raw string is used as the channel, saved
            // with index minus one and a 0/1 A/B flag.
            if (!channel.contains("|") || !channel.contains(":")) {
                Logger2.logDebug("COM-ChannelUtil", "\u53ea\u6709\u5355\u4e00\u6e20\u9053\uff1a" + channel);
                int countP = CommonUtil.getRandom(0, 1);
                if (countP == 0){
                    return saveChannel(channel, -1, countP);
                } else {
                    return saveChannel(adjustForAbTest(channel), -1, countP);
                }

            }

            // Weighted entries look like "name:weight|name:weight"
            Logger2.logDebug("COM-ChannelUtil", "\u591a\u6e20\u9053\u3002\u6709\u6bd4\u4f8b\uff1a" + channel);
            // Weighted list "name:weight|name:weight". A missing colon or a non-integer weight
            // throws, and the catch below turns that into a toast and an empty result.
            List<ChannelWeight> candidates = new ArrayList<>();
            int totalWeight = 0;
            int j = 0;
            String[] weightedChannelArray = channel.split("\\|");
            for (String channelTuple : weightedChannelArray) {
                String channelName = channelTuple.split(":")[0];
                int weight = Integer.parseInt(channelTuple.split(":")[1]);
                totalWeight += weight;
                ChannelWeight channelWeight = new ChannelWeight(j, weight, channelName);
                candidates.add(channelWeight);
                j++;
            }

            // All-zero weights would make every bound 0.0/0, which is NaN, so no entry could
            // match; the exception is caught below instead.
            if (totalWeight == 0) {
                CharSequence sb = "\u5f53\u524d\u6e20\u9053\u914d\u7f6e\u6709\u8bef\uff0c\u8bf7\u68c0\u67e5\u6e20\u9053\u6bd4\u4f8b\u914d\u7f6e\u662f\u5426\u90fd\u4e3a0";
                throw new IllegalArgumentException(sb.toString());
            }

            // Cumulative slices: "a:1|b:3" has a total of 4, giving a [0, 0.25] and b [0.25, 1.0].
            // A draw of 0.6 selects b with id 1 and A/B flag minus one. Both ends are inclusive,
            // so a draw exactly on a shared boundary goes to the earlier entry.
            double randomValue = Math.random();
            Logger2.logDebug("COM-ChannelUtil", "\u6e20\u9053\u968f\u673a\u6570\uff1a" + randomValue);
            int temCount = 0;
            for (int i = 0; i < candidates.size(); i++) {
                ChannelWeight channelWeight = candidates.get(i);
                channelWeight.setLowerBound(((double) temCount * 1.0) / totalWeight);
                temCount += channelWeight.getWeight();
                channelWeight.setUpperBound(((double) temCount * 1.0) / totalWeight);
                // The temCount > 0 test keeps leading zero-weight entries, whose slice is [0, 0],
                // from catching a draw of exactly 0.0.
                if (temCount > 0 && randomValue >= channelWeight.getLowerBound() && randomValue <= channelWeight.getUpperBound()) {
                    Logger2.logDebug("COM-ChannelUtil", "\u6e20\u9053\u968f\u673a\u6570\u5339\u914d\u5230\u7684\u533a\u95f4\uff1a" + channelWeight.getLowerBound() + "\u5230" + channelWeight.getUpperBound());
                    int id = channelWeight.getId();
                    Logger2.logDebug("COM-ChannelUtil", "\u6e20\u9053\u968f\u673a\u6570\u5339\u914d\u5230\u7684id\uff1a" + id);
                    String objectKey = channelWeight.getName();
                    Logger2.logDebug("COM-ChannelUtil", "\u6e20\u9053\u968f\u673a\u6570\u5339\u914d\u5230\u7684\u6e20\u9053\uff1a" + objectKey);
                    if (id == 0) {
                        int countP = CommonUtil.getRandom(0, 1);
                        if (countP == 0){
                            return saveChannel(objectKey, id, countP);
                        } else {
                            return saveChannel(adjustForAbTest(objectKey), id, countP);
                        }
                    } else {
                        return saveChannel(objectKey, id, -1);
                    }
                }
            }

        } catch (Exception e) {
            // Nothing is saved on failure, so the next call tries the draw again. The toast is
            // posted to the UI thread, so it can be raised from a background caller.
            Logger2.logDebug("COM-ChannelUtil", "\u6e20\u9053\u8bfb\u53d6\u5f02\u5e38\uff1a" + e.getMessage());
            DialogHelper.getInstance().showToastOnUiThread(context, "\u6e20\u9053\u8bfb\u53d6\u5f02\u5e38:"+e.getMessage(),true);
        }

        return "";
    }

    /**
     * Applies only when BaseActivityHelper reports an ads A/B test. A trailing '1' is replaced by
     * '9' and anything else gets '9' appended, so "abc1" becomes "abc9" and "abc" becomes "abc9".
     */
    private String adjustForAbTest(String channel) {
        if (!BaseActivityHelper.isAdsABTest()) {
            return channel;
        }

        if (channel.endsWith("1")) {
            channel = channel.substring(0, channel.length() - 1);
            channel = channel + "9";
        } else {
            channel = channel + "9";
        }
        return channel;
    }

    public String getChannel2Raw() {
        // Re-reads while empty, so an app without this meta-data repeats the manifest lookup on
        // each call.
        if (TextUtils.isEmpty(rawChannel2)) {
            try {
                ApplicationInfo appInfo = UserAppHelper.curApp().getPackageManager().getApplicationInfo(UserAppHelper.curApp().getPackageName(), PackageManager.GET_META_DATA);
                Object channel = appInfo.metaData.get(channel2Key);
                rawChannel2 = PriceFormatter.toStringValue(channel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return rawChannel2;
    }

    /**
     * The stored value wins. Otherwise the raw meta-data is stored when non-empty; an empty result
     * is not stored, so later calls retry.
     */
    public String getChannel2() {
        String channel2 = "";
        channel2 = SharedPreferencesUtil.getInstance().getString(context, channel2Key, "");
        if (TextUtils.isEmpty(channel2)) {
            try {
                channel2 = getChannel2Raw();
                Logger2.logDebug("COM-ChannelUtil", "getAppChannel2---channel2:" + channel2);
                if (!TextUtils.isEmpty(channel2)) {
                    SharedPreferencesUtil.getInstance().setString(context, channel2Key, channel2);
                    return channel2;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return channel2;
        }

        Logger2.logDebug("COM-ChannelUtil", "\u4e8c\u7ea7\u6e20\u9053(dbt_channel2)\u4e3a\u7a7a");

        return "";
    }


    /**
     * Appends "-" plus getRegion when the name contains the literal checked below or the remote
     * channelEndWithLocal flag is set. It then persists the channel, index and A/B flag, and
     * because getChannel returns the stored channel first, this fixes the pick for later launches.
     */
    public String saveChannel(String channel, int channelId, int countP) {

        boolean channelEndWithLocal = ConfigPreferences.getAdsBoolean("channelEndWithLocal", false);
        if (channel.contains("google") || channelEndWithLocal) {
            channel = channel + "-" + getRegion();
        }

        SharedPreferencesUtil.getInstance().setString(context, channelKey, channel);
        SharedPreferencesUtil.getInstance().setInt(context, channelIdKey, channelId);
        SharedPreferencesUtil.getInstance().setInt(context, adChannelIdKey, countP);
        Logger2.logDebug("COM-ChannelUtil", "\u6e20\u9053,channel=" + channel + ", channel id = " + channelId + ", \u5e7f\u544a\u6e20\u9053 id = " + countP);
        return channel;
    }

    /**
     * Same sentinel scheme as getChannelIdText, read from ND_CHNL_AB.
     */
    public String getAdChannelIdText() {
        if (adChannelIdText == null) {
            int channelId = SharedPreferencesUtil.getInstance().getInt(UserAppHelper.curApp(), "ND_CHNL_AB", -9999);
            if (-9999 == channelId) {
                cacheChannelIds();
            } else {
                adChannelIdText = "" + channelId;
            }
        }
        return adChannelIdText;
    }

    /**
     * True for any raw value containing '|', whether weighted or not.
     */
    public boolean hasMultipleChannels() {
        String dbtChannel = getRawChannel();
        if (dbtChannel != null) {
            return dbtChannel.contains("|");
        }
        return false;
    }

    /**
     * A minus-one A/B flag is treated as no pick yet, so getChannel runs to draw or restore one
     * before the IDs are read again. Outside install versions getAdChannelId always reports minus
     * one, so getChannel runs there too.
     */
    private void cacheChannelIds() {
        int channelId = getInstance().getChannelId();
        int adChannelId = getInstance().getAdChannelId();

        if (adChannelId == -1) {
            getInstance().getChannel();
            channelId = getInstance().getChannelId();
            adChannelId = getInstance().getAdChannelId();
        }
        // A real index other than 0 is kept as is; otherwise an A/B flag of 1 gives 9, else 0.
        // Examples: index 2 gives "2", index 0 with flag 1 gives "9", and a single channel with
        // flag 0 gives "0".
        int channelIdWithAb;
        if (channelId != 0 && channelId != -1) {
            channelIdWithAb = channelId;
        } else if (adChannelId == 1) {
            channelIdWithAb = 9;
        } else {
            channelIdWithAb = 0;
        }
        channelIdText = "" + channelIdWithAb;
        // The ad text holds the channel index itself, e.g. "-1" for a single channel; both values
        // are persisted so later calls skip this work.
        adChannelIdText = "" + channelId;
        SharedPreferencesUtil.getInstance().setInt(UserAppHelper.curApp(), "ND_CHNL_AZB", channelIdWithAb);
        SharedPreferencesUtil.getInstance().setInt(UserAppHelper.curApp(), "ND_CHNL_AB", channelId);
    }

}
