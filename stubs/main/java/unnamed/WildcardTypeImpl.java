// Stand-in for the bundled JSON library's wildcard type (gson's $Gson$Types.WildcardTypeImpl) (only the members the bundled pieces call).
package unnamed;

import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

public final class WildcardTypeImpl implements WildcardType {
    public WildcardTypeImpl(Type[] upperBounds, Type[] lowerBounds) {
    }

    @Override
    public final Type[] getUpperBounds() {
        return null;
    }

    @Override
    public final Type[] getLowerBounds() {
        return null;
    }
}
