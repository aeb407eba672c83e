/*
 * Reads JSON strings in the "MMM d, yyyy" pattern into java.sql.Date values, and passes JSON nulls
 * through as null.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class SqlDateTypeAdapter extends TypeReader {
    public static final ArrayDateAdapterFactory FACTORY = new ArrayDateAdapterFactory(1);
    public final SimpleDateFormat dateFormat;

    public SqlDateTypeAdapter() {
        this.dateFormat = new SimpleDateFormat("MMM d, yyyy");
    }

    @Override
    public final Object read(JsonReader in) {
        // SimpleDateFormat is not thread-safe, so each read holds this adapter's lock while it
        // uses the shared format.
        synchronized(this) {
            if(in.peek() == 9) {
                in.nextNull();
                return null;
            } else {
                try {
                    // Month names follow the default locale, because the format was built without
                    // one. A parse failure is rethrown as JsonSyntaxException.
                    java.util.Date date = this.dateFormat.parse(in.nextString());
                    return new java.sql.Date(date.getTime());
                } catch (ParseException ex) {
                    throw new JsonSyntaxException(ex);
                }
            }
        }
    }
}
