// Stand-in for the bundled JSON library's parameterized type (gson's $Gson$Types.ParameterizedTypeImpl) (only the members the bundled pieces call).
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class ParameterizedTypeImpl implements ParameterizedType {
    public ParameterizedTypeImpl(Type ownerType, Type rawType, Type... typeArguments) {
    }

    @Override
    public final Type[] getActualTypeArguments() {
        return null;
    }

    @Override
    public final Type getRawType() {
        return null;
    }

    @Override
    public final Type getOwnerType() {
        return null;
    }
}
