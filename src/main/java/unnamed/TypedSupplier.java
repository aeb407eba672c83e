/*
 * Adapts a ValueSource to ObjectFactory: each get call delegates straight to it, and get never
 * reads the stored Type.
 */
package unnamed;

import java.lang.reflect.Type;

public final class TypedSupplier implements ObjectFactory
{

    public TypedSupplier(ValueSource supplier, Type type)
    {
    	value = supplier;
    	valueType = type;
    }

    @Override
    public final Object get()
    {
        return value.get();
    }

    public final ValueSource value;
    public final Type valueType;
}
