/*
 * Reads a JSON number whose boxed type depends on kind: 0 gives a Double from nextDouble, and any
 * other kind gives a Long from nextLong. When peek reports 9, the token is consumed with nextNull
 * and null is returned.
 */
package unnamed;

public final class NumberTypeAdapter extends TypeReader {
    public final int kind;
    public final AdapterRegistry context;

    public NumberTypeAdapter(AdapterRegistry context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object read(JsonReader in) {
        Number num;
        switch (this.kind) {
            case 0:
                if (in.peek() == 9) {
                    in.nextNull();
                    num = null;
                    break;
                } else {
                    return Double.valueOf(in.nextDouble());
                }
            default:
                if (in.peek() == 9) {
                    in.nextNull();
                    num = null;
                    break;
                } else {
                    return Long.valueOf(in.nextLong());
                }
        }
        return num;
    }
}
