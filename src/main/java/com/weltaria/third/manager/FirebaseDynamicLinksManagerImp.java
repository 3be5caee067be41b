package com.weltaria.third.manager;

import app.device.Logger2;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.common.common.BaseActivityHelper;
import com.weltaria.common.managers.FirebaseDynamicLinksManager;
import com.common.common.utils.CommonUtil;
import com.weltaria.common.utils.AppLaunchHelper;
import com.tallara.common.statistic.MediaSourceReporter;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

@Keep
public class FirebaseDynamicLinksManagerImp implements FirebaseDynamicLinksManager {
    public static final String SHARE_TAG = "share_property=";
    public static final String ANIM_SHARE_URL = "https://play.google.com/store/apps/details?id=";
    /**
     * Set from any launch intent that carries a URI with a host, even one then rejected for
     * lacking the prefix, so getCurDynamicLinks can return such an unprocessed link.
     */
    private String deepLink = null;
    /**
     * isDownloadFlag limits the share_property report to once per instance; haveOpen blocks that
     * report once the link has been read through getCurDynamicLinks.
     */
    private boolean isDownloadFlag = false;
    private boolean haveOpen = false;
    /**
     * Read on first share from the app's DYNAMIC_LINKS_PREFIX value, and reread while it stays
     * empty.
     */
    private String prefixLinks ;//固定前缀

    //把每个字符转成 \\uXXXX 形式
    private String convert(String utfString){
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < utfString.length(); i++){
            sb.append(String.format("\\u%04x", (int) utfString.charAt(i)));
        }
        return sb.toString();
    }

    //把 \\uXXXX 形式还原成字符，第一个 \\u 之前的内容丢弃
    private String revert(String utfString){
        StringBuilder sb = new StringBuilder();

        String[] split = utfString.split("\\\\u");
        for (int j=1;j<split.length;j++){
            sb.append((char)Integer.parseInt(split[j],16));
        }
        return sb.toString();
    }
    @Override
    public void checkLoadedByDynamicLinks(Activity activity) {
        Intent intent = activity.getIntent();
        // getHost() can be null for hostless URIs; such links are skipped here.
        if(intent != null && intent.getData() != null && !TextUtils.isEmpty(intent.getData().getHost()) ){
            deepLink = intent.getData().toString();

            // Only links starting with ANIM_SHARE_URL count as dynamic links; other links return
            // with no report.
            if(!deepLink.startsWith(ANIM_SHARE_URL)){
                Logger2.e("COM-FirebaseDynamicLinksManager","不是通过动态链接打开.."+">"+deepLink);
                return;
            }
            try {
                deepLink = URLDecoder.decode(deepLink,"UTF-8");
                if(deepLink.contains("\\u")){
                    String source =ANIM_SHARE_URL+ activity.getPackageName()+"|";
                    String revert = revert(deepLink);
                    deepLink=source+revert;
                    Logger2.d("COM-FirebaseDynamicLinksManager","转码后的字符："+revert);
                }
            } catch (Exception e) {
                // On a decode or parse failure deepLink keeps whatever value it had reached, and
                // the report below still goes ahead.
                e.printStackTrace();
            }
            Logger2.d("COM-FirebaseDynamicLinksManager","打开地址："+deepLink);

            Map<String, Object> params = new HashMap<>();

            //通过动态链接下载安装 并且没有上报过 isDownloadFlag
            if(AppLaunchHelper.getInstance().isFirstLaunch() && deepLink.contains(SHARE_TAG) && !isDownloadFlag && !haveOpen){
                String shareProperty = "dynamic_download";
                // E.g. "...share_property=abc|x" yields abc; if the tag appears more than once the
                // split has other than two pieces and dynamic_download is kept.
                String[] split = deepLink.split(SHARE_TAG);
                if(split.length== 2) {
                    shareProperty = split[1];

                    if(shareProperty.contains("|")){
                        shareProperty = shareProperty.split("\\|")[0];
                    }
                }
                Logger2.d("COM-FirebaseDynamicLinksManager","通过动态链接下载安装"+" shareProperty..>"+shareProperty);
                params.put("media_source", shareProperty);
                isDownloadFlag = true;
            }else{
                Logger2.d("COM-FirebaseDynamicLinksManager","通过动态链接打开APP ");
                params.put("media_source", "dynamic_open");
            }
            final String jsonParam = new Gson().toJson(params);
            MediaSourceReporter.report(jsonParam);
        }
    }

    @Nullable
    @Override
    public String getCurDynamicLinks() {

        Logger2.d("COM-FirebaseDynamicLinksManager","游戏获取动态链接.."+">"+deepLink);
        haveOpen = true;
        return deepLink;
    }

    @Override
    public void shareDynamicLinks(final Activity activity, String jsonconteng) {
        if(TextUtils.isEmpty(prefixLinks)){
            prefixLinks = CommonUtil.getAndroidValue("DYNAMIC_LINKS_PREFIX");
        }
        Logger2.d("COM-FirebaseDynamicLinksManager","json..>"+jsonconteng+"<...>"+prefixLinks);
        if(TextUtils.isEmpty(jsonconteng) || TextUtils.isEmpty(prefixLinks)){
            return;
        }

        JsonParser parser = new JsonParser();
        // The JSON must be an object with title, content and urlparam strings; a missing key makes
        // get return null and getAsString then throws.
        JsonObject root = parser.parse(jsonconteng).getAsJsonObject();
        final String  title = root.get("title").getAsString();//分享标题
        final String  content = root.get("content").getAsString();//分享内容
        final String  urlparam = root.get("urlparam").getAsString();//获取动态链接的参数
        String packageName = activity.getPackageName();
        final String  link =ANIM_SHARE_URL+packageName;//分享链接
        String addparam = "";
        if(!TextUtils.isEmpty(urlparam)){
            // A non-empty urlparam is escaped with convert and joined by a pipe, the layout that
            // revert and the share_property split expect on launch.
            addparam = "|"+convert(urlparam);
        }
        // link carries the store page plus the escaped parameter, and apn names the Android
        // package meant to open it.
        final String  buildlinks = prefixLinks+"/?link="+link + addparam+"&apn="+packageName;
        Logger2.d("COM-FirebaseDynamicLinksManager","share final  url.>"+buildlinks);
        //构建动态链接
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLongLink(Uri.parse(buildlinks))
                .buildShortDynamicLink()
                .addOnCompleteListener(activity, new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                        // The listener is tied to the activity; a successful result without a
                        // short link shares nothing.
                        if (task.isSuccessful()) {
                            if(task.getResult().getShortLink() != null){
                                Uri shortLink = task.getResult().getShortLink();
                                BaseActivityHelper.shareAppBySys(activity,title,content +" "+shortLink.toString(),null);
                                Logger2.d("COM-FirebaseDynamicLinksManager","创建动态链接成功..."+">"+shortLink);
                            }
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                e.printStackTrace();
                Logger2.e("COM-FirebaseDynamicLinksManager","创建动态链接失败..直接使用链接分享>"+e.getMessage());
                // The fallback share text uses the plain store link, without the escaped
                // parameter.
                BaseActivityHelper.shareAppBySys(activity,title,content +" "+link,null);//创建动态链接失败直接使用链接分享
            }
        });

    }
}
