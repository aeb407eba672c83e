/*
 * Picks a TypeReader for a requested TypeToken. In kinds 0 and 1 the three Object fields hold two
 * Class objects and a ready adapter, which are matched by identity against the raw type. In any
 * other kind they hold a ConstructorConstructor, a FieldNamer and an Excluder, and adapt uses them
 * to build a ReflectiveObjectAdapter. To do that, getBoundFields walks the class and its
 * superclasses, asks includeField about each declared field and maps every JSON name to a
 * ReflectiveBoundField.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Kinds 0 and 1 return the adapter for either of two exact types; any other kind builds a
 * reflective adapter over the declared fields of an object type.
 */
public final class ReflectiveTypeAdapterFactory implements TypeAdapterFactory {
  public final int kind;
  public final Object firstType;
  public final Object secondType;
  public final Object adapter;

  public ReflectiveTypeAdapterFactory(Object firstType, Object secondType, Object adapter, int kind) {
    this.kind = kind;
    this.firstType = firstType;
    this.secondType = secondType;
    this.adapter = adapter;
  }

  @Override public final TypeReader adapt(final AdapterRegistry registry, TypeToken type) {
    // Kinds 0 and 1 match in exactly the same way; they differ only in the order in which toString
    // prints the two types.
    switch(kind) {
      case 0: {
        Class rawType = type.rawType;
        return rawType == firstType || rawType == secondType? (TypeReader)adapter : null;
      }
      case 1: {
        Class rawType = type.rawType;
        return rawType == firstType || rawType == secondType? (TypeReader)adapter : null;
      }
      default: {
        final Class rawType = type.rawType;
        if(!Object.class.isAssignableFrom(rawType)) return null; // it's a primitive!
        ObjectConstructor ctor = ((ConstructorConstructor) firstType).get(type);// Constructor
        return new ReflectiveObjectAdapter(ctor, getBoundFields(registry, type, rawType));
      }
    }
  }

  /**
   * 获取实例所有自定义字段的说明，考虑了各种操作能否
   */
  private Map getBoundFields(AdapterRegistry context, TypeToken type, Class raw) {
    final Map result = new LinkedHashMap();
    // An interface gets an empty binding map, so its adapter has no fields.
    if(raw.isInterface()) return result;
    Type declaredType = type.type;
    // Walks from the requested class up to Object, excluding Object itself. At the end of each
    // pass, type becomes the resolved superclass token, and its rawType drives the next pass.
    // Subclass fields therefore enter the LinkedHashMap before superclass fields.
    for(Class<?> rawType = raw; rawType != Object.class; rawType = type.rawType) {
      for(Field field : rawType.getDeclaredFields()) {
        boolean serialize = includeField(field, true);
        boolean deserialize = includeField(field, false);
        // A field is kept if either direction accepts it; the two flags travel separately into the
        // binding.
        if(!(serialize || deserialize)) continue;
        field.setAccessible(true);
        Type fieldType = CodePageUtils.resolve(type.type, rawType, field.getGenericType());
        FieldNamer fieldNamer = (FieldNamer)secondType;

        // 获取字段名，仅用于在Json文本中引用此字段时
        FieldAlias fieldAlias = field.getAnnotation(FieldAlias.class);
        List<String> fieldNames = new LinkedList<String>();
        if(fieldAlias == null) {
          fieldNames.add(fieldNamer.fieldName(field));
        } else {
          // 如果注明了该字段下的字符串名称，就只读取注解中的值
          fieldNames.add(fieldAlias.value());
          String[] alternate = fieldAlias.alternate();
          if(alternate.length > 0) for(String altName : alternate) {
            fieldNames.add(altName);
          }
        }

        // @FieldAlias 注解可以注明一个字段的多个待读取别名，第一个会用于序列化，而其他的别名用于反序列化
        BoundField previous = null;
        for(int i = 0; i < fieldNames.size(); ++i) {
          String name = fieldNames.get(i);
          if(i != 0) serialize = false;
          TypeToken fieldTypeToken = new TypeToken(fieldType);
          // The last argument flags whether the field's raw type is a key of
          // PrimitiveWrapperMap.WRAPPERS.
          ReflectiveBoundField boundField = new ReflectiveBoundField(
              this, name, serialize, deserialize,
              context, field, fieldTypeToken, PrimitiveWrapperMap.WRAPPERS.containsKey(fieldTypeToken.rawType));
          BoundField replaced = (BoundField)result.put(name, boundField);
          // put returns any binding already stored under that name, and previous keeps the first
          // such clash among this field's names. For example, if a subclass and its superclass
          // both declare the name "id", the second put returns the first binding and the check
          // below throws. An alias that repeats its own value clashes in the same way.
          if(previous == null) previous = replaced;
        }
        if(previous != null) {
          throw new IllegalArgumentException(declaredType + " declares multiple JSON fields named " + previous.name);
        }
      }
      Type superType = CodePageUtils.resolve(type.type, rawType, rawType.getGenericSuperclass());
      type = new TypeToken(superType);
    }
    return result;
  }

  /**
   * Whether the field takes part in serialization (or deserialization): its type is not excluded,
   * it is neither static, transient nor synthetic, and no exclusion rule skips it.
   */
  public final boolean includeField(Field field, boolean serialize) {
    Excluder excluder = (Excluder) adapter;
    if(excluder.isExcludedType(field.getType(), serialize)) return false;
    if((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0
        || field.isSynthetic()
        || excluder.isAnonymousOrLocal(field.getType())) return false;
    List strategies = serialize? excluder.serializeStrategies : excluder.deserializeStrategies;
    // A single strategy whose skipsField() returns true is enough to exclude the field; an empty
    // list excludes nothing.
    for(Object strategy : strategies) {
      if(((ExclusionRule) strategy).skipsField()) return false;
    }
    return true;
  }

  @Override public final String toString() {
    switch(kind) {
      case 0:
        // Kind 0 prints secondType before firstType, so dualTypeFactory(boolean.class,
        // Boolean.class, a) shows type=java.lang.Boolean+boolean. Kind 1 keeps the argument order.
        return "Factory[type=" + ((Class) secondType).getName() + "+" + ((Class) firstType).getName() + ","
            + "adapter=" + adapter + "]";
      case 1:
        return "Factory[type=" + ((Class) firstType).getName() + "+" + ((Class) secondType).getName() + ","
            + "adapter=" + adapter + "]";
      default:
        // The reflective kind has no summary string and falls back to Object.toString.
        return super.toString();
    }
  }

}
