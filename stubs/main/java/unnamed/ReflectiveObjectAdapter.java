// Stand-in for the bundled JSON library's reflective object adapter (gson's ReflectiveTypeAdapterFactory.Adapter) (only the members the bundled pieces call).
package unnamed;

import java.util.Map;

public final class ReflectiveObjectAdapter extends TypeReader {
    public ReflectiveObjectAdapter(ObjectConstructor constructor, Map boundFields) {
    }

    @Override
    public final Object read(JsonReader in) {
        return null;
    }
}
