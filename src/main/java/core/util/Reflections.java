/*
 * Reflection helpers: static tables pairing primitive types with their wrapper classes in both
 * directions, plus checks on member and class modifiers. makeAccessible opens a public member
 * declared in a package-private class, which reflection otherwise refuses to use from outside that
 * package, and reports whether it changed anything.
 */
package core.util;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Member;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/*
 * 反射工具类
 */
public class Reflections {

  private static final Class<?>[] PRIMITIVE_TYPES = { byte.class, short.class, char.class, int.class, long.class,
      float.class, double.class };

  /**
   * Both maps are filled once in the static block below and not written anywhere else.
   */
  private static final Map<Class<?>, Class<?>> PRIMITIVE_TO_WRAPPER;
  private static final Map<Class<?>, Class<?>> WRAPPER_TO_PRIMITIVE;

  static {
    PRIMITIVE_TO_WRAPPER = new HashMap<>();
    PRIMITIVE_TO_WRAPPER.put(Boolean.TYPE, Boolean.class);
    PRIMITIVE_TO_WRAPPER.put(Byte.TYPE, Byte.class);
    PRIMITIVE_TO_WRAPPER.put(Character.TYPE, Character.class);
    PRIMITIVE_TO_WRAPPER.put(Short.TYPE, Short.class);
    PRIMITIVE_TO_WRAPPER.put(Integer.TYPE, Integer.class);
    PRIMITIVE_TO_WRAPPER.put(Long.TYPE, Long.class);
    PRIMITIVE_TO_WRAPPER.put(Double.TYPE, Double.class);
    PRIMITIVE_TO_WRAPPER.put(Float.TYPE, Float.class);
    // void maps to itself, so the reverse loop leaves it out and Void.class has no primitive
    // entry.
    PRIMITIVE_TO_WRAPPER.put(Void.TYPE, Void.TYPE);

    WRAPPER_TO_PRIMITIVE = new HashMap<>();
    // The reverse map is derived from the forward one, e.g. Integer.class to int.class; with void
    // skipped it ends with eight entries.
    for (Class<?> primitiveClass : PRIMITIVE_TO_WRAPPER.keySet()) {
      Class<?> wrapperClass = PRIMITIVE_TO_WRAPPER.get(primitiveClass);
      if (!primitiveClass.equals(wrapperClass)) {
        WRAPPER_TO_PRIMITIVE.put(wrapperClass, primitiveClass);
      }
    }
  }

  /**
   * Returns true only when this call enabled access; null, an already accessible member, one
   * failing the public-in-package-private test, and a SecurityException all give false.
   */
  public static boolean makeAccessible(AccessibleObject accessibleObject) {
    if ((accessibleObject != null) && !accessibleObject.isAccessible()) {
      Member member = (Member) accessibleObject;
      // Example: a public method of a class declared with no access modifier qualifies; a public
      // method of a public class, or a private field, does not.
      if (!accessibleObject.isAccessible()
          && (Modifier.isPublic(member.getModifiers()) && isPackagePrivate(member.getDeclaringClass().getModifiers()))) {
        try {
          accessibleObject.setAccessible(true);
          return true;
        } catch (final SecurityException e) {
          return false;
        }
      }
    }
    return false;
  }
  
  public static boolean isPublicMember(Member member) {
    // Synthetic members are rejected even when they carry the public modifier.
    return member != null && Modifier.isPublic(member.getModifiers()) && !member.isSynthetic();
  }

  private static boolean isPackagePrivate(int modifiers) {
    // True when none of the three access bits is set; e.g. STATIC | FINAL masks to 0, so it counts
    // as package-private.
    return (modifiers & (Modifier.PRIVATE | Modifier.PROTECTED | Modifier.PUBLIC)) == 0;
  }

}
