package ads;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import ad.bid.ThreadUtil;
import app.ads.AdsLogger;
import app.daltalor.AdCommonParams;
import app.request.AdUrlCaller;

/**
 * Sends the ad reports (request, fill, show, click, close...) to the ads report server as GET
 * query strings. The app's own parameters are set once by setReportParams and lead every report.
 */
public class ServerReporter {

    private static final String TAG = "ServerReporter";
    private static final int TIME_OUT = 15000;
    private static volatile ServerReporter instance;

    private String reportParams = "";

    public static ServerReporter getInstance() {
        if (instance == null) {
            synchronized (ServerReporter.class) {
                if (instance == null) {
                    instance = new ServerReporter();
                }
            }
        }
        return instance;
    }

    private String getRootUrl() {
        return "https://" + "dads" + ".service.example:8600" + "/DauAdsServ/report.do";
    }

    public void setReportParams(Context ctx) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pkg", ctx.getPackageName());
        try {
            params.put("appVer", ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName);
        } catch (Exception e) {
            params.put("appVer", "");
        }
        params.put("osVer", Build.VERSION.SDK_INT);
        params.put("model", Build.MODEL);
        reportParams = getParam(params);
    }

    /**
     * Joins the map into "k=v&k=v", values URL-encoded; null values are left out.
     */
    public String getParam(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=").append(encode(String.valueOf(entry.getValue())));
        }
        return sb.toString();
    }

    /**
     * The game's name, mode and level when the report is made.
     */
    public String getGameParam() {
        return "&" + getParam(AdCommonParams.getInstance().getGameInfo());
    }

    /**
     * The game parameters together with the ad slot they are reported for.
     */
    public String getGameValueParam(String adzCode) {
        HashMap<String, Object> params = AdCommonParams.getInstance().getGameInfo();
        params.put("adzCode", adzCode);
        return "&" + getParam(params);
    }

    public void reportSever(final String param) {
        if (TextUtils.isEmpty(param)) {
            return;
        }
        final String url = getRootUrl() + "?" + reportParams + (param.startsWith("&") ? "" : "&") + param;
        AdsLogger.LogDByDebug(TAG + " report " + url);
        ThreadUtil.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    AdUrlCaller.fetch(url, TIME_OUT);
                } catch (Exception e) {
                    AdsLogger.LogDByDebug(TAG + " report failed " + e);
                }
            }
        });
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}
