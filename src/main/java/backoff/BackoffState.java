/*
 * Holds the retry settings plus the two mutable counters that Backoff.nextDelay advances and
 * Backoff.reset restores; Options carries the defaults a Builder starts from.
 */
package backoff;

import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

public final class BackoffState {
    public final long baseInterval;
    public final long maxInterval;
    public final float randomness;
    public final float multiplier;
    public final int maxAttempts;
    public final SecureRandom random;
    /**
     * Starts at baseInterval, and Backoff's updates never raise it above maxInterval.
     */
    public long currentInterval;
    public int attempts;

    public BackoffState(Options options) {
        this.baseInterval = options.baseInterval;
        this.maxInterval = options.maxInterval;
        this.randomness = options.randomness;
        this.multiplier = options.multiplier;
        this.maxAttempts = options.maxAttempts;
        this.random = new SecureRandom();
        this.currentInterval = this.baseInterval;
        this.attempts = 0;
    }

    public static final class Options {
        /**
         * Defaults, all in milliseconds where timed: 10 s base, 60 s cap, 0.5 jitter, doubling,
         * and Integer.MAX_VALUE attempts.
         */
        public long baseInterval = TimeUnit.SECONDS.toMillis(10);
        public long maxInterval = TimeUnit.SECONDS.toMillis(60);
        public float randomness = 0.5f;
        public float multiplier = 2.0f;
        public int maxAttempts = Integer.MAX_VALUE;
    }
}
