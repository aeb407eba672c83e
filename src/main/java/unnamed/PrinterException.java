/*
 * Checked exception that carries a numeric printer error code. getMessage and toString both render
 * it as "Function failed: Error <code> (<text>)", and describeError supplies the text.
 */
package unnamed;

public final class PrinterException extends Exception
{

	public PrinterException(long error)
	{
		errorCode = error;
	}

	public PrinterException(long error, String message)
	{
		errorCode = error;
	}

	@Override
	public final String getMessage()
	{
		// For example, code 3 renders as "Function failed: Error 3 (Printer is not connected)".
		return (new StringBuilder("Function failed: Error ")).append(errorCode).append(" (").append(describeError(errorCode)).append(")").toString();
	}

	@Override
	public final String toString()
	{
		return (new StringBuilder("Function failed: Error ")).append(errorCode).append(" (").append(describeError(errorCode)).append(")").toString();
	}

	/**
	 * Maps codes 1 through 13 to fixed English text; any other code, 0 included, yields an empty
	 * string, so code 14 renders as "Error 14 ()".
	 */
	public final String describeError(long error)
	{
		String s = "";
		// The cast keeps only the low 32 bits, so the code 4294967298 matches case 2.
		switch ((int) error)
		{
		case 1: // '\001'
			s = "Picture Wrong";
			break;
		case 2: // '\002'
			s = "Parameter value";
			break;
		case 3: // '\003'
			s = "Printer is not connected";
			break;
		case 4: // '\004'
			s = "Printer communication error";
			break;
		case 5: // '\005'
			s = "PrinterFont Wrong";
			break;
		case 6: // '\006'
			s = "Device Not Supported";
			break;
		case 7: // '\007'
			s = "Device Not Recognized";
			break;
		case 8: // '\b'
			s = "Init Communication Error";
			break;
		case 9: // '\t'
			s = "This printer do not support this API function";
			break;
		case 10: // '\n'
			s = "Data/text value incorrect for this type of Barcode";
			break;
		case 11: // '\013'
			s = "Error during the get of data from the device";
			break;
		case 12: // '\f'
			s = "Native library wrong or not available";
			break;
		case 13: // '\r'
			s = "Small Buffer";
			break;
		}
		return s;
	}

	/**
	 * Set by the constructors and read whenever the message is formatted.
	 */
	public long errorCode;
}
