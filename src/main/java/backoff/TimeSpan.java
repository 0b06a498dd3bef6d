/*
 * Wraps a whole number of seconds with a fixed unit, so toString gives text such as "30 SECONDS"
 * and Backoff.Builder converts it to milliseconds.
 */
package backoff;

import java.util.concurrent.TimeUnit;

public final class TimeSpan {
    public final long amount;
    public final TimeUnit unit = TimeUnit.SECONDS;

    public TimeSpan(long amount) {
        this.amount = amount;
    }

    public static TimeSpan ofSeconds(long amount) {
        return new TimeSpan(amount);
    }

    @Override
    public final String toString() {
        return amount + " " + unit;
    }
}
