/*
 * Sends log lines through UserApp, turning short ad-type tags into prefixed tags. When the build
 * is neither a debug version nor set to show logs, the message text is replaced by
 * EncryptHelper.encryptWithNativeAlt output wrapped in "#$#" markers. LogW has no level of its own
 * and goes through LogD.
 */
package ads.api;

import com.common.common.UserApp;

import app.device.EncryptHelper;

public class ApiLogger {
	public static final String TAG = "API ";
	public static final String TAGS = TAG + "Splash";
	public static final String TAGB = TAG + "Banner";
	public static final String TAGI = TAG + "Insert";
	public static final String TAGV = TAG + "Video";
	public static final String TAGN = TAG + "Native";
	public static boolean isDebug = true;

	public static void LogD(String tag, String msg) {
	    if (isShowLog()){
            UserApp.LogD(getTag(tag), msg);
        }else {
            UserApp.LogD(getTag(tag), "#$#"+ EncryptHelper.encryptWithNativeAlt(msg)+"#$#");
        }
	}
	public static void LogE(String tag, String msg) {
		if (isShowLog()){
			UserApp.LogE(getTag(tag), msg);
		}else {

			UserApp.LogE(getTag(tag), "#$#"+ EncryptHelper.encryptWithNativeAlt(msg)+"#$#");
		}
	}
	public static void LogW(String tag, String msg) {
		LogD(tag, msg);
	}


	/**
	 * Five known short tags map to fixed tags, and anything else is prefixed: "ban" gives "API
	 * Banner", "foo" gives "API foo", and null gives "API null", since the literal-first equals
	 * accepts null.
	 */
	private static String getTag(String tag){

		if("ban".equals(tag))
			return TAGB;
		if("itst".equals(tag))
			return TAGI;
		if("splash".equals(tag))
			return TAGS;
		if("video".equals(tag))
			return TAGV;
		if("feeds".equals(tag))
			return TAGN;

		return  TAG + tag;
	}


	/**
	 * Checked on every message, so turning logging on at run time affects the next line without a
	 * restart.
	 */
	private static boolean isShowLog( ) {

		return UserApp.isDebugVersion() || UserApp.isShowLog();
	}
}
