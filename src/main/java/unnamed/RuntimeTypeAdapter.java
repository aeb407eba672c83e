package unnamed;

import java.lang.reflect.Type;

/**
 * Keeps the context and the declared type alongside the delegate, but reading always goes straight
 * to the delegate.
 */
public final class RuntimeTypeAdapter extends TypeReader {
    public final AdapterRegistry context;
    public final TypeReader delegate;
    public final Type type;

    public RuntimeTypeAdapter(AdapterRegistry objectDecoder, TypeReader typeReader, Type type2) {
        this.context = objectDecoder;
        this.delegate = typeReader;
        this.type = type2;
    }

    @Override
    public final Object read(JsonReader jsonReader) {
        return delegate.read(jsonReader);
    }
}
