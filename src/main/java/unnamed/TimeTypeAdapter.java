/*
 * Reads a JSON string in the 12-hour "hh:mm:ss a" form into a java.sql.Time, and returns null for
 * a JSON null.
 */
package unnamed;

import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class TimeTypeAdapter extends TypeReader {
	public static final ArrayDateAdapterFactory FACTORY = new ArrayDateAdapterFactory(2);
	public final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a");

	@Override
	public final Object read(JsonReader in) {
		// SimpleDateFormat is not thread-safe, so parsing is done under this object's lock.
		synchronized(this) {
			Date date;
			if (in.peek() == 9) {
				in.nextNull();
				return null;
			}
			try {
				date = this.timeFormat.parse(in.nextString());
				return new Time(date.getTime());
			} catch (ParseException e) {
				// Text that does not match the pattern becomes a JsonSyntaxException.
				throw new JsonSyntaxException(e);
			}
		}
	}
}
