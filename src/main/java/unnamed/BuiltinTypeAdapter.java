/*
 * Reads one JSON value into a built-in Java type selected by typeCode, which is fixed at
 * construction. read handles characters, BigDecimal, StringBuilder, URL, Class, UUID, Locale and
 * Boolean directly. It passes codes 0, 9 and anything outside 1 to 8 to readNumber, which picks
 * double, byte, int or float from the same code. Every branch, in either method, consumes a JSON
 * null and returns null; code 5 rejects everything else.
 */
package unnamed;

import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.UUID;

public final class BuiltinTypeAdapter extends TypeReader {
    /**
     * Selects the branch in read and, for numeric codes, the branch in readNumber; for example 10
     * falls to read's default and then to readNumber's integer case.
     */
    public final int typeCode;

    public BuiltinTypeAdapter(int typeCode) {
        this.typeCode = typeCode;
    }

    @Override
    public final Object read(JsonReader jsonReader) {
        switch (typeCode) {
            case 0: return readNumber(jsonReader);
            case 1: 
                // Each case consumes a JSON null with nextNull() and returns null. Without that, the null
                // token would stay unread.
                if (jsonReader.peek() == 9) { // null token
                    jsonReader.nextNull();
                    return null;
                }
                String charText = jsonReader.nextString();
                // Exactly one character is accepted: "a" gives 'a', while "" or "ab" throws
                // JsonSyntaxException.
                if (charText.length() != 1) {
                    throw new JsonSyntaxException("Expecting character, got: " + charText);
                }
                return Character.valueOf(charText.charAt(0));
            case 2:
                if (jsonReader.peek() == 9) {
                    jsonReader.nextNull();
                    return null;
                }
                try {
                    // NumberFormatException from unparsable text is wrapped as
                    // JsonSyntaxException; BigDecimal keeps the written scale, so "1.50" is not
                    // equal to "1.5".
                    BigDecimal bigDecimal = new BigDecimal(jsonReader.nextString());
                    return bigDecimal;
                } catch (NumberFormatException e) {
                    throw new JsonSyntaxException(e);
                }
            case 3:
                if (jsonReader.peek() == 9) {
                    jsonReader.nextNull();
                    return null;
                }
                return new StringBuilder(jsonReader.nextString());
            case 4:
                if (jsonReader.peek() == 9) {
                    jsonReader.nextNull();
                    return null;
                }
                String urlValue = jsonReader.nextString();
                try {
                    // Besides a JSON null, the literal text "null" also yields null.
                    // MalformedURLException leaves unchecked through sneakyThrow and is not
                    // wrapped.
                    return "null".equals(urlValue) ? null : new URL(urlValue);
                } catch (MalformedURLException e) {
                    throw sneakyThrow(e);
                }
            case 5:
                // A non-null token is left unread when the exception is thrown.
                if (jsonReader.peek() != 9) { // null token
                    throw new UnsupportedOperationException("Attempted to deserialize a java.lang.Class. Forgot to register a type adapter?");
                }
                jsonReader.nextNull();
                return null;
            case 6:
                if (jsonReader.peek() == 9) {
                    jsonReader.nextNull();
                    return null;
                }
                // Text not in UUID form makes UUID.fromString throw IllegalArgumentException,
                // which is not wrapped.
                return UUID.fromString(jsonReader.nextString());
            case 7:
                if (jsonReader.peek() == 9) {
                    jsonReader.nextNull();
                    return null;
                }
                String localeText = jsonReader.nextString();
                // Splits on underscores into at most three parts; for "en_US" the first two are
                // "en" and "US" and new Locale("en", "US") results. Tokens past the third are
                // ignored.
                StringTokenizer stringTokenizer = new StringTokenizer(localeText, "_");
                String firstValue = null;
                String secondValue = null;
                String thirdValue = null;
                if (stringTokenizer.hasMoreElements()) {
                    firstValue = (String) stringTokenizer.nextToken();
                }
                if (stringTokenizer.hasMoreElements()) {
                    secondValue = (String) stringTokenizer.nextToken();
                }
                if (stringTokenizer.hasMoreElements()) {
                    thirdValue = (String) stringTokenizer.nextToken();
                }
                if (secondValue == null && thirdValue == null) {
                    return new Locale(firstValue);
                }
                if (thirdValue == null) {
                    return new Locale(firstValue, secondValue);
                }
                return new Locale(firstValue, secondValue, thirdValue);
            case 8:
                if (jsonReader.peek() == 9) {
                    jsonReader.nextNull();
                    return null;
                }
                // Token code 6 is parsed with Boolean.parseBoolean, so any text other than "true"
                // (case-insensitive) reads as false. Other tokens go through nextBoolean().
                if (jsonReader.peek() == 6) {
                    return Boolean.parseBoolean(jsonReader.nextString());
                }
                return Boolean.valueOf(jsonReader.nextBoolean());
            case 9:
                return readNumber(jsonReader);
            default:
                return readNumber(jsonReader);
        }
    }

    public final Number readNumber(JsonReader jsonReader) {
        switch (typeCode) {
            case 0: // DOUBLE
                if (jsonReader.peek() == 9) { // null token
                    jsonReader.nextNull();
                    return null;
                }
                return Double.valueOf(jsonReader.nextDouble());
            case 9: // BYTE
                if (jsonReader.peek() == 9) { // null token
                    jsonReader.nextNull();
                    return null;
                }
                try {
                    // The int is narrowed to its low eight bits by the cast: 200 becomes -56 and
                    // 300 becomes 44.
                    return (byte) jsonReader.nextInt();
                } catch (NumberFormatException e) {
                    throw new JsonSyntaxException(e);
                }
            case 10: // INTEGER
                if (jsonReader.peek() == 9) { // null token
                    jsonReader.nextNull();
                    return null;
                }
                try {
                    return jsonReader.nextInt();
                } catch (NumberFormatException e) {
                    throw new JsonSyntaxException(e);
                }
            default: // FLOAT
                if (jsonReader.peek() == 9) { // null token
                    jsonReader.nextNull();
                    return null;
                }
                // Read as a double then narrowed, so 0.1 becomes the nearest float, 0.1f.
                return Float.valueOf((float) jsonReader.nextDouble());
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The unchecked cast lets a checked exception leave without a throws clause; the
        // RuntimeException return type lets callers write throw sneakyThrow(e) so the compiler
        // sees the branch end.
        throw (T) throwable;
    }
}
