/*
 * Wraps Firebase Analytics: init creates the instance and sets the user id and two one-time user
 * properties. Events arrive as Bundles or as maps converted to Bundles, and every call made before
 * init is dropped silently.
 */
package com.weltaria.third.manager;

import app.device.PriceFormatter;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.weltaria.common.managers.FirebaseManager;
import com.common.common.utils.SharedPreferencesUtil;
import com.weltaria.common.utils.AppInfoHelper;
import com.weltaria.common.utils.UserIdHelper;

import java.util.Map;

@Keep
public class FirebaseManagerImp implements FirebaseManager {

    private FirebaseAnalytics mFirebaseAnalytics;


    private void log(String msg){
        Log.d("COM-FirebaseManager", msg);
    }

    @Override
    public void init(Context ctx) {
        // A repeated init reuses the existing instance but still reruns the property and user-id
        // setting below.
        if(mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(ctx);
        }

        log("firebase 初始化完成");
        // These calls must follow the instance creation above, since setUserProperty returns early
        // while the instance is null.
        setUserProperty("channel", AppInfoHelper.getInstance().getChannel());
        setUserProperty("local", AppInfoHelper.getInstance().getLocale());
        mFirebaseAnalytics.setUserId(UserIdHelper.getUserId());
    }

    @Override
    public void onEventBundle(String eventId, Bundle bundle) {
        if (mFirebaseAnalytics == null) {
            return;
        }
        mFirebaseAnalytics.logEvent(eventId, bundle);

        log("firebase上报事件event_id："+eventId+" 数据:"+bundle);
    }

    @Override
    public void onEventMap(String eventId, Map<String, Object> map) {
        Bundle bundle = new Bundle();
        if(map != null) {
            for (String key : map.keySet()) {
                Object data = map.get(key);
                // One leading underscore is stripped, e.g. _level becomes level and __x becomes
                // _x.
                if(key.startsWith("_")){
                    key = key.replaceFirst("_","");
                }
                // Null values are left out of the Bundle; Integer, Long, Double, Float and Boolean
                // keep their types, and anything else is stored as a string.
                if (data != null) {
                    if (data instanceof Integer) {
                        bundle.putInt(key, PriceFormatter.toInt(data));
                    } else if (data instanceof Long) {
                        bundle.putLong(key, PriceFormatter.toLong(data));
                    } else if (data instanceof Double) {
                        bundle.putDouble(key, PriceFormatter.toDouble(data));
                    } else if (data instanceof Float) {
                        bundle.putFloat(key, PriceFormatter.toFloat(data));
                    } else if (data instanceof Boolean) {
                        bundle.putBoolean(key, PriceFormatter.toBoolean(data));
                    } else if (data instanceof String) {
                        bundle.putString(key, PriceFormatter.asString(data, "unknow"));
                    } else{
                        bundle.putString(key, PriceFormatter.asString(data, "unknow"));
                    }
                }
            }
        }
        onEventBundle(eventId, bundle);
    }

    @Override
    public void setUserProperty(String pro, String data) {
        if (mFirebaseAnalytics == null) {
            return;
        }

        // The property name doubles as the SharedPreferences key, so a value is sent once and
        // persists across launches; later calls with a different value, such as a changed channel,
        // are skipped.
        String property = SharedPreferencesUtil.getInstance().getString(pro, "");
        if(TextUtils.isEmpty(property)){
            //没有数据才上传
            mFirebaseAnalytics.setUserProperty(pro, data);
            SharedPreferencesUtil.getInstance().setString(pro, data);
            log("firebase设置用户属性："+pro+" 数据:"+data);
        }else{
            log("跳过,firebase设置用户属性已设置不用："+pro+" 数据:"+data);
        }

    }
}
