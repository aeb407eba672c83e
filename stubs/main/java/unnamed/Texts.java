// Stand-in for the bundled JSON library's string builder helper (gson's internal string building) (only the members the bundled pieces call).
package unnamed;

public final class Texts {
    public static StringBuilder builder(String text) {
        return null;
    }
}
