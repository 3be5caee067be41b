/*
 * Builds the device and app description sent in JSON request bodies. fillDeviceInfo writes
 * identifiers, app version, device model, OS, channel, root state, feedback capability and an
 * optional style type into a caller-supplied JSONObject. getLanguageCode maps the current system
 * locale onto the short language tag stored under "lang". Both methods are static and keep no
 * state of their own.
 */
package device;

import app.channel.ConfigPreferences;

import app.device.UnionIdUtils;

import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.common.common.AppType;
import com.common.common.UserAppHelper;

import java.util.Locale;

import org.json.JSONObject;

import network.TaskManagerHelper;

public class DeviceInfo {
    /**
     * Fills body in place. Any exception is caught and printed, so a failure part-way leaves body
     * holding only the keys put before it, and the caller gets no signal.
     */
    public static void fillDeviceInfo(JSONObject body, Context context){
        try {
            String deviceId = UserAppHelper.getDeviceId(false);
            body.put("deviceid",deviceId);
            // SDK-type apps mark the request with proxy "1" and take appid from UnionIdUtils.
            // Other apps send the app key from UserAppHelper instead, so the meaning of appid
            // depends on app type.
            if(AppType.SDK.equals(UserAppHelper.getAppType())){
                body.put("proxy","1");
                String id = UnionIdUtils.getId(context);
                body.put("appid", id);
            }else{
                body.put("appid",UserAppHelper.getUmengAppKey());
            }

            //包名
            body.put("pkgid",UserAppHelper.getAppPkgName(context));
            //版本号
            body.put("appver",UserAppHelper.getVersionName(context));
            //设备参数版本
            body.put("devver","1.1");
            // Joins manufacturer, product, brand and model with commas in that fixed order;
            // Locale.ENGLISH keeps the formatting independent of the device language.
            String devModel = String.format(Locale.ENGLISH, "%s,%s,%s,%s", Build.MANUFACTURER, Build.PRODUCT, Build.BRAND, Build.MODEL);
            body.put("devicemodel",devModel);
            body.put("os","1");
            body.put("osver",UserAppHelper.getOsVersion());
            body.put("chnl",UserAppHelper.getAppChannelStatic());
            body.put("lang",getLanguageCode());//语言
            body.put("isroot",UserAppHelper.isRootSystem()?"1":"0");//是否root
            body.put("version","1.0");
            boolean feedsupport = ConfigPreferences.getAdsBoolean("isFeedbackSupportImage",false);//意见反馈支持上传截图
            // Without image support the body also carries an empty fileNames entry alongside
            // feedsupport "2"; with support, fileNames is not set here.
            if(feedsupport) {
                body.put("feedsupport","1");
            }else {
                body.put("feedsupport","2");
                body.put("fileNames","");
            }
            String styleType = TaskManagerHelper.getInstance().getStyleType();
            if(!TextUtils.isEmpty(styleType)){
                body.put("styletype",styleType);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //获取当前国家语言
    public static String getLanguageCode() {
        // From Android N the first entry of the user's locale list is used, while earlier versions
        // fall back to the single default locale.
        Locale local = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N?
                LocaleList.getDefault().get(0) :
                Locale.getDefault();
        String locale = local.getLanguage();
        // Any language code containing "zh" counts as Chinese, and the full locale string then
        // splits regions: zh_TW or zh_HK gives "zh-TW", while zh_CN or bare zh gives "zh".
        if(locale.contains("zh")) {//中文
            if(local.toString().contains("zh_TW") || local.toString().contains("zh_HK"))
                return "zh-TW";
            return "zh";
        }else if(Locale.ENGLISH.getLanguage().equals(locale)
                || Locale.UK.getLanguage().equals(locale)
                || Locale.US.getLanguage().equals(locale)) {
            // Country constants such as Locale.UK only contribute their language part, so en_GB,
            // en_US and en all reduce to "en". A language matched nowhere in the chain returns
            // "other".
            return "en";

        }else if(Locale.FRANCE.getLanguage().equals(locale)
                || Locale.FRENCH.getLanguage().equals(locale)) {
            return "fr";

        }else if(Locale.ITALIAN.getLanguage().equals(locale)
                || Locale.ITALY.getLanguage().equals(locale)) {
            return "it";

        }else if(Locale.GERMAN.getLanguage().equals(locale)
                || Locale.GERMANY.getLanguage().equals(locale)
                || Locale.GERMAN.getLanguage().equals(locale)) {
            return "de";

        }else if(Locale.KOREAN.getLanguage().equals(locale)
                || Locale.KOREA.getLanguage().equals(locale)) {
            return "ko";

        }else if(Locale.JAPAN.getLanguage().equals(locale)
                || Locale.JAPANESE.getLanguage().equals(locale))
            return "ja";

        else if ("ru".equalsIgnoreCase(locale))
            return "ru";

        else if ("es".equalsIgnoreCase(locale))
            return "es";

        else if ("pt".equalsIgnoreCase(locale))
            return "pt";

        else if ("ms".equalsIgnoreCase(locale))
            return "ms";

        else if ("in".equalsIgnoreCase(locale))
            return "in";
        else if ("el".equalsIgnoreCase(locale))
            return "el";
        else if ("cs".equalsIgnoreCase(locale))
            return "cs";
        else
            return "other";

    }
}
