package com.weltaria.common.managers;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * Module registry: each manager interface is bound by name to the class that implements it in a
 * build that ships the module (registerManager), and getManager hands out one shared instance.
 * When the named class is not in the build, the module's fallback {@code <Interface>Test} is
 * used, and when there is none, a stand-in whose methods do nothing and answer false / 0 / null,
 * so callers never have to check whether a module was built in.
 */
public final class DBTClient {
    private static final String TAG = "COM-DBTClient";
    private static final Map<Class<?>, String> implNames = new HashMap<>();
    private static final Map<Class<?>, Object> instances = new HashMap<>();

    private DBTClient() {
    }

    /** Binds a manager interface to the implementation class name; a later call replaces it. */
    public static synchronized <T> void registerManager(Class<T> manager, String implClassName) {
        implNames.put(manager, implClassName);
        instances.remove(manager);
    }

    public static synchronized <T> T getManager(Class<T> manager) {
        Object instance = instances.get(manager);
        if (instance == null) {
            instance = create(manager, implNames.get(manager));
            if (instance == null) {
                instance = create(manager, manager.getName() + "Test");
            }
            if (instance == null) {
                Log.d(TAG, manager.getSimpleName() + " is not built in, its calls do nothing.");
                instance = absent(manager);
            }
            instances.put(manager, instance);
        }
        return manager.cast(instance);
    }

    private static Object create(Class<?> manager, String className) {
        if (className == null) {
            return null;
        }
        try {
            Class<?> impl = Class.forName(className);
            if (!manager.isAssignableFrom(impl)) {
                Log.e(TAG, className + " does not implement " + manager.getName());
                return null;
            }
            return impl.newInstance();
        } catch (ClassNotFoundException e) {
            return null;
        } catch (Exception | LinkageError e) {
            Log.e(TAG, "Cannot create " + className + ": " + e);
            return null;
        }
    }

    private static Object absent(final Class<?> manager) {
        return Proxy.newProxyInstance(manager.getClassLoader(), new Class<?>[]{manager}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getDeclaringClass() == Object.class) {
                    switch (method.getName()) {
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        default:
                            return "absent " + manager.getSimpleName();
                    }
                }
                Class<?> type = method.getReturnType();
                if (type == boolean.class) {
                    return false;
                }
                if (type == int.class || type == short.class || type == byte.class) {
                    return 0;
                }
                if (type == long.class) {
                    return 0L;
                }
                if (type == float.class) {
                    return 0f;
                }
                if (type == double.class) {
                    return 0d;
                }
                if (type == char.class) {
                    return '\0';
                }
                return null;
            }
        });
    }
}
