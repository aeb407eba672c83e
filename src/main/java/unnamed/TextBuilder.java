package unnamed;

/**
 * StringBuilder factories: each starts a builder with the given text.
 */
public final class TextBuilder {
    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder create(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder from(String text) {
        return new StringBuilder(text);
    }
}
