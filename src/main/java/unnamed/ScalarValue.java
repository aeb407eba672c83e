/*
 * Holds one scalar, a Boolean, a Number or a String, and converts between these forms on demand. A
 * Character is stored as a one-character String. equals compares integral numbers by their long
 * value and any other pair of numbers by their double value, so numbers of different boxed types
 * can be equal. Strings and booleans use their own equals.
 */
package unnamed;

import java.math.BigInteger;

public final class ScalarValue extends BaseValue
{

	public ScalarValue(Boolean bool)
	{
		setValue(bool);
	}

	public ScalarValue(Number number)
	{
		setValue(number);
	}

	public ScalarValue(String s)
	{
		setValue(s);
	}

	public final boolean asBoolean()
	{
		// A non-Boolean value goes through asString, so the String "TRUE" gives true and the
		// number 1 gives false.
		if (value instanceof Boolean)
			return ((Boolean) value).booleanValue();
		else
			return Boolean.parseBoolean(asString());
	}

	public final Number asNumber()
	{
		// A String is handed to LazyNumber as is, not parsed here.
		return value instanceof String ? new LazyNumber((String) value) : (Number) value;
	}

	public final String asString()
	{
		// For example, Integer 7 gives "7" and Boolean.TRUE gives "true".
		return value instanceof Number ? asNumber().toString() : value instanceof Boolean ? ((Boolean) value).toString() : (String) value;
	}

	public final void setValue(Object obj)
	{
		// A Character becomes a String, so the char 'x' later equals the String "x".
		if (obj instanceof Character)
		{
			char c = ((Character) obj).charValue();
			value = String.valueOf(c);
		} else
		{
			boolean supported;
			// Any Number subclass, any class in WRAPPER_TYPES and String count as supported.
			if ((obj instanceof Number) || isPrimitiveOrWrapper(obj))
				supported = true;
			else
				supported = obj instanceof String;
			CodePageUtils.checkArgument(supported);
			value = obj;
		}
	}

	@Override
	public final boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null || (ScalarValue.class != obj.getClass()))
			return false;
		ScalarValue other = (ScalarValue) obj;
		// A null value equals only another null value.
		if (value == null)
			return other.value == null;
		// When both values are integral they compare as longs, so Integer 5 equals Long 5.
		if (isIntegral(this) && isIntegral(other))
			return asNumber().longValue() == other.asNumber().longValue();
		// Other number pairs compare as doubles, and NaN counts as equal to NaN; for example,
		// Integer 2 equals Double 2.0.
		if ((value instanceof Number) && (other.value instanceof Number))
		{
			double d = asNumber().doubleValue();
			double d1 = other.asNumber().doubleValue();
			return d == d1 || Double.isNaN(d) && Double.isNaN(d1);
		} else
		{
			return value.equals(other.value);
		}
	}

	@Override
	public final int hashCode()
	{
		long l;
		if (value == null)
			return 31;
		// The high half of the long is XORed into the low half, so an integral 5 hashes to 5.
		// Other numbers fold the bits of their double, and non-numbers use their own hashCode.
		if (isIntegral(this))
		{
			l = asNumber().longValue();
		} else
		{
			if (!(value instanceof Number))
				return value.hashCode();
			l = Double.doubleToLongBits(asNumber().doubleValue());
		}
		return (int) (l >>> 32 ^ l);
	}

	/**
	 * Holds sixteen entries: eight primitive class objects and their eight boxed classes.
	 */
	public static final Class WRAPPER_TYPES[] = {
			Integer.TYPE, Long.TYPE, Short.TYPE, Float.TYPE, Double.TYPE, Byte.TYPE, Boolean.TYPE, Character.TYPE, java.lang.Integer.class, java.lang.Long.class, java.lang.Short.class, java.lang.Float.class, 
			java.lang.Double.class, java.lang.Byte.class, java.lang.Boolean.class, java.lang.Character.class
		};
	
	public Object value;
	
	/**
	 * Only BigInteger, Long, Integer, Short and Byte count; Float, Double and non-numbers do not.
	 */
	public static boolean isIntegral(ScalarValue value)
	{
		if ((value.value instanceof Number))
		{
			Number number = (Number) value.value;
			return (number instanceof BigInteger) || (number instanceof Long) || (number instanceof Integer) || (number instanceof Short) || (number instanceof Byte);
		} else
		{
			return false;
		}
	}

	private static boolean isPrimitiveOrWrapper(Object obj)
	{
		Class objectClass = obj.getClass();
		Class wrapperTypes[] = WRAPPER_TYPES;
		int i = 0;
		do
		{
			// Stops after 16 entries, the length of WRAPPER_TYPES.
			if (i >= 16)
				break;
			if (wrapperTypes[i].isAssignableFrom(objectClass))
				return true;
			i++;
		} while (true);
		return false;
	}

}
