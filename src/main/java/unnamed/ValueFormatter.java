package unnamed;

/**
 * Converts the cut type between PrintConfig and its stored and displayed forms.
 */
public final class ValueFormatter {
    public static int cutTypeToCode(int cutType) {
        return cutType;
    }

    public static int defaultCutTypeCode(int code) {
        return code;
    }

    public static String format(int cutType) {
        return Integer.toString(cutTypeToCode(cutType));
    }
}
