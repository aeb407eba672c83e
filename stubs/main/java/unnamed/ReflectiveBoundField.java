// Stand-in for the bundled JSON library's reflective bound field (gson's ReflectiveTypeAdapterFactory) (only the members the bundled pieces call).
package unnamed;

import java.lang.reflect.Field;

public final class ReflectiveBoundField extends BoundField {
    public ReflectiveBoundField(ReflectiveTypeAdapterFactory factory, String name, boolean serialize,
            boolean deserialize, AdapterRegistry context, Field field, TypeToken fieldType, boolean isPrimitive) {
    }
}
