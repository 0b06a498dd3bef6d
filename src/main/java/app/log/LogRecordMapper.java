package app.log;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/** Formats times of the support records for display. */
public final class LogRecordMapper {
    private LogRecordMapper() {
    }

    public static String formatDate(long epochMillis) {
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault()).format(new Date(epochMillis));
    }
}
