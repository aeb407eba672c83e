package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.Properties;

/**
 * Builds a MapTypeAdapter for any Map type. complexMapKeys is always false here.
 */
public final class MapTypeAdapterFactory implements TypeAdapterFactory {

    public final ConstructorConstructor constructorConstructor;
    public final boolean complexMapKeys;

    public MapTypeAdapterFactory(ConstructorConstructor constructorConstructor) {
        this.constructorConstructor = constructorConstructor;
        this.complexMapKeys = false;
    }

    @Override
    public final TypeReader adapt(AdapterRegistry context, TypeToken typeToken) {
        Type type = typeToken.type;

        // Check if the type is a Map subclass
        if (!Map.class.isAssignableFrom(typeToken.rawType)) {
            return null;
        }

        // Get the raw type
        Class<?> rawType = CodePageUtils.getRawType(type);

        // Obtain actual type arguments for the map
        Type[] typeArgs;
        // Properties has no type arguments to resolve, so its keys and values are fixed to String.
        if (type == Properties.class) {
            typeArgs = new Type[]{String.class, String.class};
        } else {
            // Throws when the raw type is not a Map, even though the token's own class passed the
            // check above.
            CodePageUtils.checkArgument(Map.class.isAssignableFrom(rawType));
            Type supertype = CodePageUtils.getSupertype(type, rawType, Map.class);
            Type resolvedType = CodePageUtils.resolve(type, rawType, supertype);

            // A raw or unresolved map type falls back to Object for both keys and values.
            if (resolvedType instanceof ParameterizedType) {
                typeArgs = ((ParameterizedType) resolvedType).getActualTypeArguments();
            } else {
                typeArgs = new Type[]{Object.class, Object.class};
            }
        }

        // Determine key adapter
        Type keyType = typeArgs[0];
        // Boolean keys use BooleanAsString.ADAPTER instead of an adapter looked up through the decoder.
        TypeReader keyAdapter = (keyType == Boolean.TYPE || keyType == Boolean.class)
            ? BooleanAsString.ADAPTER
            : context.adapterFor(new TypeToken(keyType));

        // Determine value adapter
        Type valueType = typeArgs[1];
        // Each read builds its map through the constructor taken from constructorConstructor.get().
        TypeReader valueAdapter = context.adapterFor(new TypeToken(valueType));

        // Obtain the map constructor
        ObjectConstructor constructor = constructorConstructor.get(typeToken);

        // Create and return the map type adapter
        return new MapTypeAdapter(this, context, typeArgs[0], keyAdapter, typeArgs[1], valueAdapter, constructor);
    }
}
