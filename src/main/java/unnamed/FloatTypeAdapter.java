/*
 * Reads a JSON number as a Float by narrowing nextDouble, so 0.1 becomes the nearest float; when
 * peek reports 9 it returns null.
 */
package unnamed;

public final class FloatTypeAdapter extends TypeReader {
    public final AdapterRegistry context;

    public FloatTypeAdapter(AdapterRegistry context) {
        this.context = context;
    }

    @Override
    public final Object read(JsonReader in) {
        if (in.peek() == 9) {
            in.nextNull();
            return null;
        }
        return Float.valueOf((float) in.nextDouble());
    }
}
