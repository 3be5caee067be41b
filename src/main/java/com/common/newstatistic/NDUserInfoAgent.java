package com.common.newstatistic;

import android.content.Context;

import com.common.newstatistic.utils.RemoteService;

import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import app.util3.Logger2;

/**
 * Open User Info data reporting to the NDStatistic.
 * <h3>Usage</h3>
 * <h4>获取单例</h4>
 * The <code>NDUserInfoAgent</code> is a singleton.
 * Retrieve an instance by calling its getInstance() method:
 * <pre class="prettyprint">ndUserInfoAgent = NDUserInfoAgent.getInstance();</pre>
 * <h4>初始化SDK</h4>
 * Required: Initialize the NDStatistic with the init(
 * Context context, DataProvider dataProvider, ExtraDataSupplier extraDataSupplier,
 * SendCallback sendCallback, RemoteService service) method.
 * <ul>
 * <li>dataProvider: 提供统计数据</li>
 * <li>extraDataSupplier: 每次组装的时候添加的额外信息</li>
 * <li>sendCallback: shouldSend的结果为true，才会进行发送</li>
 * <li>service: 具体的发送实现，需要使用者自己实现</li>
 * </ul>
 * <h3>发送记录</h3>
 * <pre>
 * void send()
 * </pre>
 */
public class NDUserInfoAgent {
    private static NDUserInfoAgent instance;
    private DataProvider dataProvider;
    private boolean sendOnInit;
    private UserInfoManager reporter;

    /**
     * Get singleton
     *
     * @return NDUserInfoAgent
     */
    public static NDUserInfoAgent getInstance() {
        // Created lazily on the first call, and every later call returns the same agent.
        if (instance == null) {
            synchronized (NDUserInfoAgent.class) {
                if (instance == null) {
                    instance = new NDUserInfoAgent();
                }
            }
        }

        return instance;
    }

    /**
     * Get statistic data.
     *
     * @return JSONObject  Maybe null
     */
    public JSONObject getReportData() {
        // Returns null until init has created the reporter.
        if (reporter != null) {
            return reporter.getUserInfo();
        }

        return null;
    }

    /**
     * Initialize the NDStatistic with the given <code>DataProvider</code> object.
     *
     * @param context
     * @param dataProvider
     * @param extraDataSupplier
     * @param sendCallback
     * @param remoteService
     */
    public void init(Context context,
                     DataProvider dataProvider,
                     ExtraDataSupplier extraDataSupplier,
                     SendCallback sendCallback,
                     RemoteService remoteService) {

        // Set provider
        setDataProvider(dataProvider);

        // The reporter is built only on the first init. A repeated call only logs an error, so the
        // callbacks, remote service and supplier passed then are ignored, while the data provider
        // above is still replaced.
        if (reporter == null) {

            // 创建配置
            NDUserInfoConfig config = NDUserInfoConfig.getInstance(context);
            // The config gets a fixed Asia/Shanghai time zone whatever the device zone is.
            config.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));

            (reporter = UserInfoManager.getInstance(config, remoteService, new UserInfoManager.UploadConfig() {
                @Override
                public boolean isAutoUpload() {
                    // With no callback this always reports false.
                    if (sendCallback != null) {
                        return sendCallback.shouldSend();
                    }
                    return false;
                }

                @Override
                public void onUploadRequested() {
                    if (sendCallback != null) {
                        sendCallback.onSend();
                    }
                }

                @Override
                public int getBulkSize() {
                    // Returns 60 * 1000 = 60000.
                    return 60 * 1000;
                }

                @Override
                public int getUploadInterval() {
                    // In seconds, the 60 s logged below.
                    return 60;
                }

            })).setSuperPropertiesProvider(new UserInfoManager.UserPropertiesSupplier() {
                @Override
                public JSONObject getProperties() {
                    // extraDataSupplier is called without a null check, so init must receive a
                    // non-null supplier.
                    return extraDataSupplier.getExtraData();
                }
            });

            // 跟随init一起进行一次刷新
            if (sendOnInit) {
                // setSendOnInit must be called before init, because this is the only place the
                // flag is read.
                reporter.flush();
            }

            Logger2.info("NDStatistic.NDUserInfoAgent","Current send server interval is == 60(s)");
            Logger2.info("NDStatistic.NDUserInfoAgent","Current send server fail retry count is == 5");

        } else {
            Logger2.error("NDStatistic.NDUserInfoAgent","已经初始化SDK，请勿重复调用");
        }
    }

    /**
     * 标示是否在初始化时立即检查发送数据
     *
     * @param sendOnInit
     */
    public void setSendOnInit(boolean sendOnInit) {
        this.sendOnInit = sendOnInit;
    }

    /**
     * 存入一个长期需要被包含在记录中的数据
     */
    public void putParam(String key, String value) {
        if (reporter != null) {
            // Each call wraps one key and value in a fresh object before handing it to
            // setSuperProperties.
            JSONObject params = new JSONObject();
            try {
                params.put(key, value);
                reporter.setSuperProperties(params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Logger2.error("NDStatistic.NDUserInfoAgent","请勿在初始化之前调用此方法");
        }
    }

    /**
     * 获取当前用户的ID
     */
    public String getStatisticId() {
        if (reporter != null) {
            return reporter.getUserInfoString();
        }
        // Before init the id is an empty string, never null.
        return "";
    }

    /**
     * Get statistic data
     *
     * @return JSONObject Maybe null
     */
    JSONObject getProviderData() {
        // Null when no provider was set. init sets it first, even on a repeated call.
        if (null != dataProvider) {
            return dataProvider.getData();
        }

        return null;
    }

    /**
     * Update {@link #dataProvider} member.
     *
     * @param dataProvider {@link DataProvider}
     */
    public void setDataProvider(DataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    /**
     * 尝试立即发送上报数据
     */
    public void send() {
        // Before init this only logs an error, and nothing is kept for a later send.
        if (reporter != null) {
            reporter.flushIfEnabled();
        } else {
            Logger2.error("NDStatistic.NDUserInfoAgent","请勿在初始化之前调用此方法");
        }
    }

    /**
     * 将一段Json数据设置到上报器中
     */
    public void sendJson(JSONObject json) {
        if (reporter != null) {
            // This only hands the object to setSuperProperties. It does not trigger a send by
            // itself.
            reporter.setSuperProperties(json);
        } else {
            Logger2.error("NDStatistic.NDUserInfoAgent","请勿在初始化之前调用此方法");
        }
    }

    public interface DataProvider {
        /**
         * Get statistic data
         *
         * @return JSONObject Maybe null
         */
        JSONObject getData();
    }

    public interface ExtraDataSupplier {
        /**
         * 每次组装的时候添加的额外信息
         */
        JSONObject getExtraData();
    }

    public interface SendCallback {
        /**
         * 是否应该发送当前的信息
         */
        boolean shouldSend();

        /**
         * 需要发送本次记录
         */
        void onSend();
    }

}
