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

    public static final String[] TOKEN_NAMES = {"", "BEGIN_ARRAY", "END_ARRAY", "BEGIN_OBJECT",
            "END_OBJECT", "NAME", "STRING", "NUMBER", "BOOLEAN", "NULL", "END_DOCUMENT"};

    /**
     * Readable name of a reader token code (1 BEGIN_ARRAY ... 10 END_DOCUMENT).
     */
    public static String tokenName(int token) {
        return TOKEN_NAMES[token];
    }
}
