/*
 * Sends an ad's tracking URLs for keys such as "Track_request", "Track_Show" and "Track_Click".
 * doTrack(AdData, key, touch) checks the shared context and the click gate, looks up the ad's URL
 * list for the key, adds one system URL from AdsUrlBuilder, fills touch coordinates into click
 * URLs and hands each URL to doTrack(String). That method queues a GET through Volley with the
 * device user agent and passes the URL on to trackData. The static replaceUrl overloads swap
 * placeholders for touch coordinates or a play duration.
 */
package ads.api;

import android.app.Activity;
import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告点击、展示上传辅助类
 * 
 */
public class TrackingReporter {
    private Context ctx;
    public VolleySingleton volleySingleton;
    public boolean canReportClick = false; //可以响应点击页面
    public AdsUrlBuilder requestUtil; //转化链接类
    private int apiID = 0;
    private String positionType = "";

    public TrackingReporter(Context con, VolleySingleton volley, int apiID, String positionType) {
        this.ctx = con;
        this.volleySingleton = volley;
        this.apiID = apiID;
        this.positionType = positionType;
        // The builder is initialized once here and later supplies the user agent header and the
        // URL parameter parsing.
        requestUtil = new AdsUrlBuilder();
        requestUtil.initParams(con);
    }

    /**
     * 替换点击事件中的点击位置坐标
     */
    public static String replaceUrl(String strUrl, TouchCoords touch){
        // Only one of the four basic placeholders triggers replacement; a URL holding only the
        // {DBT_R_...} ones is returned untouched.
        boolean isNeedReplace = false;
        if( strUrl.contains("{DBT_DOWN_X}") ||   strUrl.contains("{DBT_DOWN_Y}") ||
            strUrl.contains("{DBT_UP_X}") ||  strUrl.contains("{DBT_UP_Y}")){
            isNeedReplace = true;
        }
        if( !isNeedReplace){
            return strUrl;
        }
        // With no touch data the placeholders stay in the URL.
        if( touch == null ){
            return strUrl;
        }
        String replaceUrl = strUrl;
        if( replaceUrl.contains("{DBT_DOWN_X}")){
            // Float.toString turns the int 120 into "120.0", while the redirect placeholders below
            // use Integer.toString and give "120".
            replaceUrl = replaceUrl.replace("{DBT_DOWN_X}", Float.toString(touch.down_x));
        }
        if( replaceUrl.contains("{DBT_DOWN_Y}")){
            replaceUrl = replaceUrl.replace("{DBT_DOWN_Y}", Float.toString(touch.down_y));
        }
        if( replaceUrl.contains("{DBT_UP_X}")){
            replaceUrl = replaceUrl.replace("{DBT_UP_X}", Float.toString(touch.up_x));
        }
        if( replaceUrl.contains("{DBT_UP_Y}")){
            replaceUrl = replaceUrl.replace("{DBT_UP_Y}", Float.toString(touch.up_y));
        }
        if( replaceUrl.contains("{DBT_R_DOWN_X}")){
            replaceUrl = replaceUrl.replace("{DBT_R_DOWN_X}", Integer.toString(touch.down_r_x));
        }
        if( replaceUrl.contains("{DBT_R_DOWN_Y}")){
            replaceUrl = replaceUrl.replace("{DBT_R_DOWN_Y}", Integer.toString(touch.down_r_y));
        }
        if( replaceUrl.contains("{DBT_R_UP_X}")){
            replaceUrl = replaceUrl.replace("{DBT_R_UP_X}", Integer.toString(touch.up_r_x));
        }
        if( replaceUrl.contains("{DBT_R_UP_Y}")){
            replaceUrl = replaceUrl.replace("{DBT_R_UP_Y}", Integer.toString(touch.up_r_y));
        }
        return replaceUrl;
    }

    /**
     * 替换视频播放时长宏
     */
    public static String replaceUrl(String strUrl, int playSec) {
        // -1 stands for no known duration and leaves the placeholder as is; with 15,
        // "{DBT_PLAY_SEC}" becomes "15".
        if( strUrl.contains("{DBT_PLAY_SEC}") &&
            playSec != -1){
            String replaceUrl = strUrl;
            replaceUrl = replaceUrl.replace("{DBT_PLAY_SEC}", Integer.toString(playSec));
            return replaceUrl;
        }
        return strUrl;
    }

    /**
     * Once the context is dropped, doTrack(AdData, ...) returns before sending anything.
     */
    public void clear(){
        this.ctx = null;
    }
    /**
     * 调用点击响应链接，不带点击位置坐标
     */
    public void doTrack(AdData adData, String trackKey) {
        this.doTrack(adData , trackKey, null);
    }
    /**
     * 调用点击响应链接,带点击位置坐标
     */
    public void doTrack(AdData adData, String trackKey, TouchCoords touch) {
        if( adData == null ){
            return;
        }
        if( this.ctx == null ){
            return;
        }
        // The context must be an Activity; once it is finishing no tracking is sent.
        Activity act = (Activity)this.ctx;
        if( act.isFinishing() ){
            return;
        }
        // Show arms canReportClick, and request or a reported click disarms it, so through this
        // method at most one click is sent per show; other keys leave the flag unchanged.
        switch(trackKey){
            case "Track_request":
            {
                canReportClick = false;
                break;
            }
            case "Track_Show":
            {
                canReportClick = true;
            }
            break;
            case "Track_Click":
            {
                ApiLogger.LogD(positionType , "TrackType.CLICK canReportClick : "+ canReportClick);
                if( !canReportClick ){
                    return;
                }
                canReportClick = false;
                break;
            }
        }
        doTrack(adData.getTracking(),trackKey,touch);
    }
    /**
     * 调用点击响应链接
     */
    public void doTrack(Map<String,Object> tracking, String key, TouchCoords touch) {
        ApiLogger.LogD(positionType, key + ":开始上报");
        if (tracking == null)
            return;

        List<String> urlList = new ArrayList<>();
        // A key missing from the map leaves the list empty, so neither the ad's URLs nor the
        // system URL is sent.
        if (tracking.containsKey(key)) {
            // This is a copy of the list held inside the ad's tracking map, so the appended URL
            // is not kept there between reports.
            urlList = new ArrayList<>((ArrayList<String>) tracking.get(key));
            // The system URL goes last, so it is requested after the ad's own URLs for the same
            // key.
            String sysTrack = AdsUrlBuilder.getTrackURL(ctx, positionType, key, this.apiID);
            urlList.add(sysTrack);
        }

        if( urlList.size() > 0  ){
            ApiLogger.LogD(positionType, key + ":开始上报");
            for (String url : urlList) {
                // Coordinates are filled in only for click URLs; other keys send their URLs as
                // stored.
                if( "Track_Click".equals(key)){
                    url = replaceUrl(url, touch);
                }
                ApiLogger.LogD(positionType, key + ":开始上报:" + url);
                doTrack(url);
            }
        }
    }
    /**
     * 调用点击响应链接
     */
    public void doTrack(String url) {
        // URLs starting with the encoded prefix are not queued as network requests; every URL,
        // queued or not, then goes to trackData.
        if( !url.startsWith(EncodingUtil.getBase64Decode("==wbk5yajFmc09iclZnclNVawF0ckF0LuNmL55WYtJXZoR3bn9GdukGchNHZh9yL6MHc0RHa")) ){
            // No response or error listener is given, so the reply is ignored; each request
            // carries the device user agent as its only header.
            StringRequest postReq = new StringRequest(url, null, null) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    String UA = requestUtil.getDeviceUA(ctx);
                    headers.put("User-Agent", UA);
                    return headers;
                }

                @Override
                public String getBizName() {
                    return "";
                }
            };
            volleySingleton.addToRequestQueue(postReq);
        }
        trackData(url);
    }

    /**
     * 上报数据
     */
    private void trackData(String url){
        // Only when ApiLogger.isDebug is set, and only for URLs with the encoded prefix, the
        // tcktype query parameter is stored with this reporter's apiID and positionType.
        if( ApiLogger.isDebug ){
            if( url.startsWith(EncodingUtil.getBase64Decode("==wbk5yajFmc09iclZnclNVawF0ckF0LuNmL55WYtJXZoR3bn9GdukGchNHZh9yL6MHc0RHa")) ) {
                Map<?, ?> map = requestUtil.getUrlParams(url);
                String tckType = (String) map.get("tcktype");
                TrackDataStore.getInstance(ctx.getApplicationContext()).insertTrackData(this.apiID, this.positionType ,tckType);
            }
        }
    }
}
