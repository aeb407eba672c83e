// Stand-in for the bundled JSON library's generic array type (gson's $Gson$Types.GenericArrayTypeImpl) (only the members the bundled pieces call).
package unnamed;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;

public final class ArrayTypeImpl implements GenericArrayType {
    public ArrayTypeImpl(Type componentType) {
    }

    @Override
    public final Type getGenericComponentType() {
        return null;
    }
}
