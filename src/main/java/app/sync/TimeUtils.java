package app.sync;

import com.helpshift.util.f0_2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import domain.TaskExecutor;

/**
 * The time of a new message by the support part's clock: the device's clock corrected by the offset that the part's
 * log keeps (as its log entries are timed), as the server's created_at text (UTC) and as epoch milliseconds.
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    public static f0_2<String, Long> getCurrentTime(TaskExecutor platform) {
        long now = System.currentTimeMillis() + platform.logger.mCorrectedTimeOffset;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return new f0_2<>(format.format(new Date(now)), now);
    }
}
