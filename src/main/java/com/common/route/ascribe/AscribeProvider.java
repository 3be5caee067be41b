package com.common.route.ascribe;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;

import provider.RouteProvider;

/**
 * 三方归因的服务方法
 */
public interface AscribeProvider extends  RouteProvider{
    /**
     * 初始化
     * @param application
     * @param isDebug
     */
    public void initAscribe(Application application, boolean isDebug);

    /**
     * 上传事件
     * @param context
     * @param eventId
     * @param eventMap
     */
    public void onEvent(Context context, int eventId, HashMap<String, Object> eventMap);
}
