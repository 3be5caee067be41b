/*
 * Implements the privacy routing interface. It decides whether user information may be collected,
 * opens the privacy policy, terms of service and filing pages in a web view, and decides whether
 * the privacy dialog should be shown. Process-wide static flags hold the agreement state (cached
 * once it becomes true) and the foreground state fed by setAppEnterBackgroundState. The instance
 * methods mostly delegate to the static helpers. URLs come from online config first and fall back
 * to values stored in ConfigPreferences.
 */
package privacy;

import app.channel.ConfigPreferences;

import app.device.Logger2;
import app.device.PriceFormatter;
import app.device.ForeignChecker;

import app.onlineconfig.OnlineParamManager;

import com.common.webview.WebPageLauncher;

import router.Router;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.route.privacy.PrivacyBaseProvider;
import com.common.route.privacy.PrivacyProvider;

public class PrivacyProviderImpl implements PrivacyBaseProvider {
    private static String privacyPolicyUrlKey = "PrivacyPolicyUrl";
    private static String termsServiceUrlKey = "TermsServiceUrl";

    private static boolean inForeground = true;
    private final String protocolVersion = "1.1";
    private static boolean agreedPrivacy = false;

    private static String onlineTermsServiceUrlKey = "OnlineTermsServiceUrl";
    private static String onlinePrivacyPolicyUrlKey = "OnlinePrivacyPolicyUrl";

    private static String showPolicyKey = "ShowPolicy";


    /**
     * On Android the trace starts with two stack-walking frames, then this method and
     * isAllowCollectUserInfoNorLogError. Indexes 4 and 5 therefore name the code that asked for
     * user info and its caller, with line numbers.
     */
    private static String getCallerStack(){
        StringBuffer sb = new StringBuffer();
        StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
        StackTraceElement callerOfCaller = Thread.currentThread().getStackTrace()[5];
        sb.append("\n").append(caller.getClassName()).append(".").append(caller.getMethodName())
                .append("() line ").append(caller.getLineNumber()).append(": ").append("\n")
                .append(callerOfCaller.getClassName()).append(".").append(callerOfCaller.getMethodName()).append("() line ")
                .append(callerOfCaller.getLineNumber()).append(": ");
        return sb.toString();
    }

    public static void openPrivacyPolicy(Activity curActivity){
        openUrl(curActivity,privacyPolicyUrlKey,onlinePrivacyPolicyUrlKey);
    }

    public static void openTermsService(Activity curActivity){
        openUrl(curActivity,termsServiceUrlKey,onlineTermsServiceUrlKey);
    }

    /**
     * Uses the app_beian_miit_gov online parameter, or a built-in default address when it is
     * empty. The page opens on the current application context rather than an activity.
     */
    public static void openFilingGovWeb() {
        String getFilingUrl = OnlineParamManager.getParam("app_beian_miit_gov");
        if (TextUtils.isEmpty(getFilingUrl)){
            getFilingUrl = "https://beian.miit.gov.cn";
        }
        Logger2.logDebug("PrivacyBaseProviderImpl", "gotFilingServiceStatic termsService url.." + ">" + getFilingUrl);
        WebPageLauncher.openWebUrl(UserAppHelper.curApp(), getFilingUrl);
    }

    public static void markPrivacyAgreed(){
        agreedPrivacy = true;
    }

    /**
     * The first key is looked up in online config, and the second in stored preferences only when
     * the online value is empty. If both are empty, the empty string is still passed to the
     * launcher.
     */
    private static void openUrl(Activity curActivity,String privacyUrlKey,String key){
        String onlineTermsServiceUrl = BaseActivityHelper.getOnlineConfigParams(privacyUrlKey);
        if (TextUtils.isEmpty(onlineTermsServiceUrl)){
            onlineTermsServiceUrl = ConfigPreferences.getAdsString(key, "");
        }
        String url = onlineTermsServiceUrl;
        WebPageLauncher.openWebUrl(UserAppHelper.curApp(), url);
    }

    private static boolean checkPrivacyAgreed() {
        PrivacyProvider provider = Router.getInstance().getSingleRoute(PrivacyProvider.class);
        // With no routed PrivacyProvider registered, agreement is assumed; otherwise the
        // provider's answer is cached in agreedPrivacy.
        if(provider == null) {
            agreedPrivacy = true;
        }else {
            agreedPrivacy = provider.isAgreePrivacy();
        }
        return agreedPrivacy;
    }

    @Override
    public void setAppEnterBackgroundState(boolean inBackground) {
        inForeground = !inBackground;
    }

    @Override
    public boolean allowCollectUserInfo() {
        // Once agreedPrivacy is true nothing in this class resets it, so later calls return at
        // once. A stored AppLocation of 1 also counts as agreement and is cached the same way.
        if(agreedPrivacy)
            return true;

        if(ConfigPreferences.getAdsInt("AppLocation",0 ) == 1){

            agreedPrivacy = true;

            UserAppHelper.LogD("allowCollectUserInfo", "App_location == 1");
            return true;
        }

        return checkPrivacyAgreed();
    }

    @Override
    public boolean isAllowCollectUserInfoNorLogError() {
        boolean allowCollectUserInfo = allowCollectUserInfo();

        if (!allowCollectUserInfo) {
            UserAppHelper.LogE("注意，国内应用隐私同意前，禁止调用隐私类信息，请检查是否调用ID等信息，联系开发人员，堆栈信息如下" + getCallerStack());
        }
        return allowCollectUserInfo;
    }

    @Override
    public void gotoPrivacyPolicy(Activity curActivity) {
        openPrivacyPolicy(curActivity);
    }

    @Override
    public void gotoTermsService(Activity curActivity) {
        openTermsService(curActivity);
    }

    @Override
    public void enableTempAlreadyAgree() {
        markPrivacyAgreed();
    }

    @Override
    public void gotoAppFilingGovWeb() {
        openFilingGovWeb();
    }

    @Override
    public boolean getOccasionLimitation() {
        // Limitation applies only while the app is in the background, and never when
        // ForeignChecker reports app location one. inForeground starts true, so there is no
        // limitation before the first background callback.
        boolean isAppLocationOne = ForeignChecker.isAppLocationOne();
        if (isAppLocationOne) {
            return false;
        }
        return !inForeground;
    }


    @Override
    public boolean isShowPrivacy(Context context) {
        String termsServiceOnlineUrl = BaseActivityHelper.getOnlineConfigParams(termsServiceUrlKey);
        String privacyPolicyOnlineUrl = BaseActivityHelper.getOnlineConfigParams(privacyPolicyUrlKey);
        Logger2.logDebug("PrivacyBaseProviderImpl", "termsServiceOnlineUrl ： " + termsServiceOnlineUrl + ", privacyPolicyOnlineUrl : " + privacyPolicyOnlineUrl);
        boolean boolUrl = true;
        // Both URLs must be available. If either online value is empty, both locally stored online
        // URLs must be non-empty, otherwise boolUrl turns false.
        if (TextUtils.isEmpty(termsServiceOnlineUrl) || TextUtils.isEmpty(privacyPolicyOnlineUrl)) {
            String localTermsServiceOnlineUrl = ConfigPreferences.getAdsString(onlineTermsServiceUrlKey, "");
            String localPrivacyPolicyOnlineUrl = ConfigPreferences.getAdsString(onlinePrivacyPolicyUrlKey, "");
            Logger2.logDebug("PrivacyBaseProviderImpl", "localTermsServiceOnlineUrl ： " + localTermsServiceOnlineUrl + ", localPrivacyPolicyOnlineUrl : " + localPrivacyPolicyOnlineUrl);
            if (TextUtils.isEmpty(localTermsServiceOnlineUrl) || TextUtils.isEmpty(localPrivacyPolicyOnlineUrl)) {
                boolUrl = false;
            }
        }

        String onlineConfigSwitch = BaseActivityHelper.getOnlineConfigParams(showPolicyKey);
        // The ShowPolicy switch is read with 1 as the fallback given to toInt. With the switch
        // unset and URLs present, the dialog is shown; with "0" it is hidden regardless of URLs.
        int onlineConfigSwitchInt = PriceFormatter.toInt(onlineConfigSwitch, 1);

        Logger2.logDebug("PrivacyBaseProviderImpl", "onlineConfigSwitch ： " + onlineConfigSwitchInt);

        if (onlineConfigSwitchInt == 1 && boolUrl) {
            return true;
        }

        return false;
    }
}
