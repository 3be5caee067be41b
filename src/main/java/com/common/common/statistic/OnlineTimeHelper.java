/*
 * Reads a JSON list of online-time milestones from the app's assets and registers a callback with
 * OnlineTimeAgent that reports configured events when usage time reaches each milestone.
 * startReporting picks the pad list only on a large-screen device that has a non-empty pad list;
 * otherwise it uses the phone list. It then seeds the callback with the count of milestones
 * already reported, which is kept in shared preferences under "liveTimeUpedCount". Each callback
 * tick first reports the raw duration, then fires the events of at most one milestone and saves
 * the increased count.
 */
package com.common.common.statistic;

import app.device.Logger2;
import app.daltalor.EventTracker;

import app.device.PriceFormatter;

import callback.numeric.TimeListener;

import android.content.Context;
import android.content.res.Configuration;

import com.common.common.UserAppHelper;
import com.common.common.onlinetime.OnlineTimeAgent;
import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class OnlineTimeHelper {

    private static String logTag = "COM-OnLineTimeHelper";

    /***
     * 日志打印
     */
    public static void log(String msg){
        Logger2.debug(logTag,msg);
    }


    /**
     * Must run after the asset is readable; if loading fails the list stays empty, the stored
     * count is normally 0, and the callback then only reports durations.
     */
    public void startReporting(Context context){
        //加载配置数据
        OnLineTimeStatis bean = loadConfig();

        //是否是平板的配置表
        ArrayList<OnLineTimeStatis.EventItem> pareData = new ArrayList<>();
        if (bean != null ){
            //是否存在平板的配置项
            if (    bean.getPad() != null &&
                    !bean.getPad().isEmpty() &&
                    isTablet(UserAppHelper.curApp())
               ){
                log("判断类型是平板，启用平板的配置数据");
                pareData = bean.getPad();
            }else {
                log("判断类型是手机，启用手机的配置数据");
                // This list may be null when the phone entry is absent, and pareData then stays
                // an empty list.
                pareData = bean.getPhone() != null ? bean.getPhone() : pareData;
            }
        }

        log("配置的的数据条数：" + pareData.size());

        // "0" is the default on first run; the stored text must be a decimal integer for
        // Integer.valueOf below.
        String upedCount = SharedPreferencesUtil.getInstance().getString(context,"liveTimeUpedCount","0");

        log("已上传的数据条数：" + upedCount);

        int upedNum = Integer.valueOf(upedCount);
        //添加回调
        OnlineTimeAgent.instance().addTimeCallbck(new OnlineTimeCallback(pareData,upedNum));
    }

    /**
     * 判断是不是平板
     */
    private boolean isTablet(Context context){
        // The mask isolates the screen-size bits, so both large and xlarge layouts count as tablet
        // while small and normal do not.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 在线时长计算回调
     */
    private class OnlineTimeCallback implements TimeListener{

        /**
         * Starts from the persisted count and grows by one for each milestone fired; once it
         * equals the list size, ticks stop looking at milestones.
         */
        private int reportedCount;
        private ArrayList<OnLineTimeStatis.EventItem> eventItems;

        private OnlineTimeCallback(ArrayList<OnLineTimeStatis.EventItem> pareData,int upedNum){
            reportedCount = upedNum;
            eventItems = pareData;
        }

        @Override
        public void accept(Long aLong, int i) {
            // Runs before the completion check, so durations are still reported after every
            // milestone has fired.
            EventTracker.reportUsageDuration(aLong,i);

            //全部都上报完毕就直接退出
            if (eventItems.size() == reportedCount){
                log("数据已上报完成");
                return;
            }

            //遍历配置项
            for (OnLineTimeStatis.EventItem item :eventItems){

                //在线时长如果符合配置数据则开始统计
                if (   item.getMinTime()*60.0 > aLong - i
                        &&
                        item.getMinTime()*60.0 <= aLong){
                    //上报配置的事件
                    log("捕获配置数据与当前在线时长一致开始统计");
                    // Reached when minTime*60 falls in the window (aLong - i, aLong]; e.g. minTime
                    // 5 gives 300, and a tick with aLong 310 and i 30 covers (280, 310], so it
                    // matches.
                    for (String eventId:item.getEvents()){
                        EventTracker.reportEventSimple(PriceFormatter.toStringValue(eventId));
                    }
                    //记录已上报数量
                    reportedCount++;
                    // Saved at once so the count survives a restart and seeds the next callback.
                    SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(),"liveTimeUpedCount",reportedCount+"");
                    log("总上报的数量：" + reportedCount);
                    log("剩余报的数量：" + (eventItems.size() - reportedCount));
                    // Returning here fires at most one milestone per tick, even if several fall in
                    // the same window.
                    return;
                }
            }
        }
    }


    /**
     * 加载配置数据结构
     * @return  配置数据
     */
    private OnLineTimeStatis loadConfig(){
        // Returns null when the asset cannot be opened or the JSON cannot be parsed; both
        // exceptions are only printed.
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        StringBuilder builder = new StringBuilder();
        String line = "";
        OnLineTimeStatis timeBean = null;
        try {
            is = UserAppHelper.curApp().getAssets().open("AppUserTimeConfig.json");
            //将读取的字节输入流转换为字符输入流
            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            // Lines are joined without separators, which leaves JSON valid because line breaks are
            // just whitespace there.
            while ((line = br.readLine()) != null) {
                builder.append(line);
            }
            log("解析配置数据成功："+builder.toString());
            Gson gson = new Gson();
            // Gson returns null for empty input, so the result can be null even without an
            // exception.
            timeBean = gson.fromJson(builder.toString() ,OnLineTimeStatis.class);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JsonParseException e) {
            e.printStackTrace();
        }finally {
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return timeBean;
    }
}
