/*
 * Turns one LogEntry into a LogRecord and inserts it into the store, running on the logger's
 * worker thread. It formats the timestamp with the shared date format, trims long messages, and
 * serialises the extras to a JSON array with size limits. Any exception is swallowed, so a failed
 * write never propagates to the executor.
 */
package app.logging;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import app.logextras.LogExtra;
import app.logrecords.LogRecord;
import app.logstore.LogDatabase;
import app.logstore.LogSink;

public final class LogWriteTask implements Runnable{
  @Override
  public void run(){
    try{
      LogEntry logEntry;
      long logEntryTimestamp;
      if ((logEntry = entry) != null) {
        logEntryTimestamp = entry.timestamp;
        Date d;
        String dateString = dateFormat.format(d = new Date(logEntryTimestamp));
        // Messages over 5000 characters are cut to their first 5000; null or empty messages count
        // as length 0 and are left unchanged.
        if ((TextUtils.isEmpty(entry.message) ? 0 : entry.message.length()) > 5000) {
          entry.message = entry.message.substring(0, 5000);
        }
        logEntry = entry;
        String level = logEntry.level;
        LogEntry logEntry1 = entry;
        String message = logEntry1.message;
        LogEntry logEntry2 = entry;
        String stackTrace = logEntry2.stackTrace;
        LogEntry logEntry3 = entry;
        LogExtra[] extras = logEntry3.extras;

        String extrasJson = null;
        if (extras == null || extras.length == 0) {
          extrasJson = new JSONArray().toString();
        } else {
          JSONArray extrasArray = new JSONArray();
          int i = 0;
          for (int len = extras.length; i < len; ++i) {
            LogExtra extra;
            if ((extra = extras[i]) != null) {
              // The limit is checked before each put, so up to 21 extras are kept; null extras are
              // skipped and do not count.
              if (extrasArray.length() > 20) {
                break;
              }
              JSONObject extraObj = (JSONObject) extra.toJson();

              // An extra whose JSON text is over 5000 characters is dropped, and the extras after
              // it are still considered.
              if (extraObj.toString().length() <= 5000) {
                extrasArray.put(extraObj);
              }
            }
          }

          extrasJson = extrasArray.toString();
        }
        LogEntry logEntry4 = entry;
        String sdkVersion = logEntry4.sdkVersion;

        ((LogDatabase) store).insert(
          new LogRecord(
            dateString,
            level,
            message,
            stackTrace,
            extrasJson,
            sdkVersion
          )
        );
      }
      return;
    }catch(Exception ignored){}
  }

  public LogEntry entry;
  public LogSink store;
  public SimpleDateFormat dateFormat;
  public LogWriteTask(LogEntry entry,LogSink logSink,SimpleDateFormat format){
    this.entry=entry;this.store=logSink;this.dateFormat=format;
  }
}
