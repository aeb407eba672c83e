// Stand-in for the bundled JSON library's built-in type adapters (gson's TypeAdapters) (only the members the bundled pieces call).
package unnamed;

public final class SimpleTypeAdapter extends TypeReader {
    public SimpleTypeAdapter(int kind) {
    }

    @Override
    public final Object read(JsonReader in) {
        return null;
    }
}
