/*
 * Holds back the ad providers whose description contains "MobileAdsInitializeProvider" from the
 * application's startup provider list so they can be installed later. init runs only when
 * ForeignChecker.isAppLocationOne() is true. It uses reflection on ActivityThread to read the
 * bound application's provider list and splits it into yandexProviders and otherProviders. It
 * writes otherProviders back in place of the original list and caches installContentProviders.
 * initYandexProvider then installs the held-back list through the cached method and ActivityThread
 * instance, so init must have reached its end first.
 */
package app;

import app.device.ForeignChecker;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ProviderHookUtils {

    /**
     * Providers removed from the startup list; initYandexProvider installs exactly this list.
     */
    public static List<ProviderInfo> yandexProviders = new ArrayList<>();
    public static List<ProviderInfo> pendingProviders = new ArrayList<>();
    /**
     * All remaining providers. This list object itself replaces the original in the bind data.
     */
    public static List<ProviderInfo> otherProviders = new ArrayList<>();
    public static Class<?> activityThreadClass;
    /**
     * android.app.ActivityThread对象的一个实例
     */
    public static Object activityThread;
    /**
     * Cached ActivityThread.installContentProviders(Context, List). It stays null unless init gets
     * past every earlier reflection step.
     */
    public static Method installMethod;

    private static volatile ProviderHookUtils instance;

    public static ProviderHookUtils getInstance() {
        if (instance == null) {
            synchronized (ProviderHookUtils.class) {
                if (instance == null) {
                    instance = new ProviderHookUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Set before the reflection work starts, so a failed or early-returning init is never
     * attempted again.
     */
    public boolean initialized = false;
    private void log(String msg) {
        Log.d("ProviderHookUtils -- ", msg);
    }

    public void init() {
        // The location check comes before the initialized flag, so every call is a no-op while it
        // returns false.
        boolean loc = ForeignChecker.isAppLocationOne();
        if (!loc)
            return;
        log("ProviderHookUtils: init");
        if(initialized)
            return;
        initialized = true;
        try {
            activityThreadClass = Class.forName("android.app.ActivityThread");
            //获取ActivityThread的sCurrentActivityThread
            Method currentActivityThread = activityThreadClass.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            // currentActivityThread is static, so it is invoked with a null receiver and returns
            // the process's ActivityThread.
            activityThread = currentActivityThread.invoke(null);

            Field mBoundApplication = activityThreadClass.getDeclaredField("mBoundApplication");
            mBoundApplication.setAccessible(true);
            // Per-application bind data that carries the list of providers to install at startup.
            Object bindData =  mBoundApplication.get(activityThread);

            Field providers = bindData.getClass().getDeclaredField("providers");
            providers.setAccessible(true);
            List<ProviderInfo> pro = (List<ProviderInfo>) providers.get(bindData);
            // With an empty list, init returns before installMethod is looked up.
            if(pro.size() == 0)
                return;
            log( "initProvider providers:" + pro);
            for(ProviderInfo info : pro) {
                String infoStr = info.toString();
                // Matching uses the ProviderInfo's string form, so any provider whose description
                // contains this text is held back.
                if(infoStr.contains("MobileAdsInitializeProvider")) {
                    yandexProviders.add(info);
                    log( "find yandex provider");
                    continue;
                }
                otherProviders.add(info);
            }
            log( "set providers:" + otherProviders);
            // Replaces the bind data's list, so only the non-matching providers remain in it.
            providers.set(bindData, otherProviders);
            installMethod = activityThreadClass.getDeclaredMethod("installContentProviders",
                    Context.class, List.class);
            installMethod.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
            log(" Exception" +e.toString());
        }
    }

    /**
     * Any reflection failure, including a missing installMethod or activityThread, reaches the
     * caller as an exception.
     */
    public void initYandexProvider(Context context) throws Exception {
        log(" init Yandex Provider");
        installMethod.invoke(activityThread, context, yandexProviders);
    }

}
