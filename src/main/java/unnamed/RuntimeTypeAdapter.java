package unnamed;

import java.lang.reflect.Type;

/**
 * Keeps the context and the declared type alongside the delegate, but reading always goes straight
 * to the delegate.
 */
public final class RuntimeTypeAdapter extends TypeReader {
    public final ObjectDecoder context;
    public final TypeReader delegate;
    public final Type type;

    public RuntimeTypeAdapter(ObjectDecoder objectDecoder, TypeReader typeReader, Type type2) {
        this.context = objectDecoder;
        this.delegate = typeReader;
        this.type = type2;
    }

    @Override
    public final Object read(M0 jsonReader) {
        return delegate.read(jsonReader);
    }
}
