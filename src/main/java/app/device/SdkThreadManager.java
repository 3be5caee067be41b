/*
 * Hands out one shared cached thread pool through a singleton whose log tag depends on the first
 * caller: the SDK name selects the SDK tag, and any other name keeps the default. Later calls
 * return the same instance and tag, whatever name they pass.
 */
package app.device;

import com.common.common.AppType;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SdkThreadManager {
    private static String SDK_TAG = "COM-sdk";
    private static SdkThreadManager instance;
    private static ExecutorService threadPool = null;
    private static String
            currentTag = "common";

    private static Map<String, Object> extras = new HashMap<String, Object>();

    public static SdkThreadManager getInstance(String mSdkName) {
        String newTag = currentTag;
        if (mSdkName.equals(AppType.SDK.name)) {
            newTag = SDK_TAG;
        }
        if (instance == null) {
            instance = new SdkThreadManager(newTag);
        }
        return instance;
    }

    private SdkThreadManager(String newTag) {
        currentTag = newTag;
    }

    public ExecutorService getThreadPool() {
        if (threadPool == null) {
            // Created on the first request; the cached pool reuses idle threads and adds new ones
            // as tasks arrive.
            threadPool = Executors.newCachedThreadPool(new NamedThreadFactory("ThreadUtilsThreadPool"));
        }
        return threadPool;
    }
}
