/*
 * Reads Android system properties through reflection on the hidden android.os.SystemProperties
 * class. The class and methods are resolved once and kept in static fields.
 */
package app.device;

import java.lang.reflect.Method;

public class SystemPropertyUtil {

    private static Class<?> systemPropertiesClass;
    private static Method getMethod;
    private static Method getIntMethod;

    private static void initReflection() {
        try {
            // Lookup is attempted only while the class is unresolved. A failure is logged and
            // leaves the fields null.
            if (systemPropertiesClass == null) {
                systemPropertiesClass = Class.forName("android.os.SystemProperties");
                getMethod = systemPropertiesClass.getDeclaredMethod("get", String.class);
                getIntMethod = systemPropertiesClass.getDeclaredMethod("getInt", String.class, Integer.TYPE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getIntProperty(String key, int def) {
        initReflection();
        try {
            // The method is static, so the receiver argument is ignored. Any failure, including a
            // missing method, returns def.
            Object ret = getIntMethod.invoke(systemPropertiesClass, key, def);
            return (int) ret;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return def;
    }
}
