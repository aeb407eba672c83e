/*
 * Wraps an ObjectMap whose contents alone decide equality and hash code.
 */
package unnamed;

public final class KeyedValue extends BaseValue
{

    public KeyedValue()
    {
    	this.map = new ObjectMap();
    }

    @Override
    public final boolean equals(Object obj)
    {
        // Two instances are equal when their maps are equal, whichever instances hold them.
        return obj == this || (obj instanceof KeyedValue) && ((KeyedValue)obj).map.equals(map);
    }

    @Override
    public final int hashCode()
    {
        return map.hashCode();
    }

    public final ObjectMap map;
}
