/*
 * Fetches ads of one position type for an ad platform and reports the outcome to an
 * AdResultDelegate. request and requestFeed first fire a tracking call. When apiID is 21 they
 * serve offline ads from the SDK config; otherwise they send a Volley GET whose URL carries the
 * cached cfgVer. Online responses go through AdResponseParser.saveResponseData and are read back
 * from AdDataCache by readLocalData, so the cache is the hand-off between the network listener and
 * the AdData given to the delegate. Every callback, report and cache key uses positionType, fixed
 * at construction, and icon positions take a separate branch that stores an IconConfig in
 * IconCache.
 */
package app.ads2;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.HostConstants;
import com.ixnovio.api.config.bean.AdsList;
import com.ixnovio.api.config.bean.ConfigRootBean;
import com.ixnovio.api.icon.IconCache;
import com.ixnovio.api.utils.SDKException;

import app.ads.AdsLogger;
import ads.api.ApiReportManager;
import ads.api.ApiLogger;
import ads.api.AdResponseParser;
import ads.api.AdResultDelegate;
import ads.api.AdsUrlBuilder;
import ads.api.AdDataCache;
import ads.api.TrackingReporter;
import ads.api.AdData;
import app.recommend.IconConfig;
import ads.config.AdvSdkManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdLoader2 {
    public Context ctx;
    /**
     * Obtained from VolleySingleton.getInstance(context); both request paths enqueue on it, and it
     * is passed to each TrackingReporter.
     */
    public VolleySingleton volleySingleton;

    /**
     * Ad type key such as "icon" or "feeds"; it selects the config entry, the cache entry, the URL
     * and the report tags, and "icon" switches request into its icon branch.
     */
    public String positionType;

    private long mRequestTime = 0;

    // 默认5秒
    private final static int TIME_OUT = 5000;

    public AdLoader2(Context context, String type) {
        ctx = context;
        positionType = type;

        volleySingleton = VolleySingleton.getInstance(context);
    }

    /**
     * Builds a GET StringRequest tagged with the ADSAPI biz name and logs its URL; only request
     * uses it, because requestFeed builds its own request without this retry policy.
     */
    private StringRequest createRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        ApiLogger.LogD(positionType, "request url: " + url);

        StringRequest request = new StringRequest(url,
                listener, errorListener) {
            @Override
            public String getBizName() {
                return HostConstants.ADSAPI.getBizName();
            }
        };
        // Initial timeout is TIME_OUT (5000 ms), with at most 5 retries and a backoff multiplier
        // of 1.0, so a slow server can delay the error listener across several attempts.
        request.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT, 5, 1.0f));
        return request;
    }

    /**
     * 从配置中读取该类型的广告数据, 仅当只有一条时返回
     */
    private AdData getResponseData(String type) {
        List<AdData> responseList = getResponseList(type);
        // A list of two or more counts as no data, so request with apiID 21 reports 无本地离线广告 rather
        // than choosing one.
        if (responseList != null && responseList.size() == 1) {
            return responseList.get(0);
        }
        return null;
    }

    /**
     * 从配置中读取该类型的广告数据列表
     */
    private List<AdData> getResponseList(String type) {

        // Starts empty so a config with no entry of this type returns an empty list rather than
        // null.
        List<AdData> adDataList = new ArrayList<>();

        ConfigRootBean manager = AdvSdkManager.getInstance().getConfig(ctx);
        // A missing config yields null, so callers must allow null as well as an empty list.
        if (manager == null) {
            return null;
        }

        List<AdsList> adsLists = manager.getAdsList();

        if (adsLists != null && adsLists.size() >= 1) {
            for (int i = 0; i < adsLists.size(); i++) {
                AdsList adsList = adsLists.get(i);

                // Rewrites the config bean itself, so a "native" entry matches type "feeds" here
                // and any later reader of the same bean sees "feeds".
                if (TextUtils.equals("native", adsList.getAdType())) {
                    adsList.setAdType("feeds");
                }

                // The first matching entry that parses to a non-empty list wins; if every matching
                // entry parses empty, the last parse result, possibly null, is returned. Example:
                // with entries [native, banner] and type feeds, the first entry is rewritten to
                // feeds, parsed, and returned if it yields items.
                if (TextUtils.equals(type, adsList.getAdType())) {
                    adDataList = AdResponseParser.getApiResponseData(ctx, adsList);
                    if (adDataList != null && adDataList.size() > 0) {
                        return adDataList;
                    }
                }
            }
        } else {
            // A null or empty adsLists returns null, the same as a missing config.
            ApiLogger.LogD(type, "getResponseData adsLists null");
            return null;
        }
        return adDataList;
    }

    /**
     * 通知自建广告
     */
    private void notifyResult(int apiID, String pid, AdResultDelegate delegate, AdData ad) {
        // Each call fires one delegate callback and one report. A null ad, as when noupdate
        // arrives with nothing cached, takes the else branch and reports network failure with
        // reason 请求结果为空.
        if (ad != null) {
            // 是否已安装此应用，不再推广
            if (ad.getPromotionInstalledApp()) {
                // An ad is delivered only when getPromotionInstalledApp() is true; false sends the
                // 已安装 reason to the delegate and files an OtherException_Type failure.
                ApiReportManager.getInstance().reportEvent(ApiReportManager.api_ad_data_parse_success, positionType, apiID, pid);

                /**
                 * 回调
                 */
                delegate.onRecieveSuccess(ad);
            } else {
                String reason = "已安装此应用，不再推广";
                delegate.onRecieveFailed(reason);

                ApiReportManager.getInstance().reportEvent(ApiReportManager.api_ad_network_fail, positionType, apiID, pid,
                        ApiReportManager.OtherException_Type, reason);
            }
        } else {
            /**
             * 回调
             */
            ApiReportManager.getInstance().reportEvent(ApiReportManager.api_ad_network_fail, positionType, apiID, pid);
            String reason = "请求结果为空";
            delegate.onRecieveFailed(reason);
        }
    }

    /**
     * 根据缓存的json数据，生成AdData
     */
    private AdData readLocalData(int apiID, String type, String pid) {

        AdData data = null;

        // 读缓存
        AdDataCache.CachedAdData cachedData = AdDataCache.getInstance().getAdData(apiID, type, pid);
        // Cache entries are keyed by (apiID, type, pid); a miss returns null.
        if (cachedData != null) {
            try {
                JSONObject jsonObjAd = new JSONObject(cachedData.getAdsData());
                data = AdResponseParser.getAdvResponseData(jsonObjAd);
                // cfgVer comes from the cache entry, not the ad JSON, and request later sends it
                // back as cfgVer in the URL.
                data.setCfgVer(cachedData.getCfgVer());

                ApiLogger.LogD(type, "读取本地数据 cfgVer: " + data.getCfgVer());

                return data;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        return data;

    }

    /**
     * 请求广告数据，并通过delegate返回结果
     *
     * @param apiID    广告平台id
     * @param pidApi   不同广告平台的标识
     * @param pid      广告位id
     * @param trackUrl 统计上报地址
     * @param delegate 结果回调
     */
    public void request(int apiID, String pidApi, String pid, String trackUrl, AdResultDelegate delegate) {
        // 上报统计
        TrackingReporter itrr = new TrackingReporter(ctx, volleySingleton, apiID, positionType);
        // The tracking call fires before and independently of the ad request, including for
        // offline apiID 21.
        itrr.doTrack(trackUrl);

        /**
         * 网络请求成功
         */
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String _response) {

                // The body is decrypted before JSON parsing; requestFeed skips this step.
                String response = AdResponseParser.getDecryptConfig(_response);

                try {
                    ApiLogger.LogD(positionType, "请求结果: " + response);
                    JSONObject jsonObjectResponse = new JSONObject(response);

                    // This default applies when the key is absent, so a response without status
                    // fails with reason 返回结果不正确: status failure.
                    String status = "failure";
                    if (jsonObjectResponse.has("status")) {
                        status = jsonObjectResponse.getString("status");

                        // 图标广告单独处理
                        if (TextUtils.equals(positionType, "icon")) {
                            AdsLogger.LogDByDebug("API icon广告单独处理");
                            // Icon items are parsed whatever the status is, so the delegate
                            // outcome depends on the items while the report depends on the status.
                            // For example, noupdate with no items gives onRecieveFailed yet a
                            // network-success report.
                            IconConfig iconCofing = AdResponseParser.parseIconResponse(response);
                            // Setting pid before saveCache lets a later request for the same pid
                            // take the icon cache's cfgVer.
                            if (iconCofing != null && !iconCofing.getIconItems().isEmpty()) {
                                // 将返回数据设置为当前pid
                                iconCofing.setPid(pid);
                                // 保存数据至缓存
                                IconCache.getInstance().saveCache(iconCofing);
                                // 通知返回数据
                                delegate.onReceiveIconSuccess(iconCofing.getIconItems());
                            } else {
                                delegate.onRecieveFailed("解析失败");
                            }

                            if (status.equals("success") || status.equals("noupdate")) {
                                ApiReportManager.getInstance().reportEvent(ApiReportManager.api_ad_network_success, positionType,
                                        apiID, pid);
                                ApiReportManager.getInstance().reportIconRequest(positionType, "success");
                            } else {
                                ApiReportManager.getInstance().reportEvent(ApiReportManager.api_ad_network_fail, positionType, apiID, pid);
                                ApiReportManager.getInstance().reportIconRequest(positionType, "fail");
                            }
                            // This return skips the generic status handling below, so
                            // saveResponseData and notifyResult are never called for icon
                            // positions.
                            return;
                        }

                        ApiLogger.LogD(positionType, "请求成功: " + status);
                        if (status.equals("success")) {
                            // The save must come before readLocalData because the delegate is fed
                            // from the cache, not from this response; reversing the order would
                            // serve the previously cached version.
                            ApiLogger.LogD(positionType, "请求成功，保存请求结果");
                            // 保存广告数据到缓存
                            AdResponseParser.saveResponseData(response, ctx, pid);

                            // 读取广告数据
                            AdData data = readLocalData(apiID, positionType, pid);
                            notifyResult(apiID, pid, delegate, data);
                        } else if (status.equals("noupdate")) {
                            // 读取广告数据
                            AdData data = readLocalData(apiID, positionType, pid);
                            // On noupdate the ad comes only from the existing cache entry; if that
                            // entry is missing, notifyResult reports 请求结果为空.
                            notifyResult(apiID, pid, delegate, data);
                            ApiLogger.LogD(positionType, "请求成功，无更新读取缓存数据");
                        } else {
                            // 请求返回状态不正确
                            String reason = "返回结果不正确: status " + status;
                            delegate.onRecieveFailed(reason);

                            ApiReportManager.getInstance().reportEvent(ApiReportManager.api_ad_network_fail, positionType, apiID, pid,
                                    ApiReportManager.SDKException_Type, reason);
                        }
                    } else {
                        // 请求返回状态不正确
                        String reason = "返回结果不正确: status " + status;
                        delegate.onRecieveFailed(reason);

                        ApiReportManager.getInstance().reportEvent(ApiReportManager.api_ad_network_fail, positionType, apiID, pid,
                                ApiReportManager.SDKException_Type, reason);
                    }
                } catch (Exception ex) {

                    // Any exception raised in the try block, including a JSONException from the
                    // body, ends here with a failure callback and an SDKException_Type report.
                    String reason = "返回结果解析错误: " + ex.getMessage();
                    delegate.onRecieveFailed("返回结果解析错误: " + ex.getMessage());

                    ApiReportManager.getInstance().reportEvent(ApiReportManager.api_ad_network_fail, positionType, apiID, pid,
                            ApiReportManager.SDKException_Type, reason);
                }
            }
        };

        /**
         * 网络请求错误
         */
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ApiLogger.LogD(positionType, "VolleyError111  : " + error);

                ApiLogger.LogD(positionType, "VolleyError networkResponse : " + error.networkResponse + " getNetworkTimeMs " + error.getNetworkTimeMs());
                ApiLogger.LogD(positionType, "VolleyError222  getLocalizedMessage: " + error.getLocalizedMessage()
                        + " getMessage " + error.getMessage() + " toString " + error.toString());

                // The report message is longer than the delegate text: it adds networkResponse,
                // network time and both message forms.
                String message = "VolleyError: " + error
                        + " error networkResponse: " + error.networkResponse
                        + " error NetworkTimeMs: " + error.getNetworkTimeMs()
                        + " getLocalizedMessage: " + error.getLocalizedMessage()
                        + " getMessage: " + error.getMessage();

                delegate.onRecieveFailed("API数据请求错误:" + error);

                ApiReportManager.getInstance().reportEvent(ApiReportManager.api_ad_network_fail, positionType, apiID, pid,
                        ApiReportManager.VolleyError_Type, message);

                // reportIconRequest is called with fail on every error, whatever positionType is;
                // the matching start call is made before enqueueing.
                ApiReportManager.getInstance().reportIconRequest(positionType, "fail");

            }
        };

        // 离线广告
        if (apiID == 21) {
            // apiID 21 never touches the network: the ad comes from the SDK config and succeeds
            // only when exactly one AdData of this type is configured.
            AdData data = getResponseData(positionType);
            ApiLogger.LogD(positionType, "本地数据 data : " + data);

            if (data == null) {
                delegate.onRecieveFailed("无本地离线广告");
            } else {
                delegate.onRecieveSuccess(data);
            }

        } else {

            // 请求在线广告
            AdData data = readLocalData(apiID, positionType, pid);
            // Stays 0 when nothing is cached, and is passed to getURL; the listener handles both
            // success and noupdate replies.
            String cfgVer = "0";

            if (data != null) {
                cfgVer = data.getCfgVer();
            }
            // 图标广告改造 特殊处理
            if (positionType.equals("icon") &&
                    IconCache.getInstance().getCache().getPid().equals(pid)) {
                // For icon positions the IconCache version replaces the ad cache version, but only
                // when the cached icon config belongs to this pid, which the icon branch of
                // onResponse sets before saving.
                cfgVer = IconCache.getInstance().getCache().getCfgVer();
            }

            ApiLogger.LogD(positionType, "发起请求: cfgVer: " + cfgVer);
            // The request is reported before enqueueing; the listener and the error listener each
            // add a closing success or failure report.
            ApiReportManager.getInstance().reportEvent(ApiReportManager.api_ad_network_request, positionType, apiID, pid);
            ApiReportManager.getInstance().reportIconRequest(positionType, "start");

            AdsUrlBuilder urlBuilder = new AdsUrlBuilder();
            String url = urlBuilder.getURL(ctx, positionType, apiID, pidApi, pid, cfgVer);

            StringRequest request = createRequest(url, listener, errorListener);

            // Volley delivers the result asynchronously, so request returns before any delegate
            // callback here, whereas apiID 21 calls the delegate synchronously.
            volleySingleton.addToRequestQueue(request);
        }
    }

    /**
     * 请求feed类型数据，并通过delegate返回结果
     *
     * @param apiID  广告平台id
     * @param pidApi 不同广告平台的标识
     * @param pid    广告位id
     */
    public void requestFeed(int apiID, String pidApi, String pid, AdResultDelegate delegate) {
        ApiLogger.LogD(positionType, "-------------------开始请求" + apiID + "广告平台的数据");
        // 上报统计
        TrackingReporter itrr = new TrackingReporter(ctx, volleySingleton, apiID, positionType);
        // The tracking URL is built here with the Track_request event rather than passed in as in
        // request.
        String url = AdsUrlBuilder.getTrackURL(ctx, positionType, "Track_request", apiID);
        itrr.doTrack(url);

        /**
         * 网络请求成功
         */
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String _response) {
                // Unlike request, the raw body is saved without decryption or a status check, then
                // read straight back from the cache.
                try {
                    // 保存广告数据到缓存
                    AdResponseParser.saveResponseData(_response, ctx, pid);

                    // 读取广告数据
                    List<AdData> datalist = new ArrayList<>();
                    AdData adData;
                    // Reads the cached item once with readLocalData and adds it if present.
                    if ((adData = readLocalData(apiID, positionType, pid)) != null) {
                        datalist.add(adData);
                    }
                    // A cache miss leaves the list empty and yields the 广告数量为0 failure.
                    if (datalist.size() > 0) {
                        // 发送解析后的请求结果
                        delegate.onRecieveSuccess(datalist);
                    } else {
                        delegate.onRecieveFailed("SDK返回错误广告数量为0");
                    }

                } catch (SDKException e) {
                    // Only SDKException and JSONException become delegate failures here; other
                    // runtime exceptions are not caught in this listener.
                    delegate.onRecieveFailed("SDK返回错误：" + e.getMessage());
                    e.printStackTrace();
                } catch (JSONException e) {
                    delegate.onRecieveFailed("解析JSON错误");
                    e.printStackTrace();
                }
            }
        };

        /**
         * 网络请求错误
         */
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the error message reaches the delegate, and no failure report is filed,
                // unlike in request.
                delegate.onRecieveFailed("API数据请求错误:" + error.getMessage());
            }
        };

        // 离线广告
        if (apiID == 21) {
            // The offline list goes to onRecieveSuccess unchecked, so the delegate may receive
            // null or an empty list.
            List<AdData> data = getResponseList(positionType);
            delegate.onRecieveSuccess(data);
        } else {
            // 请求在线广告
            AdData adData = readLocalData(apiID, pidApi, pid);
            // Stays 0 when the cache lookup misses, and goes into the URL the way cfgVer does in
            // request.
            String preCfgVersion = "0";
            if (adData != null) {
                preCfgVersion = adData.getCfgVer();
            }

            AdsUrlBuilder urlBuilder = new AdsUrlBuilder();
            url = urlBuilder.getURL(ctx, positionType, apiID, pidApi, pid, preCfgVersion);

            // Built inline instead of through createRequest, so it gets no retry policy set here
            // and its URL is not logged.
            StringRequest request = new StringRequest(url, listener, errorListener) {
                @Override
                public String getBizName() {
                    return HostConstants.ADSAPI.getBizName();
                }
            };
            volleySingleton.addToRequestQueue(request);
        }
    }

    /**
     * Reads an asset file line by line and joins the lines with no separator, so line breaks are
     * dropped; an IOException is printed, and whatever was read before it is returned.
     */
    public String readAssestConfig(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        try {
            AssetManager am = context.getAssets();
            BufferedReader br = new BufferedReader(
                    new InputStreamReader(am.open(fileName)));
            String next;
            while ((next = br.readLine()) != null) {
                sb.append(next);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
