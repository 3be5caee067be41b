/*
 * Handles clicks and tracking for a video ad whose settings arrive in a Bundle. setBundle must run
 * first, because it fills the URL, deep-link, click-type and tracking maps that the other methods
 * read. onClickAction tries each listed deep link, then the single deep link, then opens the click
 * URL in one of three ways chosen by urlAtt. Tracking goes through one TrackingReporter. Click
 * reports are limited to one per instance, while progress and event URLs are fired from maps of
 * URL lists.
 */
package video.ad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.VolleySingleton;
import com.safedk.android.utils.Logger;
import com.ixnovio.api.act.InAppWebViewAct;
import com.ixnovio.api.video.SerializableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.api.ApiAdsHelper;
import ads.api.AdsUrlBuilder;
import ads.api.ApiLogger;
import ads.api.ApiUtils;
import ads.api.TouchCoords;
import ads.api.TrackingReporter;

@SuppressWarnings("unchecked")
public class VideoClickHandler {
    /**
     * Serves as the log tag and as the reporter's adapter type. setBundle overwrites it with
     * positionType, but the reporter built in the constructor keeps "video".
     */
    private String ADAPTERTYPE = "video";
    private String mVideoPath;
    /**
     * Maps each tracking key to a list of URL strings. They start empty, so lookups before
     * setBundle find nothing.
     */
    private Map<String, Object> mVideoPgtMap = new HashMap<>();
    private Map<String, Object> mVideoEvtMap = new HashMap<>();
    /**
     * Passed whole to the reporter together with a key name, rather than looked up here.
     */
    private Map<String, Object> mTrackMap = new HashMap<>();
    private String mPositionType;
    private int mUrlAtt;
    private int mClickPosType;
    private int mVideoDura;
    private String mUrlAtu;
    private String mDeepLink;
    private List<String> mDeepLinkList;
    private String mDlPkg;
    private int mApiID;
    /**
     * Time of the last accepted click, used to drop clicks that arrive less than 1000 ms apart.
     */
    private long mClickTime;

    private TrackingReporter trackUtils;
    private AdsUrlBuilder requestUtil;
    private VolleySingleton volleySingleton;

    /**
     * Cleared by the first click report and never set again, so each instance reports at most one
     * click.
     */
    private boolean canReportClick = true;
    private String videoMaterialId = null;

    public VideoClickHandler(Context context) {
        volleySingleton = VolleySingleton.getInstance(context.getApplicationContext());
        if (trackUtils == null)
            trackUtils = new TrackingReporter(context, volleySingleton, -1, ADAPTERTYPE);
        requestUtil = new AdsUrlBuilder();
        requestUtil.initParams(context);
    }


    private void doVideoClickTrack(String keyName,TouchCoords coords) {
        // The flag is cleared before the report is sent, so any later call returns at once.
        if(!canReportClick) return;
        canReportClick = false;
        trackUtils.doTrack(mTrackMap, keyName,coords);        
    }


    private void doVideoPgtTrack(String keyName) {
        // Each value must be a List of Strings; any other type throws ClassCastException here or
        // in the loop.
        List<?> urlList = (List<?>) mVideoPgtMap.get(keyName);
        if (urlList != null && urlList.size() > 0) {
            for (Object o : urlList) {
                trackUtils.doTrack((String) o);
            }
        }
    }

    private Map<String, Object> getSerializableMap(Bundle bundle, String key) {
        SerializableMap serializableMap = (SerializableMap) bundle.getSerializable(key);
        // Falls back to a new empty map when the extra is absent, so this path never yields null.
        if (serializableMap != null) {
            return serializableMap.getMap();
        }
        return new HashMap<>();
    }

    public void doVideoEvtTrack(String keyName) {
        // Uses -1 as the percentage given to each URL rewrite.
        doVideoEvtTrack(keyName, -1);
    }


    public void doVideoShowTrack(String keyName,TouchCoords coords) {
        // Not gated by canReportClick, so it reports on every call.
        trackUtils.doTrack(mTrackMap, keyName,coords);
    }

    public void doVideoTimeTrack(String keyName) {
        if (mVideoPgtMap.containsKey(keyName)) {
            doVideoPgtTrack(keyName);
        }
    }

    public boolean hasClicked() {
        return !canReportClick;
    }

    public void onClickAction(Context context,TouchCoords coords) {
        // 快速点击过滤
        if (System.currentTimeMillis() - mClickTime < 1000) {
            return;
        }
        mClickTime = System.currentTimeMillis();

        ApiLogger.LogW(ADAPTERTYPE, "onClickAction");
        // 尝试深度链接
        boolean isLinkOK = false;
        if (mDeepLinkList != null && mDeepLinkList.size() > 0) {
            for (String deeplinkStr : mDeepLinkList) {
                if (deeplinkStr != null) {
                    // Spaces are stripped before each attempt. The loop stops at the first link
                    // for which deepLink returns 1, which is treated as opened.
                    deeplinkStr = deeplinkStr.replaceAll(" ", "");
                }
                if (ApiUtils.deepLink(context, deeplinkStr) == 1) {
                    isLinkOK = true;
                    break;
                }
            }
            if (isLinkOK) {
                // 深度链接成功
                if (canReportClick) trackUtils.doTrack(mTrackMap, "Track_deeplink", null);
                doVideoClickTrack("Track_Click",coords);
                return;
            }
        }

        // 跳转点击URL
        if (!isLinkOK && ApiUtils.deepLink(context, mDeepLink) == 1) {
            // 深度链接成功
            if (canReportClick) trackUtils.doTrack(mTrackMap, "Track_deeplink", null);
            doVideoClickTrack("Track_Click",coords);
            return;
        }

        // 找出包名/下载文件名
        String pkgName;
        ApiUtils.getUrlFileName(mUrlAtu, ".apk");
        pkgName = mDlPkg;
        // replaceUrl rewrites the click URL with the touch coordinates and stores it back in
        // mUrlAtu, so later clicks start from the rewritten value.
        mUrlAtu = TrackingReporter.replaceUrl(mUrlAtu,coords);

        if (TextUtils.isEmpty(mUrlAtu)) {
            ApiLogger.LogW(mPositionType, "点击广告URL为空");
            return;
        }
        if (!mUrlAtu.startsWith("http") && !mUrlAtu.startsWith("market") && !mUrlAtu.startsWith("amzn")) {
            int linkOpenInfo = ApiUtils.deepLink(context, mUrlAtu);
            if (linkOpenInfo == 1) {
                doVideoClickTrack("Track_Click",coords);
                return;
            } else if (linkOpenInfo == 2) {
                // 无法直接打开时把协议换成http
                String[] deepLinkToken = mUrlAtu.split("://");
                if (deepLinkToken.length > 1) mUrlAtu = mUrlAtu.replace(deepLinkToken[0], "http");
            }
        }

        ApiLogger.LogW(mPositionType, "mUrlAtu " + mUrlAtu);
        ApiLogger.LogW(mPositionType, "mDlPkg " + pkgName);

        // urlAtt 1 opens the in-app web view, and 3 hands package, material id and URL to the
        // market helper. Any other value, including 0 from a missing key, opens ACTION_VIEW.
        if (1 == mUrlAtt) {
            // 自行处理点击事件
            Intent intent = new Intent(context, InAppWebViewAct.class);
            intent.putExtra("url", mUrlAtu);
            // Required because the given context need not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startContextActivity(context, intent);
        } else if (3 == mUrlAtt) {

            // 去谷歌市场下载
            HashMap<String, String> params = new HashMap<>();
            params.put("downPackageName", pkgName);
            params.put("videoMaterialId",videoMaterialId);
            params.put("url", mUrlAtu);
            ApiAdsHelper.getInstance().goToMarket(context, params);
        } else {
            // 跳转到Action_VIEW
            Uri uri = Uri.parse(mUrlAtu);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startContextActivity(context, intent);
        }
        // Reported after the launch attempt in all three branches, subject to the one-click flag.
        doVideoClickTrack("Track_Click",coords);
        return;
    }

    public void setBundle(Bundle bundle) {
        // Missing string keys leave fields null, and missing int keys give 0.
        mVideoPath = bundle.getString("videoPath");
        mVideoDura = bundle.getInt("videoDura");
        mVideoPgtMap = getSerializableMap(bundle, "videoPgtMap");
        mVideoEvtMap = getSerializableMap(bundle, "videoEvtMap");
        mUrlAtt = bundle.getInt("urlAtt");
        mUrlAtu = bundle.getString("urlAtu");
        mDeepLink = bundle.getString("dpUrl");
        // Unchecked cast: the extra must be a serializable List of Strings or null.
        mDeepLinkList = (List<String>) bundle.getSerializable("dpUrlList");
        mClickPosType=bundle.getInt("clickPosType");
        mTrackMap = getSerializableMap(bundle, "trackMap");
        // positionType sets both the log tag and mPositionType.
        ADAPTERTYPE = mPositionType = bundle.getString("positionType");
        mDlPkg = bundle.getString("dlpkg");
        mApiID = bundle.getInt("apiId");
        videoMaterialId = bundle.getString("videoMaterialId");
        ApiLogger.LogD(ADAPTERTYPE, "initBundle mTrackMap : " + mTrackMap);

    }

    public void doVideoEvtTrack(String keyName, int percentage) {
        if(mVideoEvtMap==null){return ;}
        // Cast to ArrayList, so a stored list of any other List type throws here.
        List<?> urlList = (ArrayList<?>) mVideoEvtMap.get(keyName);
        if (urlList != null && urlList.size() > 0) {
            for (Object o : urlList) {
                String s = (String) o;

                // Each URL is rewritten with the percentage before it is sent.
                String decodeUrl = TrackingReporter.replaceUrl(s, percentage);
                trackUtils.doTrack(decodeUrl);
            }
        }
    }
    
    public static void startContextActivity(Context ctx, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent is skipped without starting anything.
        if (intent == null) return;
        ctx.startActivity(intent);
    }
}
