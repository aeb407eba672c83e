// Stand-in for the bundled JSON library's boolean-as-string adapter holder (gson's TypeAdapters) (only the members the bundled pieces call).
package unnamed;

public final class BooleanAsString {
    public static TypeReader ADAPTER;
}
