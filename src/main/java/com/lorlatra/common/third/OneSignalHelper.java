/*
 * Starts the OneSignal push SDK unless remote config turns it off. It then routes each opened
 * notification: it sets a shared received flag, logs a statistics event and passes the
 * notification's additional data to the push dispatcher. Data carrying CM_TYPE is dispatched
 * whole; otherwise a game payload's startParam is dispatched, and anything else is only logged.
 */
package com.lorlatra.common.third;

import app.device.PriceFormatter;
import app.device.Logger2;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;
import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.route.onesignal.OneSignalProvider;
import com.weltaria.common.utils.PushDispatcher;
import com.weltaria.common.utils.PushState;
import com.common.common.utils.StatisticUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 任务： onesignal推送
 */
@Keep
public class OneSignalHelper implements OneSignalProvider {

	/**
	 * Needs the current application to be available, since both the metadata read and
	 * initWithContext use it. An exception anywhere in the try block, such as absent metadata, is
	 * swallowed and skips the remaining setup, including the opened handler.
	 */
	public void initSDK() {
		// Only a parsed value of exactly 1 disables push; any other value lets setup continue.
		boolean disableOneSignal = PriceFormatter.parseInt(BaseActivityHelper.getOnlineConfigParams("disable_onesignal"), 0) == 1;

		// 服务器屏蔽
		if (disableOneSignal) {
			return;
		}

		OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);

		try {
			ApplicationInfo appInfo = UserAppHelper.curApp().getPackageManager().getApplicationInfo(UserAppHelper.curApp().getPackageName(), PackageManager.GET_META_DATA);
			String oneSignalAppId=appInfo.metaData.getString("onesignal_app_id");

			OneSignal.initWithContext(UserAppHelper.curApp());
			OneSignal.setAppId(oneSignalAppId);
			OneSignal.setNotificationOpenedHandler(new OneSignal.OSNotificationOpenedHandler() {
				@Override
				public void notificationOpened(OSNotificationOpenedResult result) {
					try {
						// Set first so the flag is raised even if parsing the payload below
						// throws.
						PushState.hasReceived = true;
						HashMap<String, Object> params = new HashMap<>();
						params.put("type", "onesignal");
						StatisticUtils.onNewEvent("cm_message", params, new int[]{1});

						// If this returns null, the next call throws, the catch prints the trace
						// and nothing is dispatched.
						JSONObject pjObject = result.getNotification().getAdditionalData();
						String type = pjObject.optString("CM_TYPE");
						String jsonObject = pjObject.toString();
						//==推送自己平台的消息==
						if (!TextUtils.isEmpty(type)) {
							Logger2.log("OneSignalHelper", "==jsonmessage==" + jsonObject);
							PushDispatcher.getInstance().dispatch(jsonObject);
						} else {
							String keyVal = pjObject.optString("key");
							// 游戏消息;
							if(!TextUtils.isEmpty(keyVal) && keyVal.equals("DBTGameNotificationInfoKey")) {
								String startParam = pjObject.optString("startParam");
								if (!TextUtils.isEmpty(startParam)) {
									Logger2.log("OneSignalHelper", "==gamemessage==" + startParam);
									PushDispatcher.getInstance().dispatch(startParam);
									// Returns so a dispatched game message skips the fallback log
									// below.
									return;
								}
							}

							// Reached when neither CM_TYPE nor a non-empty game startParam is
							// present; the payload is logged but never dispatched.
							if (!TextUtils.isEmpty(jsonObject)) {
								Logger2.log("OneSignalHelper", "Invalid Json Format == " + jsonObject);
							}
						}



					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
		} catch (Exception e) {
		}
	}
}
