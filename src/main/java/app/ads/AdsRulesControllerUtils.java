/*
 * Decides whether each ad type is suppressed: banners, interstitials, splash ads, rewarded video
 * and the in-game ad button. Each check combines a stored remove-ads purchase flag, local ad
 * config switches, marker substrings in the app version type, and day windows measured from the
 * first ad-init time or the build time. saveInitTime records that first time in shared
 * preferences. Until it runs, the stored value is empty, the current time is passed to toLong as
 * its default, and the elapsed time is zero, so the day windows keep hiding ads. Online day counts
 * come through OnlineParamsCache. The set and restore methods notify PayManagerHelper and then
 * write "1" or "0" flags that the get and isOpen methods read back.
 */
package app.ads;

import app.channel.ConfigPreferences;
import app.device.PriceFormatter;

import android.content.Context;

import com.common.common.UserApp;
import com.common.common.helper.PayManagerHelper;

import java.util.Date;

public class AdsRulesControllerUtils {

    public static final String TAG = "DAU-AdsRulesControllerUtils";

    private static final String FIRST_BANNER = "FIRST_BANNER";//构建后几天内不展示banner广告
    private static final String FIRST_INTERAD = "FIRST_INTERAD";//构建后几天内不展示插屏广告
    private static final String NO_BANNER_AD = "NO_BANNER";//初始化后几天内不展示banner广告
    private static final String NO_INTER_AD = "NO_INTERAD";//可控是否展示插屏广告
    private static final String NO_SPLASH_AD = "NO_SPLASH";//可控是否展示开屏广告
    public static final String NO_VIDEO = "NO_VIDEO";//可控是否展示视频广告
    public static final String HIDDENGAMEADS0 = "HIDDEN_ADS_BTN0";//长期不展示游戏广告按钮
    public static final String HIDDENGAMEADS = "HIDDEN_ADS_BTN";//初始化后一天内不展示游戏广告按钮

    /**
     * FIRST_AD_DAY_DEF is the number of days after the build during which FIRST_* versions hide
     * ads. GAMEADS_DAY_DEF is the number of days after first init before the game ad button shows.
     */
    public static final int FIRST_AD_DAY_DEF = 3;
    public static final int GAMEADS_DAY_DEF = 1;

    private static final String NO_BANNER_AD_PARAM = "NO_BANNER_DAY";//不展示banner广告的天数
    private static final int NO_BANNER_AD_DAY_DEF = 1; // 默认初始化几天内不展示banner广告
    private static final String NO_INTER_AD_PARAM = "NO_INTERAD_DAY";//不展示插屏广告的天数
    private static final int NO_INTER_AD_DAY_DEF = 1;
    private static final String NO_SPLASH_AD_PARAM = "NO_SPLASH_DAY";//不展示开屏广告的天数
    private static final int NO_SPLASH_AD_DAY_DEF = 1; // 默认初始化几天内不展示开屏广告
    public static final String NO_VIDEO_PARAM = "NO_VIDEO_DAY";//不展示视频广告的天数
    public static final int NO_VIDEO_DAY_DEF = 1; // 默认初始化几天内不展示视频广告

    /**
     * FIRST_INI_AD_TIME stores a millisecond timestamp as a string. BUILD_TIME is read as seconds
     * and multiplied by 1000 where it is used.
     */
    public static final String FIRST_INI_AD_TIME = "FIRST_INI_AD_TIME";
    public static final String BUILD_TIME = "BUILD_TIME";

    /**
     * 初始化任务,保存初始化时间，初始化一次就不再修改
     */
    public static void saveInitTime(Context context){
        // The time is written only while the stored value is empty, so later calls never move the
        // first-init time forward.
        String time = UserApp.getSharePrefParamValue(context , FIRST_INI_AD_TIME , "");
        if("".equals(time)) {
            Long nowTime = new Date().getTime();
            UserApp.setSharePrefParamValue(context,FIRST_INI_AD_TIME, PriceFormatter.longToString(nowTime));
        }
    }

    /**
     * 1.已开通去广告或配置不允许时不展示
     * 2.NO_BANNER版本初始化几天内不展示
     * 3.FIRST_BANNER版本构建后几天内不展示
     * @return 是否不展示banner广告
     */
    public static boolean isNoBanner()
    {
        if(isOpenRemoveAds()){//已开通卸载广告功能
            return true;
        }
        // A missing ShowBannerAd entry counts as false, so banners stay hidden unless the config
        // enables them.
        boolean isCanShow = ConfigPreferences.getAdsBoolean("ShowBannerAd",false);//是否可以展示
        if(!isCanShow){
            return true;
        }
        // The check is a substring match, so a version type containing NO_BANNER anywhere turns on
        // this rule.
        if(UserApp.getAppVerType().indexOf(NO_BANNER_AD)>-1){//NO_BANNER_AD版本
            long nowTime = (new Date()).getTime();
            String time = UserApp.curApp().getSharePrefParamValue(FIRST_INI_AD_TIME,"");
            long ini_time = PriceFormatter.toLong(time, nowTime);

            int days = PriceFormatter.parseInt(OnlineParamsCache.getInstance().getOnlineParamsFormLaunch(NO_BANNER_AD_PARAM),
                    NO_BANNER_AD_DAY_DEF);
            // Integer division drops partial days. For example, 47 hours elapsed gives 1, so with
            // the default of 1 day the banner is hidden only during the first 24 hours.
            long pastDays = (nowTime - ini_time) / 1000 / 60 / 60 / 24;

            if(pastDays < (long)days){
                return true;
            }
        }
        if(UserApp.getAppVerType().indexOf(FIRST_BANNER)>-1){//FIRST_BANNER版本
            long nowTime = (new Date()).getTime();
            String time = UserApp.curApp().getSharePrefParamValue(FIRST_INI_AD_TIME,"");
            long ini_time = PriceFormatter.toLong(time, nowTime);

            // If the build time yields 0, build_time is the epoch, the day counts run to many
            // thousands, and this rule never hides the banner.
            long build_time = PriceFormatter.toLong(UserApp.curApp().getAndroidValue(BUILD_TIME), 0) * 1000;

            long buildPastDays = (nowTime - build_time) / 1000 / 60 / 60 / 24;
            long buildInitDays = (ini_time - build_time) / 1000 / 60 / 60 / 24;

            // The banner is hidden only when first init came at or after the build and both init
            // and now fall 0 to 2 whole days after it. For example, with init on day 1 and now on
            // day 2 the banner is hidden, and on day 3 it shows.
            if(buildPastDays < (long)FIRST_AD_DAY_DEF && buildPastDays >= 0
                    && ini_time >= build_time && buildInitDays < (long)FIRST_AD_DAY_DEF
                    && buildInitDays >= 0){
                return true;
            }
        }
        return false;
    }

    /**
     * 是否不展示插屏广告
     * 1.NO_INTERAD版本初始化几天内不展示
     * 2.FIRST_INTERAD版本构建后几天内不展示
     * 3.已开通去广告或配置不允许时不展示
     * @return 是否不展示
     */
    public static boolean isNoInterstitial()
    {
        if(isOpenRemoveAds()){//已开通卸载广告功能
            return true;
        }
        // As with banners, a missing ShowInterstitialAd entry hides interstitials.
        boolean isCanShow = ConfigPreferences.getAdsBoolean("ShowInterstitialAd",false);
        if(!isCanShow){
            return true;
        }
        if(UserApp.getAppVerType().indexOf(NO_INTER_AD)>-1){//NO_INTER_AD版本
            long nowTime = (new Date()).getTime();
            // This literal is the same key as FIRST_INI_AD_TIME.
            String time = UserApp.curApp().getSharePrefParamValue("FIRST_INI_AD_TIME","");
            long ini_time = PriceFormatter.toLong(time, nowTime);

            int days = PriceFormatter.parseInt(OnlineParamsCache.getInstance().getOnlineParamsFormLaunch(NO_INTER_AD_PARAM),
                    NO_INTER_AD_DAY_DEF);
            long pastDays = (nowTime - ini_time) / 1000 / 60 / 60 / 24;

            if(pastDays < (long)days){
                return true;
            }
        }
        if(UserApp.getAppVerType().indexOf(FIRST_INTERAD)>-1){//FIRST_INTERAD版本
            long nowTime = (new Date()).getTime();
            String time = UserApp.curApp().getSharePrefParamValue(FIRST_INI_AD_TIME,"");
            long ini_time = PriceFormatter.toLong(time, nowTime);

            // As in the banner rule, the build time is scaled from seconds to milliseconds, but both
            // day counts must be strictly positive, so day 0 after the build does not hide the ad.
            long build_time = PriceFormatter.toLong(UserApp.curApp().getAndroidValue(BUILD_TIME) , 0) * 1000;
            long buildPastDays = (nowTime - build_time) / 1000  / 60 / 60 / 24;
            long buildInitDays = (ini_time - build_time) / 1000  / 60 / 60 / 24;

            // Example: with init 30 hours after the build and now at 50 hours, the day counts are
            // 1 and 2, so the ad is hidden. At 72 hours buildPastDays reaches 3, and the ad shows.
            if(buildPastDays < (long)FIRST_AD_DAY_DEF && buildPastDays > 0
                    && buildInitDays < (long)FIRST_AD_DAY_DEF
                    && buildInitDays > 0){
                return true;
            }
        }
        return false;
    }

    /**
     * 是否不展示插屏广告(按渠道)
     * 1.判断当前渠道是否在配置的渠道内
     * 2.是否已开通去广告
     *
     * @return 是否不展示
     */
    public static boolean isNoPlayInterstitial() {
        if (isOpenRemoveAds()) {//已开通卸载广告功能
            return true;
        }
        // The channel list is the decimal digits of a single int, each compared to the app channel
        // id. For example, 153 matches channels 1, 5 and 3. Only single-digit ids can match, and
        // -1 means no channel is listed. Unlike isNoInterstitial, this check reads neither
        // ShowInterstitialAd nor the version-type markers.
        int leasesID = ConfigPreferences.getAdsInt("noHomeInterstitialChannelID", -1);
        if (leasesID == -1) {
            return false;
        }
        String leasesIDs = leasesID + "";
        int len = leasesIDs.length();
        int[] channels = new int[len];
        for (int i = 0; i < leasesIDs.length(); i++) {
            channels[i] = PriceFormatter.digitValue(leasesIDs.charAt(i));
        }
        int channelInt = UserApp.getAppChannelIdStatic();
        for (int i = 0; i < len; i++){
            if (channels[i] == channelInt) {
                return true;
            }
        }
        return false;
    }

    /**
     * 1.已开通去广告或配置不允许时不展示
     * 2.NO_SPLASH版本初始化几天内不展示
     * 3.判断是否需要GDPR
     * @return 是否不展示开屏广告
     */
    public static boolean isNoSplash(){
        if(isOpenRemoveAds()){//已开通卸载广告功能
            return true;
        }
        boolean isCanShow = ConfigPreferences.getAdsBoolean("ShowSplashAd",false);//是否可以展示
        if(!isCanShow){
            return true;
        }
        // Uses the same day-window rule as banners, with the online NO_SPLASH_DAY count or 1 day
        // by default.
        if(UserApp.getAppVerType().indexOf(NO_SPLASH_AD)>-1){//NO_SPLASH_AD版本
            long nowTime = (new Date()).getTime();
            String time = UserApp.curApp().getSharePrefParamValue(FIRST_INI_AD_TIME,"");
            long ini_time = PriceFormatter.toLong(time, nowTime);

            int days = PriceFormatter.parseInt(OnlineParamsCache.getInstance().getOnlineParamsFormLaunch(NO_SPLASH_AD_PARAM),
                    NO_SPLASH_AD_DAY_DEF);
            long pastDays = (nowTime - ini_time) / 1000 / 60 / 60 / 24;
            if(pastDays < (long)days){
                return true;
            }
        }
        //判断是否需要GDPR
        if(UserApp.curApp().getShowGDPRSuccess()){
            return true;
        }
        return false;
    }

    public static boolean isOpenRemoveAds() {
        // Only a stored value that parses to exactly 1 counts as purchased, and any other number
        // means ads are on.
        return getRemoveAdsState() == 1;
    }

    public static boolean isOpenRemoveVideoAds() {
        return getRemoveVideoAdsState() == 1;
    }

    //初始化一天内不展示游戏广告按钮
    public static boolean isShowGameAdsBtn() {
        if(isOpenRemoveAds()){//已开通卸载广告功能
            return false;
        }
        // Unlike the other switches, a missing isShowGameAdsBtn entry defaults to showing the
        // button.
        boolean isShow = ConfigPreferences.getAdsBoolean("isShowGameAdsBtn", true);
        if(isShow){
            String verType = UserApp.getAppVerType();
            // HIDDEN_ADS_BTN0 is checked first because HIDDEN_ADS_BTN is its prefix. In the other
            // order, a version with the 0 marker would only get the one-day hide.
            if(verType.indexOf(HIDDENGAMEADS0) > -1){
                isShow = false;
            }else if(verType.indexOf(HIDDENGAMEADS) > -1){
                long nowTime = (new Date()).getTime();
                String time = UserApp.curApp().getSharePrefParamValue(FIRST_INI_AD_TIME,"");
                long ini_time = PriceFormatter.toLong(time, nowTime);
                long pastDays = (nowTime - ini_time) / 1000 / 60 / 60 / 24;
                // The button appears once at least one full day has passed since first init, and
                // the branch only writes an empty log line.
                if(pastDays >= GAMEADS_DAY_DEF){
                    UserApp.LogD(TAG, "");
                }else{
                    isShow = false;
                }
            }
        }
        UserApp.LogD(TAG,"游戏调用isShowGameAdsBtn:"+isShow);
        return isShow;
    }


    //开通去广告功能
    public static void setRemoveAds() {
        // Each setter notifies PayManagerHelper first and then writes the flag. The all-ads and
        // video-ads purchases use separate keys, so removing all ads does not affect
        // isAllowShowVideo.
        PayManagerHelper.getInstance().onRemoveAdsStatic();
        UserApp.setSharePrefParamValue(UserApp.curApp(), "q4g3g2", "1");
    }

    public static void setRemoveVideoAds() {
        PayManagerHelper.getInstance().onRemoveVideoAdsStatic();
        UserApp.setSharePrefParamValue(UserApp.curApp(), "q4g3g2g1", "1");
    }

    public static void setRestoreAds() {
        PayManagerHelper.getInstance().onRestoreAdsStatic();
        UserApp.setSharePrefParamValue(UserApp.curApp(), "q4g3g2", "0");
    }

    public static void setRestoreVideoAds() {
        PayManagerHelper.getInstance().onRestoreVideoAdsStatic();
        UserApp.setSharePrefParamValue(UserApp.curApp(), "q4g3g2g1", "0");
    }

    public static int getRemoveAdsState() {
        return PriceFormatter.parseInt(UserApp.getSharePrefParamValue(UserApp.curApp(), "q4g3g2", "0"), 0);
    }

    public static int getRemoveVideoAdsState() {
        return PriceFormatter.parseInt(UserApp.getSharePrefParamValue(UserApp.curApp(), "q4g3g2g1", "0"), 0);
    }

    //当前是否可以展示激励广告   true可以展示
    public static boolean isAllowShowVideo() {
        if (isOpenRemoveVideoAds()) {//已开通卸载视频广告功能
            return false;
        }
        boolean isCanShow = ConfigPreferences.getAdsBoolean("ShowVideoAd", false);//是否可以展示
        if (!isCanShow) {
            return false;
        }
        // The wait in days comes from the online NO_VIDEO_DAY value, or from the config
        // NotShowVideoDay (default -1) if the online value does not parse. If the result is still
        // negative, a NO_VIDEO version waits 1 day, and 0 means no wait. For example, with a
        // config value of 2 and init 36 hours ago, days is 1, which is less than 2, so video is
        // refused.
        int configDay = ConfigPreferences.getAdsInt("NotShowVideoDay", -1);
        int onlineDay = PriceFormatter.parseInt(OnlineParamsCache.getInstance().getOnlineParamsFormLaunch(NO_VIDEO_PARAM),configDay);
        if (onlineDay < 0) {
            if (UserApp.getAppVerType().indexOf(NO_VIDEO) > -1) {
                onlineDay = NO_VIDEO_DAY_DEF;
            }
        }
        if(onlineDay > 0){
            long nowTime = (new Date()).getTime();
            String time = UserApp.curApp().getSharePrefParamValue(FIRST_INI_AD_TIME, "");
            long ini_time = PriceFormatter.toLong(time, nowTime);
            // The divisor is 86,400,000, which still fits in an int.
            long days = (nowTime - ini_time) / (1000 * 60 * 60 * 24);
            if (days < onlineDay) {
                return false;
            }
        }
        return true;
    }
}
