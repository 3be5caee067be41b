/*
 * Holds a logged-in user's profile as public fields with non-null defaults. toString(Context)
 * flattens them into a map together with app version, package name and device id, and returns the
 * map's text form.
 */
package com.common.common.login;

import app.device.AppVersionHelper;

import android.content.Context;

import androidx.annotation.Keep;

import com.common.common.utils.CommonUtil;
import com.common.common.utils.DevicesUtils;

import java.util.HashMap;
import java.util.Map;

@Keep
public class UserInfo {
    public enum UserType {
        TOURIST,   //0
        QQ,
        WECHAT,
        SINA,
        SDK,
        PHONE,
        APP,
        FACEBOOK,
        GOOGLE,
        LINE,
        ALIPAY,
        GOOGLE_GAME_SERVICE,
        EMAIL
    }
    public String userId = "";
    public String userName = "";
    public String password = "";
    public String nickName = "";
    public String icon = "";
    public String phone = "";
    public String email = "";
    public int age = 0;
    public int gender = 0;
    /**
     * The default type is QQ, not TOURIST.
     */
    public UserType type = UserType.QQ;
    public String openId = "";
    public String unionId = "";
    public int qq_vipLevel = 0;
    public int qq_yellowVipLevel = 0;
    public String city = "";
    public String province = "";
    public String country = "CN";
    /**
     * Coordinates are boxed Doubles, so lon and lat print as decimals such as 0.0.
     */
    public Double lon = 0.0, lat = 0.0;
    public String ext = "";

    public String toString(Context context) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("userName", userName);
        map.put("password", password);
        map.put("nickName", nickName);
        map.put("icon", icon);
        map.put("phone", phone);
        map.put("age", age);
        map.put("gender", gender);
        map.put("email", email);
        // Stores the ordinal, so the enum's constant order is part of the output. For example,
        // WECHAT is 2, and inserting a constant before it would shift that number.
        map.put("type", type.ordinal());
        map.put("openId", openId);
        map.put("unionId", unionId);
        map.put("qq_vipLevel", qq_vipLevel);
        map.put("qq_yellowVipLevel", qq_yellowVipLevel);
        map.put("city", city);
        map.put("province", province);
        map.put("country", country);
        map.put("lon", lon);
        map.put("lat", lat);
        map.put("app_version", AppVersionHelper.getInstance().getFormattedVersion(context));
        map.put("app_name", "");
        map.put("pkg_name", CommonUtil.getAppPkgName(context));
        map.put("plat", "A");
        map.put("ext", ext);
        // A null device id is replaced with an empty string so the map always has a deviceId
        // entry.
        String deviceId = DevicesUtils.getOrCreateDeviceId(false);
        deviceId = deviceId != null?deviceId:"";
        map.put("deviceId", deviceId);
        // HashMap has no fixed order, so keys in the returned text can appear in any order.
        return map.toString();
    }
}
