/*
 * Builds, once at class load, a fixed set of adapters and the factories that hand them out for
 * built-in JDK types. Exact matches go through exactTypeFactory, which makes a kind 0
 * SingleTypeAdapterFactory. Primitive and box pairs go through dualTypeFactory, which makes a kind
 * 0 ReflectiveTypeAdapterFactory. InetAddress and BaseValue use kind 1, so their subclasses match
 * as well. Static fields initialize in textual order, so each factory must come after the adapter
 * it wraps, or it captures null.
 */
package unnamed;

import java.net.InetAddress;
import java.net.URI;
import java.net.URL;
import java.util.BitSet;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.UUID;

public final class TypeAdapters {
  /**
   * The int passed to BuiltinTypeAdapter and SimpleTypeAdapter is numbered per class.
   * BuiltinTypeAdapter(8) and SimpleTypeAdapter(8) are paired with different factories here: one
   * serves Boolean and the other BitSet.
   */
  public static final BuiltinTypeAdapter CLASS_ADAPTER = new BuiltinTypeAdapter(5);
  /**
   * The cast holds because exactTypeFactory always constructs a SingleTypeAdapterFactory. The same
   * is true of each dualTypeFactory result cast to ReflectiveTypeAdapterFactory.
   */
  public static final SingleTypeAdapterFactory CLASS_FACTORY = (SingleTypeAdapterFactory) exactTypeFactory(Class.class, CLASS_ADAPTER);

  public static final SimpleTypeAdapter BIT_SET_SIMPLE_ADAPTER = new SimpleTypeAdapter(8);
  public static final SingleTypeAdapterFactory BIT_SET_FACTORY = (SingleTypeAdapterFactory) exactTypeFactory(BitSet.class, BIT_SET_SIMPLE_ADAPTER);

  public static final BuiltinTypeAdapter BOOLEAN_ADAPTER = new BuiltinTypeAdapter(8);
  public static final SimpleTypeAdapter BOOLEAN_SIMPLE_ADAPTER = new SimpleTypeAdapter(9);
  /**
   * Matches both boolean.class and Boolean.class by identity, so one adapter serves the primitive
   * and its box.
   */
  public static final ReflectiveTypeAdapterFactory BOOLEAN_FACTORY = (ReflectiveTypeAdapterFactory) dualTypeFactory(boolean.class, Boolean.class, BOOLEAN_ADAPTER);
  public static final BuiltinTypeAdapter BYTE_ADAPTER = new BuiltinTypeAdapter(9);
  public static final ReflectiveTypeAdapterFactory BYTE_FACTORY = (ReflectiveTypeAdapterFactory) dualTypeFactory(byte.class, Byte.class, BYTE_ADAPTER);
  public static final SimpleTypeAdapter SHORT_SIMPLE_ADAPTER = new SimpleTypeAdapter(10);
  public static final ReflectiveTypeAdapterFactory SHORT_FACTORY = (ReflectiveTypeAdapterFactory) dualTypeFactory(short.class, Short.class, SHORT_SIMPLE_ADAPTER);
  public static final BuiltinTypeAdapter INTEGER_ADAPTER = new BuiltinTypeAdapter(10);
  public static final ReflectiveTypeAdapterFactory INTEGER_FACTORY = (ReflectiveTypeAdapterFactory) dualTypeFactory(int.class, Integer.class, INTEGER_ADAPTER);
  public static final SimpleTypeAdapter LONG_SIMPLE_ADAPTER = new SimpleTypeAdapter(11);
  public static final BuiltinTypeAdapter FLOAT_ADAPTER = new BuiltinTypeAdapter(11);

  public static final BuiltinTypeAdapter DOUBLE_ADAPTER = new BuiltinTypeAdapter(0);
  public static final SimpleTypeAdapter NUMBER_SIMPLE_ADAPTER = new SimpleTypeAdapter(0);
  /**
   * Kind 0 matches Number.class itself only, so a request for Integer does not reach this adapter.
   */
  public static final SingleTypeAdapterFactory NUMBER_FACTORY = (SingleTypeAdapterFactory) exactTypeFactory(Number.class, NUMBER_SIMPLE_ADAPTER);
  public static final BuiltinTypeAdapter CHARACTER_ADAPTER = new BuiltinTypeAdapter(1);
  public static final ReflectiveTypeAdapterFactory CHARACTER_FACTORY = (ReflectiveTypeAdapterFactory) dualTypeFactory(char.class, Character.class, CHARACTER_ADAPTER);
  public static final SimpleTypeAdapter CHARACTER_SIMPLE_ADAPTER = new SimpleTypeAdapter(1);
  public static final BuiltinTypeAdapter BIG_DECIMAL_ADAPTER = new BuiltinTypeAdapter(2);
  public static final SimpleTypeAdapter STRING_SIMPLE_ADAPTER = new SimpleTypeAdapter(2);
  public static final SingleTypeAdapterFactory STRING_FACTORY = (SingleTypeAdapterFactory) exactTypeFactory(String.class, STRING_SIMPLE_ADAPTER);
  public static final BuiltinTypeAdapter STRING_BUILDER_ADAPTER = new BuiltinTypeAdapter(3);
  public static final SingleTypeAdapterFactory STRING_BUILDER_FACTORY = (SingleTypeAdapterFactory) exactTypeFactory(StringBuilder.class, STRING_BUILDER_ADAPTER);
  public static final SimpleTypeAdapter STRING_BUILDER_SIMPLE_ADAPTER = new SimpleTypeAdapter(3);
  /**
   * StringBuffer reuses the adapter instance named for StringBuilder.
   */
  public static final SingleTypeAdapterFactory STRING_BUFFER_FACTORY = (SingleTypeAdapterFactory) exactTypeFactory(StringBuffer.class, STRING_BUILDER_SIMPLE_ADAPTER);
  public static final BuiltinTypeAdapter URL_ADAPTER = new BuiltinTypeAdapter(4);
  public static final SingleTypeAdapterFactory URL_FACTORY = (SingleTypeAdapterFactory) exactTypeFactory(URL.class, URL_ADAPTER);
  public static final SimpleTypeAdapter URI_SIMPLE_ADAPTER = new SimpleTypeAdapter(4);
  public static final SingleTypeAdapterFactory URI_FACTORY = (SingleTypeAdapterFactory) exactTypeFactory(URI.class, URI_SIMPLE_ADAPTER);
  public static final SimpleTypeAdapter INET_ADDRESS_SIMPLE_ADAPTER = new SimpleTypeAdapter(5);
  /**
   * Kind 1 matches by isAssignableFrom, so subclasses of InetAddress get this adapter too.
   */
  public static final SingleTypeAdapterFactory INET_ADDRESS_FACTORY = new SingleTypeAdapterFactory(InetAddress.class, INET_ADDRESS_SIMPLE_ADAPTER, 1);
  public static final BuiltinTypeAdapter UUID_ADAPTER = new BuiltinTypeAdapter(6);
  public static final SingleTypeAdapterFactory UUID_FACTORY = (SingleTypeAdapterFactory) exactTypeFactory(UUID.class, UUID_ADAPTER);
  public static final BuiltinAdapterFactory ARRAY_ADAPTER_FACTORY = new BuiltinAdapterFactory(3);
  public static final SimpleTypeAdapter CALENDAR_SIMPLE_ADAPTER = new SimpleTypeAdapter(6);
  /**
   * Built directly with kind 1 instead of through dualTypeFactory. Adapting works the same way;
   * only toString changes, printing Calendar before GregorianCalendar.
   */
  public static final ReflectiveTypeAdapterFactory CALENDAR_FACTORY = new ReflectiveTypeAdapterFactory(Calendar.class, GregorianCalendar.class, CALENDAR_SIMPLE_ADAPTER, 1);
  public static final BuiltinTypeAdapter LOCALE_ADAPTER = new BuiltinTypeAdapter(7);
  public static final SingleTypeAdapterFactory LOCALE_FACTORY =(SingleTypeAdapterFactory) exactTypeFactory(Locale.class, LOCALE_ADAPTER);
  public static final SimpleTypeAdapter LOCALE_SIMPLE_ADAPTER = new SimpleTypeAdapter(7);
  /**
   * Kind 1, so BaseValue and all its subtypes share LOCALE_SIMPLE_ADAPTER.
   */
  public static final SingleTypeAdapterFactory BASE_VALUE_FACTORY = new SingleTypeAdapterFactory(BaseValue.class, LOCALE_SIMPLE_ADAPTER, 1);
  public static final BuiltinAdapterFactory ENUM_ADAPTER_FACTORY = new BuiltinAdapterFactory(4);

  public static TypeAdapterFactory exactTypeFactory(Class type, TypeReader adapter) {
    // Kind 0 means an identity match on the raw type.
    return new SingleTypeAdapterFactory(type, adapter, 0);
  }
  public static TypeAdapterFactory dualTypeFactory(Class type1, Class type2, TypeReader adapter) {
    // Kind 0 here selects the two-type identity match; the reflective path is any other kind.
    return new ReflectiveTypeAdapterFactory(type1, type2, adapter, 0);
  }

}
