/*
 * Computes exponential retry delays with random jitter, capped by a maximum interval and a maximum
 * attempt count. Builder fills a mutable BackoffState.Options, build validates it, and the new
 * Backoff copies it into a BackoffState whose currentInterval and attempts change on every
 * nextDelay call. A Condition decides for each status code whether the computed delay is returned
 * or replaced by -100. reset restores the starting interval and attempt count.
 */
package backoff;

import status.StatusCodes;

import util.Lerp;

import java.util.concurrent.TimeUnit;

public final class Backoff {
    public final BackoffState state;
    public final Condition condition;

    public Backoff(Builder builder) {
        this.state = new BackoffState(builder.options);
        this.condition = builder.condition;
    }

    // Returns the next delay in milliseconds, or -100 when no further retry should be made.
    public final long nextDelay(int statusCode) {
        BackoffState state = this.state;
        long delay;
        // Once maxAttempts calls have been counted, the sentinel is returned and the interval
        // stays as it is until reset is called.
        if (state.attempts >= state.maxAttempts) {
            delay = -100L;
        } else {
            ++state.attempts;
            // The jitter window comes from the interval before it grows: with base 10000 ms and
            // randomness 0.5, min is 5000 and max is 15000.
            float base = state.currentInterval;
            float min = base * (1.0f - state.randomness);
            float max = base * (1.0f + state.randomness);
            // Growth is capped at maxInterval: 10000 times 2 gives 20000, while 40000 times 2
            // gives 80000, which the default cap cuts to 60000.
            if (state.currentInterval <= state.maxInterval) {
                float newInterval = base * state.multiplier;
                state.currentInterval = Math.min((long) newInterval, state.maxInterval);
            }
            float randomFactor = state.random.nextFloat();
            delay = (long) Lerp.compute(max, min, randomFactor, min);
        }
        // The condition is checked last, so a rejected status code still uses up an attempt and
        // advances the interval.
        if (condition.matches(statusCode)) {
            return delay;
        }
        return -100L;
    }

    public final void reset() {
        state.currentInterval = state.baseInterval;
        state.attempts = 0;
    }

    public interface Condition {
        boolean matches(int statusCode);

        /**
         * Allows a retry for every code except those in StatusCodes.fatalCodes.
         */
        Condition excludeFatal = statusCode -> !StatusCodes.fatalCodes.contains(statusCode);

        Condition retryAll = (i) -> true;
    }

    public static final class Builder {
        public final BackoffState.Options options = new BackoffState.Options();
        public Condition condition = Condition.retryAll;

        /**
         * Rejects settings that would give a zero or negative interval, a cap below the base, a
         * window reaching below zero, a shrinking interval, or no attempts at all.
         */
        public final Backoff build() throws IllegalArgumentException {
            BackoffState.Options options = this.options;
            long max;
            long base = options.baseInterval;
            if (base <= 0L) {
                throw new IllegalArgumentException("Base interval can't be negative or zero");
            } else if ((max = options.maxInterval) <= 0L) {
                throw new IllegalArgumentException("Max interval can't be negative or zero");
            } else if (max < base) {
                throw new IllegalArgumentException("Max interval can't be less than base interval");
            } else if (options.randomness < 0.0f || options.randomness > 1.0f) {
                throw new IllegalArgumentException("Randomness must be between 0 and 1 (both inclusive)");
            } else if (options.multiplier < 1.f) {
                throw new IllegalArgumentException("Multiplier can't be less than 1");
            } else if (options.maxAttempts <= 0) {
                throw new IllegalArgumentException("Max attempts can't be negative or zero");
            } else {
                return new Backoff(this);
            }
        }

        public final Builder baseInterval(TimeSpan interval) {
            BackoffState.Options options = this.options;
            long amount = interval.amount;
            TimeUnit unit = interval.unit;
            options.baseInterval = unit.toMillis(amount);
            return this;
        }

        public final Builder setAttemptsTen() {
            this.options.maxAttempts = 10;
            return this;
        }

        public final Builder maxInterval(TimeSpan interval) {
            BackoffState.Options options = this.options;
            long amount = interval.amount;
            TimeUnit unit = interval.unit;
            options.maxInterval = unit.toMillis(amount);
            return this;
        }

        public final Builder useDoubleMultiplier() {
            this.options.multiplier = 2.f;
            return this;
        }

        public final Builder useDefaultRandomness() {
            this.options.randomness = 0.1f;
            return this;
        }

        public final Builder setConditionUnlessFatal() {
            this.condition = Condition.excludeFatal;
            return this;
        }
    }
}
