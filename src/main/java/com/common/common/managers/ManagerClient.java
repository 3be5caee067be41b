/*
 * Maps interface types to implementation objects through a static cache. registerManager creates
 * the implementation by reflection from a class name and caches a dynamic proxy of the interface
 * wrapping it. getManager returns the cached entry, or else creates and caches the interface's
 * "Test" class directly, without a proxy, and throws if that class is also missing.
 */
package com.common.common.managers;

import app.device.Logger2;

import androidx.annotation.Keep;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * Description :  Manager 客户端
 */
@Keep
public class ManagerClient {

    public static final String TAG = "COM-Client";
    /**
     * The values are either proxies from registration or raw Test instances from the fallback;
     * getManager and registerManager lock on this map.
     */
    private static final Map<Class<?>, Object> managerCache = new HashMap<>();

    /**
     * 获取注册的实现类实例
     */
    public static <T> T getManager(Class<T> clazz) {
        // Only interfaces are accepted, matching registerManager, whose java.lang.reflect.Proxy
        // can implement only interfaces.
        if (!clazz.isInterface()) {
            throw new IllegalArgumentException("clazz must be interface");
        }
        synchronized (managerCache) {
            T manager = (T) managerCache.get(clazz);
            if (manager == null) {
                // 未注册时回退到 接口名+Test 的实现类
                manager = (T) ManagerClient.newInstance(clazz.getName()+"Test");
                Logger2.logDebug(TAG, clazz.getName() + "的实现类还未注册或者没有被打入");
                if(manager != null){
                    managerCache.put(clazz, manager);
                }else{
                    // This is reached when the Test class does not exist or cannot be created with
                    // a public no-argument constructor.
                    throw new IllegalArgumentException(clazz.getName() + " miss Test class");
                }
            }
            return manager;
        }
    }

    /**
     * 通过类全限定名创建实例
     */
    private static Object newInstance(String className) {
        try {
            // Needs a public no-argument constructor. Any exception, such as a missing class, a
            // missing constructor or a constructor that throws, becomes null.
            return Class.forName(className).getConstructor().newInstance();
        } catch (Exception e) {
            Logger2.logDebug(TAG, className + "没有配置 newInstance");
            return null;
        }
    }

    /**
     * 注册 Manager
     *
     * @param clazz     接口类
     * @param className 实现类的全类名
     */
    public static <T> void registerManager(Class<T> clazz, String className) {
        Logger2.logDevDebugAlt( className+ "正在注册");
        if (!clazz.isInterface()) {
            throw new IllegalArgumentException("clazz must be interface");
        }
        synchronized (managerCache) {
            // Registering again builds a new instance and replaces the earlier entry, including a
            // cached Test fallback.
            Object manager = ManagerClient.newInstance(className);
            if(manager != null){
                // Calls made on the returned interface go to CommonInvocationHandler, which is
                // given the real instance.
                managerCache.put(clazz, Proxy.newProxyInstance(
                        clazz.getClassLoader(),
                        new Class[]{clazz},
                        new CommonInvocationHandler(manager)
                ));
                Logger2.logDebug(TAG, className + "注册成功");
            }else{
                // A failed registration leaves any existing entry for the interface in place.
                Logger2.logDebug(TAG, className + "没有配置");
            }
        }
    }

    /**
     * 取消注册
     */
    public static <T> void unregisterManager(Class<T> clazz) {
        // After removal, the next getManager call falls back to the Test class again.
        managerCache.remove(clazz);
    }
}
