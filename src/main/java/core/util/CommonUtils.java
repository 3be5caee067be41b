/*
 * Small static helpers: shared empty arrays, null-tolerant stack printing, a null-or-empty string
 * test, and reflective gathering of every interface a class implements, directly or through
 * superclasses and superinterfaces.
 */
package core.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

public class CommonUtils {

  public static final Object[] EMPTY_OBJECTS = new Object[0];

  public static final Class<?>[] EMPTY_CLASSES = new Class<?>[0];

  public static void printIfNotNull(Throwable t) {
    if (t != null) {
      t.printStackTrace();
    }
  }

  private static void collectInterfaces(Class<?> type, HashSet<Class<?>> interfaces) {
    while (type != null) {
      for (Class<?> each : type.getInterfaces()) {
        // Recursion happens only when add succeeds, so an interface reached along two paths is
        // walked once.
        if (interfaces.add(each)) {
          collectInterfaces(each, interfaces);
        }
      }
      // The climb ends after Object, or at once for an interface, because getSuperclass then
      // returns null.
      type = type.getSuperclass();
    }
  }

  public static boolean isEmpty(CharSequence cs) {
    return cs == null || cs.length() == 0;
  }

  public static List<Class<?>> getAllInterfaces(Class<?> cls) {
    if (cls == null) {
      return null;
    }
    // LinkedHashSet keeps depth-first discovery order: a class's own interfaces and their parents
    // before those of its superclass.
    LinkedHashSet<Class<?>> interfacesFound = new LinkedHashSet<>();
    collectInterfaces(cls, interfacesFound);
    return new ArrayList<Class<?>>(interfacesFound);
  }
  
}
