/*
 * Reports ad lifecycle and icon-request events as key-value maps to BaseActivityHelper.onNewEvent.
 * Callers pass a 1-based action code; reportEvent turns it into a name through actionType, adds
 * app, ad and error fields plus AdCommonParams game info, and posts it as "api_ad". One lazily
 * created instance is shared through getInstance.
 */
package ads.api;

import com.common.common.BaseActivityHelper;

import ads.AdsController;
import app.ads.AdsLogger;
import app.daltalor.AdCommonParams;

import java.util.HashMap;

public class ApiReportManager {
	public static String VolleyError_Type = "volley_error";
	public static String JSONException_Type = "json_error";
	public static String OtherException_Type = "other_error";
	public static String SDKException_Type = "sdkException_error";
	public static String HandleImageError_Type = "handle_image_error";
	
	/**
	 * Codes run from 1 to 12 and index actionType at action - 1, so their order must match the
	 * array's. A code of 0 or 13 throws ArrayIndexOutOfBoundsException in reportEvent.
	 */
	public static int api_ad_request = 1;
	public static int api_ad_cache_success = 2;
	public static int api_ad_network_request = 3;
	public static int api_ad_network_success = 4;
	public static int api_ad_network_fail = 5;
	public static int api_ad_data_parse_success = 6;
	public static int api_ad_handle_data = 7;
	public static int api_ad_handle_data_success = 8;
	public static int api_ad_handle_data_fail = 9;
	public static int api_ad_adapter_success = 10;
	public static int api_ad_adapter_start_show = 11;
	public static int api_ad_adapter_show = 12;
	
	
	private static final String TAG = "ApiReportManager--";
	/**
	 * Entry n - 1 names code n; adding a code means appending here and giving it the next number.
	 */
	private String[] actionType = new String[]{
			"api_ad_request", 
			"api_ad_cache_success",
			"api_ad_network_request",
			"api_ad_network_success",
			"api_ad_network_fail", 
			"api_ad_data_parse_success",
			"api_ad_handle_data",
			"api_ad_handle_data_success",
			"api_ad_handle_data_fail",
			"api_ad_adapter_success",
			"api_ad_adapter_start_show",
			"api_ad_adapter_show",
	};
	
	public static String API_ICON_REQUEST = "api_icon_request";

	
	private static ApiReportManager instance=null;

	private ApiReportManager() {
	}

	public static ApiReportManager getInstance(){
		if (instance == null) {
			instance = new ApiReportManager();
		}
		return instance;
	}
	private void log(String msg){
		AdsLogger.LogDByDebug(TAG + msg);
	}
	
	/**
	 * Progress events use this form, so their errorType and errorMsg are empty strings rather than
	 * absent keys.
	 */
	public void reportEvent(int action, String adzCode, int apiID, String locationId){
		reportEvent(action, adzCode, apiID, locationId, "", "");
	}


	/**
	 * Only type "icon" is reported, and any other type is silently ignored; the event carries just
	 * request_status.
	 */
	public void reportIconRequest(String type, String status){

		if ("icon".equals(type)){
			HashMap<String, Object> map = new HashMap<>();
			map.put("request_status", status);
			BaseActivityHelper.onNewEvent(
					API_ICON_REQUEST, map, new int[]{1, 4});
		}
	}

	public void reportEvent(int action, String adzCode, int apiID, String locationId, String type, String msg){
		HashMap<String, Object> map = new HashMap<>();
		map.put("appId", AdsController.getInstance().appId);
		map.put("apiID", String.valueOf(apiID));
		map.put("adzCode", adzCode);
		map.put("locationId", locationId);
		// For example, action 5 reads actionType[4] and gives "api_ad_network_fail".
		map.put("action", actionType[action -1]);
		map.put("errorType", type);
		map.put("errorMsg", msg);
		// Added last, so any game-info key equal to one above replaces that value.
		map.putAll(AdCommonParams.getInstance().getGameInfo());

		BaseActivityHelper.onNewEvent(
				"api_ad", map,new int[]{1, 4});
	}

}
