/*
 * Central registry that maps provider interfaces to implementation instances, held in a lazily
 * created process-wide singleton. It keeps three tables: one instance per interface, several
 * instances per interface keyed by implementation simple class name, and logger instances. The
 * load methods fill these tables and the get methods read them; single and multiply lookups fall
 * back to the logger table. init runs four generated route classes' loadInto, and every step is
 * reported through println to standard output.
 */
package com.lorlatra.annotation.router;

import com.lorlatra.router.routes.DBTRouter$$Logger$$weltaria_common;
import com.lorlatra.router.routes.DBTRouter$$Router$$weltaria_feedback;
import com.lorlatra.router.routes.DBTRouter$$Router$$weltaria_gdpr;
import com.lorlatra.router.routes.DBTRouter$$Router$$weltaria_privacy_base;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 路由中心
 */
public final class DBTRouter {

    /**
     * 单例对象
     */
    private volatile static DBTRouter instance;


    /**
     * 存储单一实例
     */
    private final Map<Class<? extends IProvider>, IProvider> SingleRouteMap = new HashMap<>();


    /**
     * 存储多个实例
     */
    private final Map<Class<? extends IProvider>, Map<String, IProvider>> MultiplyRouteMap = new HashMap<>();


    /**
     * 存储日志实例
     */
    private final Map<Class<? extends IProvider>, IProvider> LoggerRouteMap = new HashMap<>();

    /**
     * Private, so getInstance is the only way to obtain the router.
     */
    private DBTRouter() {
    }

    public static DBTRouter getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance, and the second check inside the lock stops two threads from both
        // creating one.
        if (null == instance) {
            synchronized (DBTRouter.class) {
                if (null == instance) instance = new DBTRouter();
            }
        }
        return instance;
    }

    private void println(final CharSequence message) {
        CharSequence newMessage = DBTRouter.class.getSimpleName() + " " + message;
        System.out.println(newMessage);
    }

    /**
     * 获取一组接口功能相同的实例
     * @param p            接口
     * @param providerName 类名
     * @param <I>          范型接口
     * @return 返回对应实例
     */
    public <I extends IProvider> I getMultiplyProvider(final Class<I> p, String providerName) {
        // Only interface types are accepted; a concrete class throws IllegalArgumentException.
        if (!p.isInterface()) {
            throw new IllegalArgumentException("clazz must be a Interface!");
        }
        // providerName must match the implementation's simple class name, which is the key
        // loadMultiplyProvider used, e.g. FooImpl for com.a.FooImpl. If the interface has a
        // multiply table but the name is absent, null is returned without checking the logger
        // table.
        if (MultiplyRouteMap.containsKey(p)) {
            Map<String, IProvider> multiplyRouteMap = MultiplyRouteMap.get(p);
            if (multiplyRouteMap == null || multiplyRouteMap.size() == 0 || !multiplyRouteMap.containsKey(providerName)) {
                println("@MultiplyRoute interface " + p.getName() + " get provider failed.");
                return null;
            }
            println("@MultiplyRoute interface " + p.getName() + " get provider successfully: " + MultiplyRouteMap.get(p).get(providerName).getClass().getName() + ".");
            return p.cast(multiplyRouteMap.get(providerName));
        }else if(LoggerRouteMap.containsKey(p)){
            println("@MultiplyRoute interface " + p.getName() + " get provider successfully: " + LoggerRouteMap.get(p).getClass().getName() + ".");
            return p.cast(LoggerRouteMap.get(p));
        }
        println("@MultiplyRoute interface " + p.getName() + " get provider failed.");
        return null;
    }

    /**
     * 获取一组接口功能相同的所有实例
     *
     * @param p   接口
     * @param <I> 范型接口
     * @return 返回对应实例
     */
    public <I extends IProvider> List<I> getMultiplyProviders(final Class<I> p) {
        // The result is never null; it is empty when nothing is registered.
        List<I> arr = new ArrayList<>();


        if (!p.isInterface()) {
            throw new IllegalArgumentException("clazz must be a Interface!");
        }

        StringBuilder sb = new StringBuilder();
        sb.append("@MultiplyRoute interface ");
        sb.append(p.getName());
        sb.append(" get providers successfully: ");
        List<String> arr_print = new ArrayList<>();

        if (MultiplyRouteMap.containsKey(p)) {
            Map<String, IProvider> multiplyRouteMap = MultiplyRouteMap.get(p);
            // An empty table returns early, skipping the log line.
            if (multiplyRouteMap == null || multiplyRouteMap.size() == 0) {
                return arr;
            }
            // Order follows HashMap iteration, not registration order.
            for (IProvider ip : multiplyRouteMap.values()) {
                arr_print.add(ip.getClass().getName());
                arr.add(p.cast(ip));
            }
        } else if (LoggerRouteMap.containsKey(p)) {
            IProvider ip = LoggerRouteMap.get(p);
            arr_print.add(ip.getClass().getName());
            arr.add(p.cast(ip));
        }
        // Logged as successful even when the list is empty.
        println(sb.append(Arrays.toString(arr_print.toArray())).append("."));
        return arr;
    }

    /**
     * 获取一个普通的实例
     * @param p   接口
     * @param <I> 范型接口
     * @return 返回对应实例
     */
    public <I extends IProvider> I getSingleProvider(final Class<I> p) {
        if (!p.isInterface()) {
            throw new IllegalArgumentException("clazz must be a Interface!");
        }
        // The single table wins over the logger table when an interface is in both.
        if (SingleRouteMap.containsKey(p)) {
            println("@SingleRoute interface " + p.getName() + " get provider successfully: " + SingleRouteMap.get(p).getClass().getName() + ".");
            return p.cast(SingleRouteMap.get(p));
        }else if(LoggerRouteMap.containsKey(p)){
            println("@SingleRoute interface " + p.getName() + " get provider successfully: " + LoggerRouteMap.get(p).getClass().getName() + ".");
            return p.cast(LoggerRouteMap.get(p));
        }
        println("@SingleRoute interface " + p.getName() + " get provider failed.");
        return null;
    }

    /**
     * 加载日志实例
     *
     * @param p        接口
     * @param provider 实例
     * @param <I>      范型接口
     */
    public <I extends IProvider> void loadLoggerProvider(final Class<I> p, I provider) {
        if (!p.isInterface()) {
            throw new IllegalArgumentException("clazz must be a Interface!");
        }

        // A null provider returns without logging, as in the other two load methods.
        if (provider == null) {
            return;
        }
        // Each logger interface may be registered once; a second call throws.
        if (LoggerRouteMap.containsKey(p)) {
            throw new IllegalArgumentException("@Logger interface " + p.getName() + " should only be added once.");
        }
        LoggerRouteMap.put(p, provider);
        println("@Logger interface " + p.getName() + " has been Loaded successfully: " + provider.getClass().getName() + ".");
    }

    /**
     * 加载一组接口功能相同的实例
     *
     * @param p        接口
     * @param provider 实例
     * @param <I>      范型接口
     */
    public <I extends IProvider> void loadMultiplyProvider(final Class<I> p, I provider) {
        if (!p.isInterface()) {
            throw new IllegalArgumentException("clazz must be a Interface!");
        }

        if (provider == null) {
            return;
        }
        // Simple names drop the package, so two implementations with the same simple name, or the
        // same class loaded twice, replace the earlier entry.
        String providerName = provider.getClass().getSimpleName();
        if (MultiplyRouteMap.containsKey(p)) {
            Map<String, IProvider> multiplyRouteMap = MultiplyRouteMap.get(p);
            // Covers a key that is present with a null table by storing a fresh map before adding.
            if (multiplyRouteMap == null) {
                MultiplyRouteMap.put(p, new HashMap<>());
                multiplyRouteMap = MultiplyRouteMap.get(p);
            }
            multiplyRouteMap.put(providerName, provider);
        } else {
            Map<String, IProvider> multiplyRouteMap = new HashMap<>();
            multiplyRouteMap.put(providerName, provider);
            MultiplyRouteMap.put(p, multiplyRouteMap);
        }
        println("@MultiplyRoute interface " + p.getName() + " has been Loaded successfully: " + provider.getClass().getName() + ".");
    }



    /**
     * 加载一个普通实例
     *
     * @param p        接口
     * @param provider 实例
     * @param <I>      范型接口
     */
    public <I extends IProvider> void loadSingleProvider(final Class<I> p, I provider) {
        if (!p.isInterface()) {
            throw new IllegalArgumentException("clazz must be a Interface!");
        }

        if (provider == null) {
            return;
        }

        // A second single registration throws; several implementations of one interface belong in
        // the multiply table.
        if (SingleRouteMap.containsKey(p)) {
            throw new RouterAnnotationTypeErrorException("@SingleRoute interface " + p.getName() + " should only be added once. maybe you should use @MultiplyRoute.");
        }

        SingleRouteMap.put(p, provider);
        println("@SingleRoute: interface " + p.getName() + " has been Loaded successfully: " + provider.getClass().getName() + ".");
    }

    /**
     * 初始化
     */
    public static void init() {
        // Creates four generated route classes and calls loadInto on each in this order; init is
        // static and keeps no record of having run.
        new DBTRouter$$Router$$weltaria_feedback().loadInto();
        new DBTRouter$$Router$$weltaria_privacy_base().loadInto();
        new DBTRouter$$Logger$$weltaria_common().loadInto();
        new DBTRouter$$Router$$weltaria_gdpr().loadInto();
    }



}
