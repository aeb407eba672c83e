/*
 * A Number backed by its original string, which is parsed again on every conversion. Equality and
 * hash follow the string, and serialization substitutes a BigDecimal.
 */
package unnamed;

import java.math.BigDecimal;

public final class LazyNumber extends Number {
    public final String value;

    public LazyNumber(String value) {
        this.value = value;
    }

    /**
     * Tries int first, then a long truncated to 32 bits, then BigDecimal. For example,
     * "3000000000" fails parseInt, parses as a long and casts to -1294967296, while "1.5" reaches
     * BigDecimal and gives 1.
     */
    @Override
    public final int intValue() {
        try {
            return Integer.parseInt(this.value);
        } catch (NumberFormatException ignore) {
            try {
                return (int)Long.parseLong(this.value);
            } catch (NumberFormatException origEx) {
                return new BigDecimal(this.value).intValue();
            }
        }
    }

    /**
     * Falls back to BigDecimal for decimal or out-of-range text and truncates the result, so "2.9"
     * gives 2.
     */
    @Override
    public final long longValue() {
        try {
            return Long.parseLong(this.value);
        } catch (NumberFormatException ignore) {
            return new BigDecimal(this.value).longValue();
        }
    }

    @Override
    public final float floatValue() {
        return Float.parseFloat(this.value);
    }

    @Override
    public final double doubleValue() {
        return Double.parseDouble(this.value);
    }

    @Override
    public final String toString() {
        return this.value;
    }

    /**
     * Serialization writes a BigDecimal in place of this object, so a deserialized copy is a
     * BigDecimal, not a LazyNumber.
     */
    private Object writeReplace() {
        return new BigDecimal(this.value);
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode();
    }

    /**
     * Compares the text, so "1" and "1.0" are unequal even though they are numerically the same.
     */
    @Override
    public final boolean equals(Object obj) {
        if(this == obj) {
            return true;
        } else if(obj instanceof LazyNumber) {
            LazyNumber that = (LazyNumber)obj;
            return this.value == that.value || this.value.equals(that.value);
        } else {
            return false;
        }
    }
}
