/*
 * Reads a JSON array into a Java array of a fixed component class. Each element goes to a
 * RuntimeTypeAdapter built around the component's adapter, and FACTORY is the kind-0 factory that
 * creates these adapters.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.ArrayList;

public final class ArrayTypeAdapter extends TypeReader {
    public static final ArrayDateAdapterFactory FACTORY = new ArrayDateAdapterFactory(0);
    public final Class componentType;
    public final RuntimeTypeAdapter elementAdapter;

    public ArrayTypeAdapter(AdapterRegistry context, TypeReader componentTypeAdapter, Class componentType) {
        this.elementAdapter = new RuntimeTypeAdapter(context, componentTypeAdapter, componentType);
        this.componentType = componentType;
    }

    @Override
    public final Object read(JsonReader in) {
        if (in.peek() == 9) {
            in.nextNull();
            return null;
        }
        // Elements are held in a list because the length is known only after endArray. Array.set
        // then unwraps boxed values when componentType is primitive, for example Integer values
        // going into an int[].
        ArrayList list = new ArrayList();
        in.beginArray();
        while (in.hasNext()) {
            list.add(this.elementAdapter.read(in));
        }
        in.endArray();
        Object array = Array.newInstance(componentType, list.size());
        for (int i = 0; i < list.size(); i++) {
            Array.set(array, i, list.get(i));
        }
        return array;
    }
}
