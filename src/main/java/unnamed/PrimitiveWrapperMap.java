/*
 * Builds at class load a read-only map from each of the nine primitive types, void included, to
 * its wrapper class. WRAPPERS.get(int.class) returns Integer.class, while a wrapper class or any
 * other class as the key returns null.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class PrimitiveWrapperMap {

  public static final Map<Class<?>, Class<?>> WRAPPERS;

  static {
    // A capacity of 16 with the default 0.75 load factor allows 12 entries before resizing, more
    // than the nine stored.
    Map<Class<?>, Class<?>> wrappers = new HashMap<Class<?>, Class<?>>(16);
    Map<Class<?>, Class<?>> primitives = new HashMap<Class<?>, Class<?>>(16);
    wrappers.put(boolean.class, Boolean.class);
    primitives.put(Boolean.class, boolean.class);
    wrappers.put(byte.class, Byte.class);
    primitives.put(Byte.class, byte.class);
    wrappers.put(char.class, Character.class);
    primitives.put(Character.class, char.class);
    wrappers.put(double.class, Double.class);
    primitives.put(Double.class, double.class);
    wrappers.put(float.class, Float.class);
    primitives.put(Float.class, float.class);
    wrappers.put(int.class, Integer.class);
    primitives.put(Integer.class, int.class);
    wrappers.put(long.class, Long.class);
    primitives.put(Long.class, long.class);
    wrappers.put(short.class, Short.class);
    primitives.put(Short.class, short.class);
    wrappers.put(void.class, Void.class);
    primitives.put(Void.class, void.class);

    // The unmodifiable view makes put on WRAPPERS throw UnsupportedOperationException.
    WRAPPERS = Collections.unmodifiableMap(wrappers);
    Collections.unmodifiableMap(primitives);
  }
}
