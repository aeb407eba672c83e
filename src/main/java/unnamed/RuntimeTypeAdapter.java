/*
 * Forwards read to the wrapped delegate adapter; the registry and declared type are kept in
 * fields, but read does not consult them.
 */
package unnamed;

import java.lang.reflect.Type;

public final class RuntimeTypeAdapter extends TypeReader {
    public final AdapterRegistry context;
    public final TypeReader delegate;
    public final Type type;

    public RuntimeTypeAdapter(AdapterRegistry context, TypeReader delegate, Type type) {
        this.context = context;
        this.delegate = delegate;
        this.type = type;
    }

    @Override
    public final Object read(JsonReader jsonReader) {
        return delegate.read(jsonReader);
    }
}
