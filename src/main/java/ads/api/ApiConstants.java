/*
 * Static values shared by the API ad code: string keys, version numbers, integer view ids, result
 * strings, encoded address strings and a default skip label. Every field is static final except
 * requestAdsCount and Ln_Skip, which any caller can reassign at run time.
 */
package ads.api;

public class ApiConstants {
	public static final String PARAMEXMLName = "API";
	public static final String PARAMEKEY_DBVERSION = "DBVersion";
	public static final String PARAMEKEY_UUID = "uuid";

	// 定义变量
	public static final float VERSION = 5.9f;
	public static final float CONFIGVERSION = 1f;
	public static final int DBVERSION = 1;
	/**
	 * The view ids 100 to 106 are all distinct, so each can be matched alone against a child's
	 * getId(), as ApiUtils.getChildViewByTag does with an int tag.
	 */
	public static final int VIEEWID_IMAGE = 100;
	public static final int VIEEWID_WEBVIEW = 101;

	public static final int VIEEWID_SKIP = 102;
	public static final int VIEEWID_CLOSE_IN_VIEW = 103;
	public static final int VIEEWID_CLOSE_OUT_VIEW = 104;
	public static final int VIEEWID_CLOSE_SKIP = 105;
	public static final int VIEEWID_ICON = 106;


	/**
	 * The three result strings differ from one another, so a plain equals comparison tells which
	 * one a value holds.
	 */
	public static final String ResultNoUpdate = "noupdate";
	public static final String ResultSuccess = "success";
	public static final String ResultFail = "failure";

	public static final String key_ENCODE_DATA = "ENCODE_DATA";


	/**
	 * Mutable, with a starting value of 1; every reader sees the last value written by any caller.
	 */
	public static int requestAdsCount = 1;


	public static final String AdvTRACKURL = "==wbk5yajFmc09iclZnclNVawF0ckF0LuNmL55WYtJXZoR3bn9GdukGchNHZh9yL6MHc0RHa";
	public static final String URL = "=8GZukGch9iclZnclNVawF0ckF0LuNmL55WYtJXZoR3bn9GdukGchNHZh9yL6MHc0RHa";
	public static final String API_OFFLINE_URL = "==wbk5SawF2LyVmdyV2UpBXQzRWQv42Yuknbh1mclhGdvd2b05SawF2ckF2LvoDc0RHa";
	public static final Double AdvLOCVER = 3.0;
	public static final int Adv_AdapterID = 21;

	 /**
	  * Not final, so the default Chinese skip text can be replaced for another language before
	  * views read it.
	  */
	 public static String Ln_Skip = "跳过"; //中文


}
