/*
 * Pairs a canonicalized java.lang.reflect.Type with its raw Class for use as a lookup key.
 * Equality goes through CodePageUtils.typeEquals on the canonical types. The hash is the canonical
 * type's hashCode, computed once in the constructor.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

public final class TypeToken {
  public final Type type;
  public final Class rawType;
  public final int cachedHash;

  public TypeToken() {
    Type superClass = TypeToken.class.getGenericSuperclass();
    if(superClass instanceof Class) throw new RuntimeException("Missing type parameter.");
    type = CodePageUtils.canonicalize(((ParameterizedType) superClass).getActualTypeArguments()[0]);
    rawType = CodePageUtils.getRawType(type);
    cachedHash = type.hashCode();
  }

  public TypeToken(Type type) {
    // A null type throws NullPointerException here, before canonicalization.
    Objects.requireNonNull(type);
    this.type = CodePageUtils.canonicalize(type);
    rawType = CodePageUtils.getRawType(this.type);
    cachedHash = this.type.hashCode();
  }

  @Override public final boolean equals(Object o) {
    return o instanceof TypeToken && CodePageUtils.typeEquals(type, ((TypeToken) o).type);
  }

  @Override public final int hashCode() {return cachedHash;}

  @Override public final String toString() {
    return CodePageUtils.typeToString(type);
  }
}
