/*
 * Plain mutable holder that the logger fills and a write task consumes.
 */
package app.logging;

import app.logextras.LogExtra;

public final class LogEntry {
  public String level;
  public String message;
  public String stackTrace;
  public LogExtra[] extras;
  public String sdkVersion;
    public long timestamp;
}
