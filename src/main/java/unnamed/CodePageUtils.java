/*
 * Gathers static helpers for two separate jobs: inspecting Java generic types through reflection,
 * and turning characters and colours into values for printing with numbered code pages. The type
 * helpers work as a set: getSupertype finds how a class declares a given ancestor, resolve calls
 * it repeatedly to swap type variables for the arguments bound in a context type, and the other
 * type methods normalise, compare, erase or check the Type objects involved. The printer side is
 * keyed on an int page number: codePageName maps it to a charset name, encodeChar converts one
 * character through the int[][] tables held here, and isDoubleByteCodePage reports exactly the
 * pages that have such a table. The command arrays and CODE_PAGES are fixed data that none of the
 * methods read, and no method keeps state between calls.
 */
package unnamed;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.GenericDeclaration;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.Arrays;
import java.util.NoSuchElementException;

public final class CodePageUtils {

    /**
     * Appends a short identity tag: a class name, an opening brace and the hex identity hash,
     * which ignores any overridden hashCode. A null object appends the four letters null and
     * nothing else, so callers can pass unchecked references.
     */
    public static void appendIdentity(final Object object, final StringBuilder stringBuilder) {
        if (object == null) {
            stringBuilder.append("null");
            return;
        }
          // Anonymous classes have an empty simple name, so the fully qualified name is used
          // instead, and only in that case does the name carry a package prefix for the next step
          // to strip.
          final String simpleName = object.getClass().getSimpleName();
          String name = simpleName.length() > 0 ? simpleName : object.getClass().getName();
          // lastIndexOf gives -1 when there is no dot, and the guard i > 0 also skips a leading
          // dot, so substring runs only when a prefix is present; for example a.b.Outer$1 becomes
          // Outer$1.
          final int i = name.lastIndexOf('.');
          if (i > 0) {
              name = name.substring(i + 1);
          }
          stringBuilder.append(name);
          stringBuilder.append('{');
          stringBuilder.append(Integer.toHexString(System.identityHashCode(object)));
      }

      /**
       * Shared zero-length Type array; resolve passes it as the lower bounds of a rebuilt
       * upper-bounded wildcard, so no new empty array is made on each call.
       */
      public static final Type[] EMPTY_TYPES = {};

      /**
       * Returns a type that is functionally equal but not necessarily equal
       * according to {@link Object#equals(Object) Object.equals()}.
       */
      public static Type canonicalize(final Type type) {
          // Only Class arrays, parameterized, generic-array and wildcard types are rebuilt;
          // non-array classes, type variables and unknown Type implementations pass through
          // unchanged. The rebuilt values are instances of this program's ArrayTypeImpl,
          // ParameterizedTypeImpl and WildcardTypeImpl.
          if (type instanceof Class) {
              final Class<?> c = (Class<?>) type;
              // A Class array is converted one level at a time: for int[][] the outer
              // ArrayTypeImpl holds the canonical form of int[], which itself wraps int, while int
              // stays the plain Class.
              return c.isArray() ? new ArrayTypeImpl(CodePageUtils.canonicalize(c.getComponentType())) : c;
          } else if (type instanceof ParameterizedType) {
              final ParameterizedType p = (ParameterizedType) type;
              // Owner, raw type and arguments are passed on exactly as the JDK reports them; they
              // are not canonicalized in this method.
              return new ParameterizedTypeImpl(p.getOwnerType(),
                      p.getRawType(), p.getActualTypeArguments());
          } else if (type instanceof GenericArrayType) {
              final GenericArrayType g = (GenericArrayType) type;
              // Unlike the Class array case above, the generic component is handed over as is and
              // not canonicalized first.
              return new ArrayTypeImpl(g.getGenericComponentType());
          } else if (type instanceof WildcardType) {
              final WildcardType w = (WildcardType) type;
              return new WildcardTypeImpl(w.getUpperBounds(), w.getLowerBounds());
          } else {
              // any other type is returned as-is
              return type;
          }
      }

      /**
       * Compares types by structure across different Type implementations, so a JDK
       * ParameterizedType and one built by canonicalize can be equal. The branch is chosen by the
       * kind of a; if b is of another kind the result is false, and a null a with a non-null b
       * matches no branch and reaches the final false.
       */
      public static boolean typeEquals(final Type a, final Type b) {
          if (a == b) {
              // also handles (a == null && b == null)
              return true;
          } else if (a instanceof Class) {
              // Class already specifies equals().
              return a.equals(b);
          } else if (a instanceof ParameterizedType) {
              if (!(b instanceof ParameterizedType)) {
                  return false;
              }
              final ParameterizedType pa = (ParameterizedType) a;
              final ParameterizedType pb = (ParameterizedType) b;
              // Owners are equal when they are the same reference, which covers both being null,
              // or equal by equals; raw types use equals, and arguments use Arrays.equals, which
              // calls each element's equals rather than typeEquals.
              return (pa.getOwnerType() == pb.getOwnerType() || (pa.getOwnerType() != null && pa.getOwnerType().equals(pb.getOwnerType())))
                      && pa.getRawType().equals(pb.getRawType())
                      && Arrays.equals(pa.getActualTypeArguments(), pb.getActualTypeArguments());
          } else if (a instanceof GenericArrayType) {
              if (!(b instanceof GenericArrayType)) {
                  return false;
              }
              final GenericArrayType ga = (GenericArrayType) a;
              final GenericArrayType gb = (GenericArrayType) b;
              // Array types compare by recursing on their component types, one nesting level per
              // call, so two separately built String[][] forms are equal when every level matches.
              return CodePageUtils.typeEquals(ga.getGenericComponentType(), gb.getGenericComponentType());
          } else if (a instanceof WildcardType) {
              if (!(b instanceof WildcardType)) {
                  return false;
              }
              final WildcardType wa = (WildcardType) a;
              final WildcardType wb = (WildcardType) b;
              // Wildcards match only when both the upper and the lower bound arrays hold equal
              // elements in the same order.
              return Arrays.equals(wa.getUpperBounds(), wb.getUpperBounds())
                      && Arrays.equals(wa.getLowerBounds(), wb.getLowerBounds());
          } else if (a instanceof TypeVariable) {
              if (!(b instanceof TypeVariable)) {
                  return false;
              }
              final TypeVariable<?> va = (TypeVariable<?>) a;
              final TypeVariable<?> vb = (TypeVariable<?>) b;
              // Type variables match only when they come from the very same declaring class,
              // method or constructor, compared by reference, and carry the same name; T of List
              // and T of Map therefore differ.
              return va.getGenericDeclaration() == vb.getGenericDeclaration()
                      && va.getName().equals(vb.getName());
          } else {
              // This isn't a type we support.
              return false;
          }
      }

      /**
       * Returns the generic supertype for {@code supertype}. For example, given a class {@code
       * IntegerSet}, the result for when supertype is {@code Set.class} is {@code
       * Set<Integer>} and the result when the supertype is {@code Collection.class} is {@code
       * Collection<Integer>}.
       */
      public static Type getSupertype(final Type context, Class<?> contextRawType, final Class<?> supertype) {
          // Returns the context unchanged when the wanted supertype is the raw type itself; this
          // check is also what ends each recursive call below.
          if (supertype == contextRawType) {
              return context;
          }

          // Check the interfaces
          if (supertype.isInterface()) {
              // getInterfaces and getGenericInterfaces list the same interfaces in the same order,
              // so index i picks the generic form, such as List<String>, of the raw interface
              // found at i. The first interface that is or extends the wanted one wins.
              final Class<?>[] interfaces = contextRawType.getInterfaces();
              for (int i = 0, length = interfaces.length; i < length; i++) {
                  if (interfaces[i] == supertype) {
                      return contextRawType.getGenericInterfaces()[i];
                  } else if (supertype.isAssignableFrom(interfaces[i])) {
                      // The interface only extends the wanted one, so the search continues from
                      // that interface's generic form; the result is the wanted interface as the
                      // nearest declaring type writes it, and it can still name that type's own
                      // variables, such as E, which resolve handles in later rounds.
                      return CodePageUtils.getSupertype(contextRawType.getGenericInterfaces()[i], interfaces[i], supertype);
                  }
              }
          }

          // Check the class itself
          if (!contextRawType.isInterface()) {
              // Walks the superclass chain one step per round up to Object; when contextRawType
              // starts as Object the body never runs and the raw supertype is returned.
              while (contextRawType != Object.class) {
                  final Class<?> rawSupertype = contextRawType.getSuperclass();
                  if (rawSupertype == supertype) {
                      // A direct superclass match returns the generic superclass, for example
                      // ArrayList<String> for a class declared as extending it.
                      return contextRawType.getGenericSuperclass();
                  } else if (supertype.isAssignableFrom(rawSupertype)) {
                      // When the superclass only descends from the wanted type, the search
                      // restarts from the superclass's generic form and returns that recursive
                      // result instead of continuing this loop.
                      return CodePageUtils.getSupertype(contextRawType.getGenericSuperclass(), rawSupertype, supertype);
                  }
                  contextRawType = rawSupertype;
              }
          }

          // we can't resolve this further
          return supertype;
      }

      /**
       * Reduces each supported kind of Type to the Class its erasure gives; null and unsupported
       * kinds end in an IllegalArgumentException whose message names the type and its
       * implementation class.
       */
      public static Class getRawType(final Type type) {
          if (type instanceof Class) {
              // type is a normal class.
              return (Class) type;
          }
          if (type instanceof ParameterizedType) {
              final ParameterizedType parameterizedType = (ParameterizedType) type;
              final Type rawType = parameterizedType.getRawType();
              // A ParameterizedType whose raw type is not a Class fails here with an
              // IllegalArgumentException that carries no message.
              CodePageUtils.checkArgument(rawType instanceof Class);
              return (Class) rawType;
          }
          if (type instanceof GenericArrayType) {
              final Type componentType = ((GenericArrayType) type).getGenericComponentType();
              // The array Class is obtained by building a zero-length array of the raw component
              // and taking its class; List<String>[] gives List[].class, and nested generic arrays
              // recurse once per dimension.
              return Array.newInstance(CodePageUtils.getRawType(componentType), 0).getClass();
          }
          if (type instanceof TypeVariable) {
              // type variables are treated as Object
              return Object.class;
          }
          if (type instanceof WildcardType) {
              // Only the first upper bound is used; reflection gives every wildcard at least one
              // upper bound, Object when none is written, so ? super Integer yields Object.class.
              return CodePageUtils.getRawType(((WildcardType) type).getUpperBounds()[0]);
          }

          // Computed apart from the message because type can be null here, and calling getClass on
          // it would throw.
          final String className = type == null ? "null" : type.getClass().getName();
          throw new IllegalArgumentException("Expected a Class, ParameterizedType, or "
                  + "GenericArrayType, but <" + type + "> is of type " + className);
      }

      /**
       * Resolves the type variables in {@code toResolve} against the given context type.
       */
      public static Type resolve(final Type context, final Class<?> contextRawType, Type toResolve) {
          // Each round handles one form of toResolve. A type variable does not return at once:
          // when it resolves to another variable, such as E of Collection bound to E of Set, the
          // loop runs again with the new variable, while array, parameterized and wildcard forms
          // recurse into their parts. context and contextRawType stay fixed through every round
          // and recursive call.
          while (true) {
              if (toResolve instanceof TypeVariable) {
                  final TypeVariable<?> typeVariable = (TypeVariable<?>) toResolve;
                  final GenericDeclaration genericDeclaration = typeVariable.getGenericDeclaration();
                  // Variables declared by a method or constructor have no class to look up, so
                  // declaredClass stays null and the variable is returned unresolved.
                  final Class<?> declaredClass = genericDeclaration instanceof Class
                          ? (Class<?>) genericDeclaration
                          : null;
                  // Reset to the variable so the identity test further down can tell whether the
                  // lookup produced anything new.
                  toResolve = typeVariable;
                  if (declaredClass != null) {
                      // look up the variable's argument in the supertype that declares it
                      final Type declaredBy = CodePageUtils.getSupertype(context, contextRawType, declaredClass);
                      if (declaredBy instanceof ParameterizedType) {
                          final TypeVariable<?>[] typeParameters = declaredClass.getTypeParameters();
                          int index = 0;
                          // Finds the variable's position among its class's type parameters; for
                          // Map<K, V> and variable V the index is 1, which then selects the second
                          // actual argument.
                          while (index < typeParameters.length && !typeVariable.equals(typeParameters[index])) {
                              index++;
                          }
                          if (index == typeParameters.length) {
                              // Reached only when no type parameter of the declaring class equals
                              // the variable.
                              throw new NoSuchElementException();
                          }
                          // The argument at that index becomes the next value to resolve; if it is
                          // concrete, the next round returns it through one of the other branches.
                          toResolve = ((ParameterizedType) declaredBy).getActualTypeArguments()[index];
                      }
                  }
                  // No substitution happened, so returning here is what stops the loop from
                  // spinning on the same variable.
                  if (toResolve == typeVariable) {
                      return toResolve;
                  }
              } else if (toResolve instanceof Class && ((Class<?>) toResolve).isArray()) {
                  final Class<?> original = (Class<?>) toResolve;
                  final Type componentType = original.getComponentType();
                  final Type newComponentType = CodePageUtils.resolve(context, contextRawType, componentType);
                  // Identity, not equals, decides whether anything changed, so an unchanged input
                  // comes back as the same object and callers can test for change with ==.
                  return componentType == newComponentType
                          ? original
                          : new ArrayTypeImpl(newComponentType);
              } else if (toResolve instanceof GenericArrayType) {
                  final GenericArrayType original = (GenericArrayType) toResolve;
                  final Type componentType = original.getGenericComponentType();
                  final Type newComponentType = CodePageUtils.resolve(context, contextRawType, componentType);
                  return componentType == newComponentType
                          ? original
                          : new ArrayTypeImpl(newComponentType);
              } else if (toResolve instanceof ParameterizedType) {
                  // The owner is resolved first; a null owner reaches the final else branch and
                  // comes back as null, so it counts as unchanged.
                  final ParameterizedType original = (ParameterizedType) toResolve;
                  final Type ownerType = original.getOwnerType();
                  final Type newOwnerType = CodePageUtils.resolve(context, contextRawType, ownerType);
                  boolean changed = newOwnerType != ownerType;
                  // The argument array is copied at most once, at the first changed argument while
                  // changed is still false; when nothing changes, no copy or new type is made and
                  // the original instance is returned.
                  Type[] args = original.getActualTypeArguments();
                  for (int t = 0, length = args.length; t < length; t++) {
                      final Type resolvedTypeArgument = CodePageUtils.resolve(context, contextRawType, args[t]);
                      if (resolvedTypeArgument != args[t]) {
                          if (!changed) {
                              args = args.clone();
                              changed = true;
                          }
                          args[t] = resolvedTypeArgument;
                      }
                  }
                  // A new ParameterizedTypeImpl is built only when the owner or at least one
                  // argument changed; the raw type is reused as is.
                  return changed
                          ? new ParameterizedTypeImpl(newOwnerType, original.getRawType(), args)
                          : original;
              } else if (toResolve instanceof WildcardType) {
                  final WildcardType original = (WildcardType) toResolve;
                  final Type[] originalLowerBound = original.getLowerBounds();
                  final Type[] originalUpperBound = original.getUpperBounds();
                  // The lower bound is tried first because a wildcard written ? super T has one
                  // lower bound and also an upper bound of Object, so testing the upper bound
                  // first would only ever see Object.
                  if (originalLowerBound.length == 1) {
                      final Type lowerBound = CodePageUtils.resolve(context, contextRawType, originalLowerBound[0]);
                      if (lowerBound != originalLowerBound[0]) {
                          // The rebuilt wildcard keeps Object as its upper bound, so ? super T
                          // with T bound to Integer becomes ? super Integer.
                          return new WildcardTypeImpl(new Type[]{Object.class}, new Type[]{lowerBound});
                      }
                  } else if (originalUpperBound.length == 1) {
                      final Type upperBound = CodePageUtils.resolve(context, contextRawType, originalUpperBound[0]);
                      if (upperBound != originalUpperBound[0]) {
                          // An upper-bounded wildcard is rebuilt with the shared empty lower
                          // bounds, so ? extends T with T bound to Number becomes ? extends
                          // Number.
                          return new WildcardTypeImpl(new Type[]{upperBound}, CodePageUtils.EMPTY_TYPES);
                      }
                  }
                  // Bounds that resolved to the same objects, or wildcards without exactly one
                  // bound of either kind checked, return the original instance.
                  return original;
              } else {
                  // Non-array classes and unknown Type implementations need no substitution and
                  // return as given.
                  return toResolve;
              }
          }
      }

      /**
       * Accepts every non-Class type and every non-primitive class; int.class fails with an
       * IllegalArgumentException from checkArgument, while Integer.class and int[].class pass.
       */
      public static void checkNotPrimitive(final Type type) {
          CodePageUtils.checkArgument(!(type instanceof Class<?>) || !((Class<?>) type).isPrimitive());
      }

      /**
       * Throws an IllegalArgumentException without a message when the condition is false; the type
       * helpers use it for their precondition checks.
       */
      public static void checkArgument(final boolean b) {
          if (!b) {
              throw new IllegalArgumentException();
          }
      }

    /**
     * Convierte un color a escala de grises.
     *
     * @param iBlue Canal azul
     * @param iGreen Canal verde
     * @param iRed Canal rojo
     *
     * @return Valor en escala de grises del color. El rango de estos valores numéricos
     * es de <code>0-255</code>.
     *
     */
    public static int toGray(final Byte iBlue, final Byte iGreen, final Byte iRed) {
        // Each Byte is unboxed here, so a null channel throws a NullPointerException before any
        // arithmetic.
        int iColorR = iRed;
        int iColorG = iGreen;
        int iColorB = iBlue;

        // Java bytes are signed, so channel values above 127 arrive negative; adding 256 maps them
        // back into 0 to 255, for example -1 becomes 255 and -56 becomes 200.
        iColorR = iColorR < 0 ? iColorR + 256 : iColorR;
        iColorG = iColorG < 0 ? iColorG + 256 : iColorG;
        iColorB = iColorB < 0 ? iColorB + 256 : iColorB;

        // Equal channels are already grey and returned exactly, skipping the floating-point step.
        // Otherwise the weighted sum is truncated by the int cast: red 200, green 100, blue 50
        // give 60 + 59 + 5.5 = 124.5, returned as 124. The weights add to 1.0, keeping the result
        // within 0 to 255.
        return iColorR == iColorG && iColorG == iColorB ? iColorB :
                (int) (iColorB * 0.11 + (iColorG * 0.59 + iColorR * 0.3));
    }

    /**
     * Obtenemos el nombre de la página de código.
     *
     * @param iCodePage
     *
     * @return El nombre de la página de código.
     */
    public static String codePageName(final int iCodePage) {
        // Every branch of the switch assigns sRet, so this starting value is never the one
        // returned.
        String sRet = "";

        // ISO pages are keyed by the digits of the standard's number, for example 88592 for
        // ISO-8859-2 and 885915 for ISO-8859-15. Whether the running JVM supports a returned
        // charset name is not checked here.
        switch (iCodePage) {
            case 437:
                sRet = "IBM437";
                break;
            case 850:
                sRet = "IBM850";
                break;
            case 860:
                sRet = "IBM860";
                break;
            case 863:
                sRet = "IBM863";
                break;
            case 865:
                sRet = "IBM865";
                break;
            case 858:
                sRet = "IBM00858";
                break;
            case 290:
                sRet = "IBM290";
                break;
            case 857:
                sRet = "IBM857";
                break;
            case 737:
                sRet = "x-IBM737";
                break;
            case 1252:
                sRet = "windows-1252";
                break;
            case 866:
                sRet = "IBM866";
                break;
            case 852:
                sRet = "IBM852";
                break;
            case 874:
                sRet = "IBM874";
                break;
            case 720:
                sRet = "x-IBM720";
                break;
            case 855:
                sRet = "IBM855";
                break;
            case 862:
                sRet = "IBM862";
                break;
            case 864:
                sRet = "IBM864";
                break;
            case 88592:
                sRet = "ISO-8859-2";
                break;
            case 1125:
                sRet = "ibm-1125";
                break;
            case 1250:
                sRet = "windows-1250";
                break;
            case 1251:
                sRet = "windows-1251";
                break;
            case 1253:
                sRet = "windows-1253";
                break;
            case 1254:
                sRet = "windows-1254";
                break;
            case 1255:
                sRet = "windows-1255";
                break;
            case 1256:
                sRet = "windows-1256";
                break;
            case 1257:
                sRet = "windows-1257";
                break;
            case 88597:
                sRet = "ISO-8859-7";
                break;
            case 885915:
                sRet = "ISO-8859-15";
                break;
            case 932:
                sRet = "GB18030";
                break;
            case 936:
                sRet = "GB18030";
                break;
            case 1048:
                sRet = "KZ-1048";
                break;
            case 1258:
                sRet = "windows-1258";
                break;
            case 869:
                sRet = "IBM869";
                break;
            case 1098:
                sRet = "x-IBM1098";
                break;
            case 1118:
                sRet = "x-IBM1118";
                break;
            case 1119:
                sRet = "x-IBM1119";
                break;
            case 950:
                sRet = "IBM950";
                break;
            case 949:
                sRet = "x-IBM949";
                break;
            case 775:
                sRet = "IBM775";
                break;
            case 861:
                sRet = "IBM861";
                break;
            // Pages 853 and 851, and the small numbers listed below, return an empty name instead
            // of falling through to IBM437.
            case 853:
                sRet = "";
                break;
            case 851:
                sRet = "";
                break;
            // Only 11, 12, 13, 14, 16 and 18 are listed, so 15 and 17 take the default branch and
            // get IBM437.
            case 11:
            case 12:
            case 13:
            case 14:
            case 16:
            case 18:
                sRet = "";
                break;
            default:
                // Any unlisted page, including zero and negative numbers, falls back to IBM437
                // rather than failing.
                sRet = "IBM437";
                break;
        }

        return sRet;
    }

    /**
     * Convierte un caracter en un array de bytes equivalentes para la impresora.
     *
     * @param iCodePage El identificador integer de página de código.
     * @param cChar El caracter a convertir en un array de bytes.
     *
     * @return El array de bytes resultante, que es la conversión del caracter pasado.
     *
     * @throws java.lang.Exception
     */
    public static byte[] encodeChar(final int iCodePage, final char cChar) throws Exception {
        // Characters up to 127 are returned as their own code on every page, even pages without a
        // table, so no table row keyed below 128 is ever reached; the CP290 row for 32 and every
        // row keyed 0 never match.
        if (cChar <= 127) {
            return new byte[]{AndroidUtils.toSignedByte(cChar & 255)};
        }

        // Only five pages get a table, the same five that isDoubleByteCodePage reports; every
        // other page fails just below for any character above 127.
        int[][] iCodePageCharTable = null;

        switch (iCodePage) {
            case 864:
                iCodePageCharTable = CP864_TABLE;
                break;
            case 874:
                iCodePageCharTable = CP874_TABLE;
                break;
            case 1125:
                iCodePageCharTable = CP1125_TABLE;
                break;
            case 1258:
                iCodePageCharTable = CP1258_TABLE;
                break;
            case 290:
                iCodePageCharTable = CP290_TABLE;
                break;
            default:
                break;
        }

        if (iCodePageCharTable == null) {
            throw new Exception("Codepage not supported");
        }

        // A matched row whose key is one of the nine listed characters returns a byte sequence
        // fixed in the code instead of its table position, and any other match returns its
        // position as one byte. For those keys the table position is never used: 65258 is listed
        // at 243 in CP864_TABLE but encodes as the single value 166.
        if (iCodePage == 864) { // caso especial para la codepage 864
            for (final int[] row : iCodePageCharTable) {
                final int cTable = row[0]; // Caracter unicode de la tabla
                final int pTable = row[1]; // Posicion de dicho caracter en la codepage
                if (cTable == cChar) {
                    // The fixed sequences run from one to three values: six of them have three,
                    // the one for 1617 has two, and those for 65258 and 65172 have one.
                    if (cTable == 65159) {
                        return new byte[]{AndroidUtils.toSignedByte(199), AndroidUtils.toSignedByte(8), AndroidUtils.toSignedByte(155)};
                    } else if (cTable == 65160) {
                        return new byte[]{AndroidUtils.toSignedByte(168), AndroidUtils.toSignedByte(8), AndroidUtils.toSignedByte(155)};
                    } else if (cTable == 65273) {
                        return new byte[]{AndroidUtils.toSignedByte(157), AndroidUtils.toSignedByte(8), AndroidUtils.toSignedByte(155)};
                    } else if (cTable == 65274) {
                        return new byte[]{AndroidUtils.toSignedByte(158), AndroidUtils.toSignedByte(8), AndroidUtils.toSignedByte(155)};
                    } else if (cTable == 65161) {
                        return new byte[]{AndroidUtils.toSignedByte(233), AndroidUtils.toSignedByte(8), AndroidUtils.toSignedByte(156)};
                    } else if (cTable == 65162) {
                        return new byte[]{AndroidUtils.toSignedByte(245), AndroidUtils.toSignedByte(8), AndroidUtils.toSignedByte(156)};
                    } else if (cTable == 65258) {
                        return new byte[]{AndroidUtils.toSignedByte(166)};
                    } else if (cTable == 65172) {
                        return new byte[]{AndroidUtils.toSignedByte(255)};
                    } else if (cTable == 1617) {
                        return new byte[]{AndroidUtils.toSignedByte(8), AndroidUtils.toSignedByte(241)};
                    }

                    // Every position in CP864_TABLE lies between 128 and 255, so the mask keeps
                    // the value whole and the result is always a single byte.
                    return new byte[]{AndroidUtils.toSignedByte(pTable & 255)};
                }
            }
        } else { // cualquier otro caso
            // Rows are scanned in order and the first row with a matching key wins, so a key
            // listed twice always gets its earlier position: 9474 in CP290_TABLE always gives 150,
            // never 151, and 3648 in CP874_TABLE gives 159, not 208.
            for (final int[] row : iCodePageCharTable) {
                final int cTable = row[0]; // Caracter unicode de la tabla
                final int pTable = row[1]; // Posición de dicho caracter en la codepage
                if (cTable == cChar) {
                    // Rows keyed 0 never get here, since such characters were answered above; a
                    // non-zero key mapped to position 0 throws here with this message instead of
                    // emitting a zero byte.
                    if (pTable == 0) {
                        throw new Exception("Char found but position not found");
                    }

                    // Positions above 255 are split high byte first. In CP874_TABLE character 3650
                    // maps to 40860, giving 40860 >> 8 = 159 and 40860 & 255 = 156, so the bytes
                    // 159 then 156; that row precedes {3650, 210}, so the two-byte form is the one
                    // used.
                    if (pTable > 255) {
                        return new byte[]{AndroidUtils.toSignedByte(pTable >> 8 & 255), AndroidUtils.toSignedByte(pTable & 255)};
                    }

                    // Positions from 1 to 255 fit one byte, so the mask leaves them unchanged.
                    return new byte[]{AndroidUtils.toSignedByte(pTable & 255)};
                }
            }
        }

        // CP1258_DIACRITIC_TABLE is only consulted for page 1258, and only after CP1258_TABLE has
        // no row for the char.
        if (iCodePage == 1258) { // caso especial para los caracteres con diacríticos
            // Keys that CP1258_TABLE also holds, such as 192 and 258, are answered there first, so
            // their rows in the diacritic table are never reached.
            for (final int[] row : CP1258_DIACRITIC_TABLE) {
                final int cTable = row[0]; // Caracter unicode de la tabla
                final int pTable = row[1]; // Posición de dicho caracter en la codepage
                if (cTable == cChar) {
                    // A match returns seven values: 27, 116, 6, then the table position, then 27,
                    // 116, 52. Only the fourth varies by character; 7858 gives 2, and positions in
                    // this table run from 2 to 255.
                    return new byte[]{AndroidUtils.toSignedByte(27), AndroidUtils.toSignedByte(116), AndroidUtils.toSignedByte(6),
                        AndroidUtils.toSignedByte(pTable), AndroidUtils.toSignedByte(27), AndroidUtils.toSignedByte(116), AndroidUtils.toSignedByte(52)};
                }
            }
        }

        // Reached when the page's table has no row for the character and, for page 1258, the
        // diacritic table has none either; this is the same plain Exception type as for an
        // unsupported page, told apart only by its message.
        throw new Exception("Char not found");
    }

    /**
     * Comprueba si la página de código pasada es double byte o no.
     *
     * @param iCodePage El identificador integer de página de código.
     *
     * @return <code>true</code> si la página de código es double byte.
     * <code>false</code> en caso contrario.
     */
    public static boolean isDoubleByteCodePage(final int iCodePage) {
        // Of these pages, only CP874_TABLE holds positions above 255, so page 874 is the one whose
        // table scan yields two-byte output; pages 864 and 1258 reach multi-byte results only
        // through their special cases in encodeChar.
        return iCodePage == 290
                || iCodePage == 864
                || iCodePage == 874
                || iCodePage == 1125
                || iCodePage == 1258;
    }

    /**
     * Comprueba si el carácter pertenece a los signos combinables o hebreos que se tratan aparte.
     *
     * @param iChar El código unicode del carácter.
     *
     * @return <code>true</code> si el carácter está en la lista.
     * <code>false</code> en caso contrario.
     */
    public static boolean isCombiningChar(final int iChar) {
        // The five single values are the combining marks that CP1258_TABLE maps to their own
        // positions: 768 to 204, 769 to 236, 771 to 222, 777 to 210 and 803 to 242.
        if (iChar == 768 || iChar == 769 || iChar == 771 || iChar == 777 || iChar == 803) {
            return true;
        }

        // The ranges are inclusive and leave gaps: 1465 and 1467 return true while 1466 returns
        // false, and 1476 to 1519 all return false.
        return (iChar >= 1457 && iChar <= 1465)
                || (iChar >= 1467 && iChar <= 1475)
                || (iChar >= 1520 && iChar <= 1524);
    }

    /**
     * Classes print by getName, so arrays show the JVM form, for example String[] as
     * [Ljava.lang.String;, while other types use their own toString; a null type throws a
     * NullPointerException.
     */
    public static String typeToString(final Type type) {
        return type instanceof Class ? ((Class<?>) type).getName() : type.toString();
    }

    /**
     * Caracteres doble byte de la CP290 compatibles ASCII.
     */
    public static final int[][] CP290_TABLE = {
        {9601, 128}, {9602, 129}, {9603, 130}, {9604, 131}, {9605, 132}, {9606, 133}, {9607, 134}, 
        {9608, 135}, {9615, 136}, {9614, 137}, {9613, 138}, {9612, 139}, {9611, 140}, {9610, 141}, 
        {9609, 142}, {9532, 143}, {9524, 144}, {9516, 145}, {9508, 146}, {9500, 147}, 
        {9620, 148}, {9472, 149}, {9474, 150}, {9474, 151}, {9484, 152}, {9488, 153}, 
        {9492, 154}, {9496, 155}, {9581, 156}, {9582, 157}, {9584, 158}, {9583, 159}, 
        {32, 160}, {12290, 161}, {12300, 162}, {12301, 163}, {12289, 164}, {12539, 165}, 
        {12530, 166}, {12449, 167}, {12451, 168}, {12453, 169}, {12455, 170}, {12457, 171}, 
        {12515, 172}, {12517, 173}, {12519, 174}, {12483, 175}, {12540, 176}, {12450, 177}, 
        {12452, 178}, {12454, 179}, {12456, 180}, {12458, 181}, {12459, 182}, {12461, 183}, 
        {12463, 184}, {12465, 185}, {12467, 186}, {12469, 187}, {12471, 188}, {12473, 189}, 
        {12475, 190}, {12477, 191}, {12479, 192}, {12481, 193}, {12484, 194}, {12486, 195}, 
        {12488, 196}, {12490, 197}, {12491, 198}, {12492, 199}, {12493, 200}, {12494, 201}, 
        {12495, 202}, {12498, 203}, {12501, 204}, {12504, 205}, {12507, 206}, {12510, 207}, 
        {12511, 208}, {12512, 209}, {12513, 210}, {12514, 211}, {12516, 212}, {12518, 213}, 
        {12520, 214}, {12521, 215}, {12522, 216}, {12523, 217}, {12524, 218}, {12525, 219}, 
        {12527, 220}, {12531, 221}, {12443, 222}, {12441, 222}, {12444, 223}, {12442, 223}, 
        {12448, 224}, {9566, 225}, {9578, 226}, {9569, 227}, {9698, 228}, {9699, 229}, 
        {9701, 230}, {9700, 231}, {9824, 232}, {9829, 233}, {9830, 234}, {9827, 235}, 
        {8226, 236}, {9675, 237}, {9585, 238}, {9586, 239}, {9587, 240}, {20870, 241}, 
        {24180, 242}, {26376, 243}, {26085, 244}, {26178, 245}, {20998, 246}, {31186, 247}, 
        {12306, 248}, {24066, 249}, {21306, 250}, {30010, 251}, {26449, 252}, {20154, 253}, 
        {9618, 254}, {0, 255}, {65377, 161}, {65378, 162}, {65379, 163}, {65380, 164}, 
        {65381, 165}, {65382, 166}, {65383, 167}, {65384, 168}, {65385, 169}, {65386, 170}, 
        {65387, 171}, {65388, 172}, {65389, 173}, {65390, 174}, {65391, 175}, {65392, 176}, 
        {65393, 177}, {65394, 178}, {65395, 179}, {65396, 180}, {65397, 181}, {65398, 182}, 
        {65399, 183}, {65400, 184}, {65401, 185}, {65402, 186}, {65403, 187}, {65404, 188}, 
        {65405, 189}, {65406, 190}, {65407, 191}, {65408, 192}, {65409, 193}, {65410, 194}, 
        {65411, 195}, {65412, 196}, {65413, 197}, {65414, 198}, {65415, 199}, {65416, 200}, 
        {65417, 201}, {65418, 202}, {65419, 203}, {65420, 204}, {65421, 205}, {65422, 206}, 
        {65423, 207}, {65424, 208}, {65425, 209}, {65426, 210}, {65427, 211}, {65428, 212}, 
        {65429, 213}, {65430, 214}, {65431, 215}, {65432, 216}, {65433, 217}, {65434, 218}, 
        {65435, 219}, {65436, 220}, {65437, 221}, {65438, 222}, {65439, 223}
    };

    /**
     * <p>
     * Caracteres con diacríticos.
     * </p>
     *
     * <p>
     * Estos caracteres se imprimen cambiando temporalmente de tabla de caracteres. Véase el caso especial
     * que hay para ellos en <code>CodePageUtils.encodeChar(iCodePage, cChar)</code>.
     * </p>
     */
    public static final int[][] CP1258_DIACRITIC_TABLE = {
        {7858, 2}, {7860, 5}, {7850, 6}, {7926, 20}, {7928, 25}, {7924, 30}, {7840, 128}, 
        {7854, 129}, {7856, 130}, {7862, 131}, {7844, 132}, {7846, 133}, {7848, 134}, {7852, 135}, 
        {7868, 136}, {7864, 137}, {7870, 138}, {7872, 139}, {7874, 140}, {7876, 141}, {7878, 142}, 
        {7888, 143}, {7890, 144}, {7892, 145}, {7894, 146}, {7896, 147}, {7906, 148}, {7898, 149}, 
        {7900, 150}, {7902, 151}, {7882, 152}, {7886, 153}, {7884, 154}, {7880, 155}, {7910, 156}, 
        {360, 157}, {7908, 158}, {7922, 159}, {213, 160}, {7855, 161}, {7857, 162}, {7863, 163}, 
        {7845, 164}, {7847, 165}, {7849, 166}, {7853, 167}, {7869, 168}, {7865, 169}, {7871, 170}, 
        {7873, 171}, {7875, 172}, {7877, 173}, {7879, 174}, {7889, 175}, {7891, 176}, {7893, 177}, 
        {7895, 178}, {7904, 179}, {416, 180}, {7897, 181}, {7901, 182}, {7903, 183}, {7883, 184}, 
        {7920, 185}, {7912, 186}, {7914, 187}, {7916, 188}, {417, 189}, {7899, 190}, {431, 191}, 
        {192, 192}, {193, 193}, {194, 194}, {195, 195}, {7842, 196}, {258, 197}, {7859, 198}, 
        {7861, 199}, {200, 200}, {201, 201}, {202, 202}, {7866, 203}, {204, 204}, {205, 205}, 
        {296, 206}, {7923, 207}, {272, 208}, {7913, 209}, {210, 210}, {211, 211}, {212, 212}, 
        {7841, 213}, {7927, 214}, {7915, 215}, {7917, 216}, {217, 217}, {218, 218}, {7929, 219}, 
        {7925, 220}, {221, 221}, {7905, 222}, {432, 223}, {224, 224}, {225, 225}, {226, 226}, 
        {227, 227}, {7843, 228}, {259, 229}, {7919, 230}, {7851, 231}, {232, 232}, {233, 233}, 
        {234, 234}, {7867, 235}, {236, 236}, {237, 237}, {297, 238}, {7881, 239}, {273, 240}, 
        {7921, 241}, {242, 242}, {243, 243}, {244, 244}, {245, 245}, {7887, 246}, {7885, 247}, 
        {7909, 248}, {249, 249}, {250, 250}, {361, 251}, {7911, 252}, {253, 253}, {7907, 254}, 
        {7918, 255}
    };

    /**
     * Tabla de caracteres doble byte compatibles con ASCII.
     */
    public static final int[][] CP874_TABLE = {
        {3647, 123}, {3663, 124}, {3674, 125}, {3662, 126}, {3675, 127}, {0, 128}, {0, 129}, 
        {0, 130}, {0, 131}, {0, 132}, {0, 133}, {0, 134}, {0, 135}, {0, 136}, {0, 137}, 
        {0, 138}, {0, 139}, {0, 140}, {0, 141}, {0, 142}, {0, 143}, 
        {3664, 144}, {3665, 145}, {3666, 146}, {3667, 147}, {3668, 148}, {3669, 149}, {3670, 150}, 
        {3671, 151}, {3672, 152}, {3673, 153}, {3587, 154}, {3589, 155}, {3650, 40860}, {3651, 40861}, 
        {3652, 40862}, {3648, 159}, {0, 160}, {3585, 161}, {3586, 162}, {3588, 163}, {3590, 164}, 
        {3591, 165}, {3592, 166}, {3593, 167}, {3594, 168}, {3595, 169}, {3596, 170}, {3597, 171}, 
        {3598, 172}, {3599, 173}, {3600, 174}, {3601, 175}, {3602, 176}, {3603, 177}, {3604, 178}, 
        {3605, 179}, {3606, 180}, {3607, 181}, {3608, 182}, {3609, 183}, {3610, 184}, {3611, 185}, 
        {3612, 186}, {3613, 187}, {3614, 188}, {3615, 189}, {3616, 190}, {3617, 191}, {3618, 192}, 
        {3619, 193}, {3620, 194}, {3621, 195}, {3623, 196}, {3624, 197}, {3625, 198}, {3626, 199}, 
        {3627, 200}, {3628, 201}, {3629, 202}, {3630, 203}, {3632, 204}, {3622, 205}, {3634, 206}, 
        {3635, 207}, {3648, 208}, {3649, 209}, {3650, 210}, {3651, 211}, {3652, 212}, {3654, 213}, 
        {3631, 214}, {3640, 215}, {3641, 216}, {3636, 217}, {3637, 218}, {3638, 219}, {3639, 220}, 
        {3633, 221}, {3661, 222}, {3655, 223}, {3656, 224}, {3657, 225}, {3658, 226}, {3659, 227}, 
        {3660, 228}, {3642, 229}, {0, 230}, {0, 231}, {0, 232}, {0, 233}, {0, 234}, {0, 235}, 
        {0, 236}, {0, 237}, {0, 238}, {0, 239}, {0, 240}, {0, 241}, {0, 242}, {0, 243}, 
        {0, 244}, {0, 245}, {0, 246}, {0, 247}, {0, 248}, {0, 249}, {0, 250}, {0, 251}, 
        {0, 252}, {0, 253}, {0, 254}, {0, 255}
    };

    /**
     * Evaluar carácter doble byte compatible ASCII.
     */
    public static final int[][] CP1125_TABLE = {
        {1040, 128}, {1041, 129}, {1042, 130}, {1043, 131}, {1044, 132}, {1045, 133}, {1046, 134}, 
        {1047, 135}, {1048, 136}, {1049, 137}, {1050, 138}, {1051, 139}, {1052, 140}, {1053, 141}, 
        {1054, 142}, {1055, 143}, {1056, 144}, {1057, 145}, {1058, 146}, {1059, 147}, {1060, 148}, 
        {1061, 149}, {1062, 150}, {1063, 151}, {1064, 152}, {1065, 153}, {1066, 154}, {1067, 155}, 
        {1068, 156}, {1069, 157}, {1070, 158}, {1071, 159}, {1072, 160}, {1073, 161}, {1074, 162}, 
        {1075, 163}, {1076, 164}, {1077, 165}, {1078, 166}, {1079, 167}, {1080, 168}, {1081, 169}, 
        {1082, 170}, {1083, 171}, {1084, 172}, {1085, 173}, {1086, 174}, {1087, 175}, {9617, 176}, 
        {9618, 177}, {9619, 178}, {9474, 179}, {9508, 180}, {9569, 181}, {9570, 182}, {9558, 183}, 
        {9557, 184}, {9571, 185}, {9553, 186}, {9559, 187}, {9565, 188}, {9564, 189}, {9563, 190}, 
        {9488, 191}, {9492, 192}, {9524, 193}, {9516, 194}, {9500, 195}, {9472, 196}, {9532, 197}, 
        {9566, 198}, {9567, 199}, {9562, 200}, {9556, 201}, {9577, 202}, {9574, 203}, {9568, 204}, 
        {9552, 205}, {9580, 206}, {9575, 207}, {9576, 208}, {9572, 209}, {9573, 210}, {9561, 211}, 
        {9560, 212}, {9554, 213}, {9555, 214}, {9579, 215}, {9578, 216}, {9496, 217}, {9484, 218}, 
        {9608, 219}, {9604, 220}, {9612, 221}, {9616, 222}, {9600, 223}, {1088, 224}, {1089, 225},
        {1090, 226}, {1091, 227}, {1092, 228}, {1093, 229}, {1094, 230}, {1095, 231}, {1096, 232}, 
        {1097, 233}, {1098, 234}, {1099, 235}, {1100, 236}, {1101, 237}, {1102, 238}, {1103, 239}, 
        {1025, 240}, {1105, 241}, {1168, 242}, {1169, 243}, {1028, 244}, {1108, 245}, {1030, 246}, 
        {1110, 247}, {1031, 248}, {1111, 249}, {183, 250}, {8730, 251}, {8470, 252}, {164, 253}, 
        {9632, 254}, {160, 255}
    };

    /**
     * Carácteres doble byte compatibles con ASCII, código 864 de IBM.
     */
    public static final int[][] CP864_TABLE = {
        {65273, 136}, {65274, 136}, {65161, 136}, {65162, 136}, {176, 128}, {183, 129}, {8729, 130}, 
        {8730, 131}, {9618, 132}, {9472, 133}, {9474, 134}, {65512, 134}, {9532, 135}, {9508, 136}, 
        {9516, 137}, {9500, 138}, {9524, 139}, {9488, 140}, {9484, 141}, {9492, 142}, {9496, 143}, 
        {946, 144}, {8734, 145}, {966, 146}, {177, 147}, {189, 148}, {188, 149}, {8776, 150}, 
        {171, 151}, {187, 152}, {65271, 153}, {65272, 154}, {65275, 157}, {65276, 158}, {8203, 159}, 
        {173, 161}, {65154, 162}, {65156, 165}, {65159, 168}, {65160, 168}, {65166, 168}, 
        {65167, 169}, {65168, 169}, {65173, 170}, {65174, 170}, {65177, 171}, {65178, 171}, 
        {1548, 172}, {65181, 173}, {65182, 173}, {65185, 174}, {65186, 174}, {65189, 175}, 
        {65190, 175}, {1632, 176}, {1633, 177}, {1634, 178}, {1635, 179}, {1636, 180}, {1637, 181}, 
        {1638, 182}, {1639, 183}, {1640, 184}, {1641, 185}, {65233, 186}, {65234, 186}, 
        {1563, 187}, {65201, 188}, {65202, 188}, {65205, 189}, {65206, 189}, {65209, 190}, 
        {65210, 190}, {1567, 191}, {162, 192}, {65152, 193}, {1569, 193}, {65153, 194}, 
        {1570, 194}, {65155, 195}, {1571, 195}, {65157, 196}, {65158, 196}, {1572, 196}, 
        {65226, 197}, {65163, 198}, {65164, 198}, {1574, 198}, {65165, 199}, {1575, 199}, 
        {65169, 200}, {65170, 200}, {1576, 200}, {65171, 201}, {65172, 201}, {1577, 201}, 
        {65175, 202}, {65176, 202}, {1578, 202}, {65179, 203}, {65180, 203}, {1579, 203}, 
        {65183, 204}, {65184, 204}, {1580, 204}, {65187, 205}, {65188, 205}, {1581, 205}, 
        {65191, 206}, {65192, 206}, {1582, 206}, {65193, 207}, {65194, 207}, {1583, 207}, 
        {65195, 208}, {65196, 208}, {1584, 208}, {65197, 209}, {65198, 209}, {1585, 209}, 
        {65199, 210}, {65200, 210}, {1586, 210}, {65203, 211}, {65204, 211}, {1587, 211}, 
        {65207, 212}, {65208, 212}, {1588, 212}, {65211, 213}, {65212, 213}, {1589, 213}, 
        {65215, 214}, {65216, 214}, {1590, 214}, {65217, 215}, {65218, 215}, {65219, 215}, 
        {65220, 215}, {1591, 215}, {65221, 216}, {65222, 216}, {65223, 216}, {65224, 216}, 
        {1592, 216}, {65227, 217}, {1593, 217}, {65231, 218}, {1594, 218}, {166, 219}, 
        {172, 220}, {247, 221}, {215, 222}, {65225, 223}, {1600, 224}, {65235, 225}, 
        {65236, 225}, {1601, 225}, {65239, 226}, {65240, 226}, {1602, 226}, {65243, 227}, 
        {65244, 227}, {1603, 227}, {65247, 228}, {65248, 228}, {1604, 228}, {65251, 229}, 
        {65252, 229}, {1605, 229}, {65255, 230}, {65256, 230}, {1606, 230}, {65259, 231}, 
        {1607, 231}, {65261, 232}, {65262, 232}, {1608, 232}, {65263, 233}, {1609, 233}, 
        {65267, 234}, {65268, 234}, {65213, 235}, {65214, 235}, {65228, 236}, {65230, 237}, 
        {65229, 238}, {65249, 239}, {65250, 239}, {65149, 240}, {1617, 241}, {65148, 241}, 
        {65253, 242}, {65254, 242}, {65257, 243}, {65258, 243}, {65260, 244}, {65264, 245}, 
        {65266, 246}, {65232, 247}, {65237, 248}, {65238, 248}, {65269, 249}, {65270, 250}, 
        {65245, 251}, {65246, 251}, {65241, 252}, {65242, 252}, {1610, 253}, {65265, 253}, 
        {9632, 254}, {65517, 254}
    };

    /**
     * Evaluar carácter doble byte compatible ASCII.
     */
    public static final int[][] CP1258_TABLE = {
        {8364, 128}, {0, 129}, {8218, 130}, {402, 131}, {8222, 132}, {8230, 133}, {8224, 134}, 
        {8225, 135}, {710, 136}, {770, 136}, {8240, 137}, {0, 138}, {8249, 139}, {338, 140}, 
        {0, 141}, {0, 142}, {0, 143}, {0, 144}, {8216, 145}, {8217, 146}, {8220, 147}, {8221, 148}, 
        {8226, 149}, {8211, 150}, {8212, 151}, {732, 152}, {8482, 153}, {0, 154}, {8250, 155}, 
        {339, 156}, {0, 157}, {0, 158}, {376, 159}, {0, 160}, {161, 161}, {162, 162}, {163, 163}, 
        {164, 164}, {165, 165}, {166, 166}, {167, 167}, {168, 168}, {169, 169}, {170, 170}, 
        {171, 171}, {172, 172}, {0, 173}, {174, 174}, {175, 175}, {176, 176}, {177, 177}, {178, 178}, 
        {179, 179}, {180, 180}, {956, 181}, {182, 182}, {183, 183}, {184, 184}, {185, 185}, 
        {186, 186}, {187, 187}, {188, 188}, {189, 189}, {190, 190}, {191, 191}, {192, 192}, 
        {193, 193}, {194, 194}, {258, 195}, {196, 196}, {197, 197}, {198, 198}, {199, 199}, 
        {200, 200}, {201, 201}, {202, 202}, {203, 203}, {768, 204}, {205, 205}, {206, 206}, 
        {207, 207}, {272, 208}, {209, 209}, {777, 210}, {211, 211}, {212, 212}, {416, 213}, 
        {214, 214}, {215, 215}, {216, 216}, {217, 217}, {218, 218}, {219, 219}, {220, 220}, 
        {431, 221}, {771, 222}, {223, 223}, {224, 224}, {225, 225}, {226, 226}, {259, 227}, 
        {228, 228}, {229, 229}, {230, 230}, {231, 231}, {232, 232}, {233, 233}, {234, 234}, 
        {235, 235}, {769, 236}, {237, 237}, {238, 238}, {239, 239}, {273, 240}, {241, 241}, 
        {803, 242}, {243, 243}, {244, 244}, {417, 245}, {246, 246}, {247, 247}, {248, 248}, 
        {249, 249}, {250, 250}, {251, 251}, {252, 252}, {432, 253}, {8363, 254}, {255, 255}
    };

    /**
     * Command arrays hold ints from 0x00 to 0xFF; values above 0x7F, such as 0xC1, 0xDD and 0xFF
     * further down, become negative once cast to a Java byte.
     */
    public static final int[] CMD_INIT_DEFAULTS = new int[]{0x1D, 0x50, 0x00, 0x00};
    public static final int[] CMD_IMAGE_BEGIN = new int[]{0x18};
    public static final int[] CMD_RESOLUTION_PREFIX = new int[]{0x1B, 0x2A, 0x74};
    public static final int[] CMD_RESOLUTION_SUFFIX = new int[]{0x52};
    /**
     * Same bytes as CMD_MARGIN_PREFIX. Editing one does not change the other.
     */
    public static final int[] CMD_HEIGHT_PREFIX = new int[]{0x1B, 0x26, 0x6C};
    public static final int[] CMD_HEIGHT_SUFFIX = new int[]{0x50};
    /**
     * Has the same bytes as CMD_HEIGHT_PREFIX; the two pairs differ only in their suffix, 0x54
     * here against 0x50.
     */
    public static final int[] CMD_MARGIN_PREFIX = new int[]{0x1B, 0x26, 0x6C};
    public static final int[] CMD_MARGIN_SUFFIX = new int[]{0x54};
    /**
     * Both image-format arrays begin with the CMD_ROW_LENGTH_PREFIX bytes and differ only in the
     * fourth byte, 0x30 here and 0x32 in the RLE form.
     */
    public static final int[] CMD_IMAGE_FORMAT = new int[]{0x1B, 0x2A, 0x62, 0x30, 0x4D};
    public static final int[] CMD_IMAGE_FORMAT_RLE = new int[]{0x1B, 0x2A, 0x62, 0x32, 0x4D};
    /**
     * Same bytes as CMD_COLUMN_PREFIX, and they are kept separately.
     */
    public static final int[] CMD_ROW_POSITION_PREFIX = new int[]{0x1B, 0x2A, 0x70};
    /**
     * Column and row-position commands share one prefix and differ only by suffix, 0x58 for the
     * column and 0x59 for the row position.
     */
    public static final int[] CMD_COLUMN_SUFFIX = new int[]{0x58};
    public static final int[] CMD_COLUMN_PREFIX = new int[]{0x1B, 0x2A, 0x70};
    public static final int[] CMD_ROW_POSITION_SUFFIX = new int[]{0x59};
    public static final int[] CMD_ROW_LENGTH_PREFIX = new int[]{0x1B, 0x2A, 0x62};
    public static final int[] CMD_ROW_DATA_PREFIX = new int[]{0x57};
    /**
     * Composed of the CMD_ROW_LENGTH_PREFIX bytes, then 0x31, then the single CMD_ROW_DATA_PREFIX
     * byte, then 0x00.
     */
    public static final int[] CMD_BLANK_ROW = new int[]{0x1B, 0x2A, 0x62, 0x31, 0x57, 0x00};
    /**
     * Shares its first three bytes with the two CMD_ESC_114 sequences further down.
     */
    public static final int[] CMD_IMAGE_END = new int[]{0x1B, 0x2A, 0x72, 0x42};
    public static final int[] CMD_RASTER_BEGIN = new int[]{0x1B, 0x41};
    /**
     * Same bytes as CMD_RASTER_ROW.
     */
    public static final int[] CMD_RASTER_SKIP = new int[]{0x1D, 0x57};

    public static final int[] CMD_ESC_116 = new int[]{0x1B, 0x74};
    public static final int[] CMD_FS_37 = new int[]{0x1C, 0x25};
    /**
     * Equals CMD_FS_37 followed by 0x00; CMD_ESC_33_ZERO, CMD_GS_33_ZERO and CMD_ESC_51_64
     * likewise extend a shorter array by one byte.
     */
    public static final int[] CMD_FS_37_ZERO = new int[]{0x1C, 0x25, 0x00};
    public static final int[] CMD_FS_116_ZERO = new int[]{0x1C, 0x74, 0x00};

    /**
     * Holds the same single byte as CMD_IMAGE_BEGIN, and CMD_RESET_SEQUENCE also ends with it.
     */
    public static final int[] CMD_SELECT_24_ALT = new int[]{0x18};
    public static final int[] CMD_LF_10 = new int[]{0x0A}; // Line feed
    public static final int[] CMD_RESET_SEQUENCE = new int[]{0x1C, 0x3C, 0x45, 0x50, 0x4F, 0x53, 0x3E, 0x18};
    public static final int[] CMD_GS_73_1 = new int[]{0x1D, 0x49, 0x01}; // Device information (printer model)
    /**
     * Differs from CMD_GS_73_1 only in its last byte.
     */
    public static final int[] CMD_GS_73_255 = new int[]{0x1D, 0x49, 0xFF};
    public static final int[] CMD_STATUS_REQUEST = new int[]{0x10, 0x04, 0x14};
    public static final int[] CMD_ESC_118 = new int[]{0x1B, 0x76}; 
    public static final int[] CMD_FS_221 = new int[]{0x1C, 0xDD, 0x01, 0xFF, 0x00};
    public static final int[] CMD_FS_73_49 = new int[]{0x1C, 0x49, 0x31};
    /**
     * Two five-byte sequences joined back to back that differ only in their last byte, 0x44 then
     * 0x45; the next array has the same shape with 0x64 and 0x65.
     */
    public static final int[] CMD_ESC_114_68_69 = new int[]{0x1B, 0x2A, 0x72, 0x30, 0x44, 0x1B, 0x2A, 0x72, 0x30, 0x45};
    public static final int[] CMD_ESC_114_100_101 = new int[]{0x1B, 0x2A, 0x72, 0x30, 0x64, 0x1B, 0x2A, 0x72, 0x30, 0x65};
    /**
     * Each CMD_ZERO_TRIPLE array is the matching one-byte array below, CMD_ONE, CMD_32, CMD_33 or
     * CMD_16, followed by two zero bytes.
     */
    public static final int[] CMD_ZERO_TRIPLE_1 = new int[]{0x01, 0x00, 0x00};
    public static final int[] CMD_ZERO_TRIPLE_32 = new int[]{0x20, 0x00, 0x00};
    public static final int[] CMD_ZERO_TRIPLE_33 = new int[]{0x21, 0x00, 0x00};
    public static final int[] CMD_ZERO_TRIPLE_16 = new int[]{0x10, 0x00, 0x00};
    public static final int[] CMD_ONE = new int[]{0x01};
    public static final int[] CMD_32 = new int[]{0x20};
    public static final int[] CMD_33 = new int[]{0x21};
    public static final int[] CMD_16 = new int[]{0x10};
    public static final int[] CMD_ESC_33 = new int[]{0x1B, 0x21};
    public static final int[] CMD_ESC_33_ZERO = new int[]{0x1B, 0x21, 0x00};
    public static final int[] CMD_ESC_97 = new int[]{0x1B, 0x61};
    public static final int[] CMD_GS_33 = new int[]{0x1D, 0x21};
    public static final int[] CMD_GS_33_ZERO = new int[]{0x1D, 0x21, 0x00};
    public static final int[] CMD_GS_76 = new int[]{0x1D, 0x4C};
    public static final int[] CMD_RASTER_ROW = new int[]{0x1D, 0x57};
    public static final int[] CMD_ESC_51 = new int[]{0x1B, 0x33};
    public static final int[] CMD_ESC_51_64 = new int[]{0x1B, 0x33, 0x40};
    public static final int[] CMD_ESC_77_ZERO = new int[]{0x1B, 0x4D, 0x00};
    public static final int[] CMD_ESC_193_ZERO = new int[]{0x1B, 0xC1, 0x00};

    public static CodePageUtils INSTANCE;

    /**
     * The third argument of every entry is a page number that codePageName handles with an
     * explicit case, and the five pages that have encodeChar tables all appear with a first
     * argument of 1. The second argument repeats across entries, for example 1 for 290, 932 and
     * 936.
     */
    public static CodePageEntry[] CODE_PAGES = new CodePageEntry[]{
        new CodePageEntry(1, 0, 437),
        new CodePageEntry(1, 2, 850),
        new CodePageEntry(1, 3, 860),
        new CodePageEntry(1, 4, 863),
        new CodePageEntry(1, 5, 865),
        new CodePageEntry(1, 19, 858),
        new CodePageEntry(1, 1, 290),
        new CodePageEntry(1, 13, 857),
        new CodePageEntry(1, 14, 737),
        new CodePageEntry(1, 16, 1252),
        new CodePageEntry(1, 17, 866),
        new CodePageEntry(1, 18, 852),
        new CodePageEntry(1, 20, 874),
        new CodePageEntry(1, 32, 720),
        new CodePageEntry(1, 34, 855),
        new CodePageEntry(1, 36, 862),
        new CodePageEntry(1, 37, 864),
        new CodePageEntry(1, 39, 88592),
        new CodePageEntry(1, 44, 1125),
        new CodePageEntry(1, 45, 1250),
        new CodePageEntry(1, 46, 1251),
        new CodePageEntry(1, 47, 1253),
        new CodePageEntry(1, 48, 1254),
        new CodePageEntry(1, 49, 1255),
        new CodePageEntry(1, 50, 1256),
        new CodePageEntry(1, 51, 1257),
        new CodePageEntry(1, 52, 1258),
        new CodePageEntry(0, 1, 932),
        new CodePageEntry(0, 1, 936),
        new CodePageEntry(0, 3, 950),
        new CodePageEntry(0, 2, 949),
    };
}
