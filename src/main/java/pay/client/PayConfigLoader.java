/*
 * Reads payConfig.json from the app assets once and parses it with Gson into a list of PayItem,
 * then answers lookups by SKU from that list. It is a lazily created singleton, so every caller
 * shares one list. loadConfig must run before findItemBySku, or every lookup gets an empty
 * PayItem.
 */
package pay.client;

import app.device.UriPathUtil;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.common.pay.PayItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PayConfigLoader {

    /**  文件配置名称**/
    private final String configFileName = "payConfig.json";

    /**
     * 配置列表
     */
    private List<PayItem> payItems = null;

    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully constructed
     * loader to other threads.
     */
    private static volatile PayConfigLoader instance = null;

    private PayConfigLoader() {
        payItems = new ArrayList<>();
    }

    public static PayConfigLoader getInstance() {
        if (instance == null) {
            synchronized (PayConfigLoader.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from creating two loaders.
                if (instance == null) {
                    instance = new PayConfigLoader();
                }
            }
        }
        return instance;
    }

    public void loadConfig(Context context) {
        // Once the list holds items the file is never read again. A missing or empty file leaves
        // the list empty, so the next call tries again.
        if (payItems != null && payItems.size() > 0) {
            return;
        }
        try {
            boolean isAssetExists = UriPathUtil.assetExists(context, configFileName);
            LogUtil.logInfo("COM-PayConfigUtil", "判断PayConfig.json是否存在：" + isAssetExists);
            if (isAssetExists) {
                String jsonStr = readAsset(context, configFileName);
                //第一步：Type type指返回类型；第二步：jsonStr是json数据根据type解析为指定的Java对象
                Type type = new TypeToken<List<PayItem>>() {
                }.getType();
                // Empty text keeps the current empty list instead of handing Gson nothing to
                // parse.
                if (jsonStr != null && !jsonStr.equals("")) {
                    //通过这一步，将读到的内容，转换成List<PayItem>格式。
                    payItems = new Gson().fromJson(jsonStr, type);
                }
                LogUtil.logInfo("COM-PayConfigUtil", "PayConfig.json中的配置长度为：" + payItems.size());
                LogUtil.logInfo("COM-PayConfigUtil", "PayConfig.json中的内容为：" + payItems.toString());
            }
        } catch (Exception e) {
            // Any exception, including a Gson parse error, is caught and printed here, and the
            // list keeps its previous contents.
            e.printStackTrace();
        }
    }
    /**
     * 根据产品sku获取支付配置
     */
    public PayItem findItemBySku(String sku) {
        // Never returns null. An empty list, an empty SKU or no match each give a new PayItem, a
        // fresh object on every call. With duplicate SKUs the first match in file order wins.
        if (payItems == null || payItems.size() == 0 || TextUtils.isEmpty(sku)) {
            return new PayItem();
        }
        for (PayItem item : payItems) {
            if (item.getSku().equals(sku)) {
                return item;
            }
        }
        return new PayItem();
    }

    private String readAsset(Context context, String fileName) {

        // readLine drops line terminators, so the lines are joined with no separator. An
        // IOException part-way returns whatever was read so far, and loadConfig treats an empty
        // result as no data.
        StringBuilder stringBuilder = new StringBuilder();//创建缓冲区对象
        AssetManager assetManager = context.getAssets();
        BufferedReader bufferedReader = null;
        String line = null;
        try {
            // InputStreamReader with no charset argument decodes with the platform default
            // charset.
            bufferedReader = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
            while (( line = bufferedReader.readLine()) != null ) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return  stringBuilder.toString();
    }

}
