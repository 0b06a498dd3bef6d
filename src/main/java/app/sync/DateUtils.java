package app.sync;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The day of a message as the conversation's date rows show it (local time), and back to the millisecond at which
 * that day starts.
 */
public final class DateUtils {
    public static final DateFormat formatter = new SimpleDateFormat("EEEE, MMMM d, yyyy", Locale.ENGLISH);

    private DateUtils() {
    }

    public static long toMillis(String date) {
        try {
            synchronized (formatter) {
                return formatter.parse(date).getTime();
            }
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a date row's text: " + date, e);
        }
    }
}
