/*
 * Factory whose kind field picks what it builds. Kind 0 wraps array types in an ArrayTypeAdapter,
 * and any other kind returns a SqlDateTypeAdapter for java.sql.Date. A null from adapt tells the
 * caller that this factory does not handle the requested type.
 */
package unnamed;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.sql.Date;

public final class ArrayDateAdapterFactory implements TypeAdapterFactory {
    public final int kind;

    public ArrayDateAdapterFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final TypeReader adapt(AdapterRegistry context, TypeToken type) {
        switch (this.kind) {
            case 0:
                Type genericComponentType;
                Type arrayType = type.type;
                if (arrayType instanceof GenericArrayType) {
                    genericComponentType = ((GenericArrayType) arrayType).getGenericComponentType();
                } else if (!(arrayType instanceof Class) || !((Class) arrayType).isArray()) {
                    return null;
                } else {
                    genericComponentType = ((Class) arrayType).getComponentType();
                }
                // The element adapter comes from the registry, so a nested array such as int[][]
                // comes back through this factory for its int[] component.
                return new ArrayTypeAdapter(context, context.adapterFor(new TypeToken(genericComponentType)), CodePageUtils.getRawType(genericComponentType));
            default:
                return type.rawType == Date.class ? new SqlDateTypeAdapter() : null;
        }
    }
}
