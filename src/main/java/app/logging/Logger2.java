/*
 * Logging contract with error, trace, warning and fatal entry points, a clock offset, separate
 * remote and local thresholds, and an on/off configuration.
 */
package app.logging;

import app.logextras.LogExtra;

public interface Logger2 {
    void logError(String message, Throwable[] throwables, LogExtra... extras);
    void logTrace(Throwable[] throwables, LogExtra... extras);
    void logWarning(String message, Throwable[] throwables, LogExtra... extras);
    void logFatal(String message, Throwable[] throwables, LogExtra... extras);
    void setTimeOffset(long timeOffset);

    void setRemoteLevel(int level);

    void setLocalLevel(int level);

    void configure(boolean enabled, boolean remoteLoggingEnabled);
}
