/*
 * Turns a JSON string into a Date by trying three formats in turn, and turns a JSON null into
 * null.
 */
package unnamed;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateTypeAdapter extends TypeReader {
   public static final ArrayDateAdapterFactory FACTORY = new ArrayDateAdapterFactory(0);
   public final DateFormat usFormat;
   /**
    * Date-time format of the default locale as it stood when this adapter was built.
    */
   public final DateFormat defaultFormat;
   /**
    * Matches text that ends in a literal Z and reads the time as UTC.
    */
   public final SimpleDateFormat isoFormat;

   public DateTypeAdapter() {
      Locale locale = Locale.US;
      usFormat = DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT, locale);
      defaultFormat = DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT);
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", locale);
      format.setTimeZone(TimeZone.getTimeZone("UTC"));
      isoFormat = format;
   }

   @Override
   public final Object read(JsonReader in) {
      Date date;
      // 9 is the token kind for a JSON null
      if(in.peek() == 9) {
         in.nextNull();
         date = null;
      } else {
         String text = in.nextString();

         // the formats are not thread-safe; try local, then US, then ISO 8601
         synchronized(this) {
            try {
               // The first format that parses wins, so text that both the local and US formats
               // accept is read with the local one; DateFormat.parse may also stop before the end
               // of the text.
               date = this.defaultFormat.parse(text);
            } catch (ParseException e) {
               try {
                  date = this.usFormat.parse(text);
               } catch (ParseException e1) {
                  try {
                     date = this.isoFormat.parse(text);
                  } catch (ParseException e2) {
                     // Reached only when all three formats fail; the message is the input text and
                     // the cause is the ISO failure.
                     throw new JsonSyntaxException(text, e2);
                  }
               }
            }
         }
      }

      return date;
   }
}
