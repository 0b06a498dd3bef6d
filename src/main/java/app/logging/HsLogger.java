/*
 * Stores warning, error and fatal messages through a one-thread executor into a LogDatabase table,
 * and reads or wipes that table on request. configure sets the enable flag and creates or shuts
 * down the executor. shouldLog decides whether an entry is stored, using the executor state and
 * the remote threshold; mEnable and the local threshold only decide whether strings are built up
 * front. enqueue stamps each entry with the corrected clock and submits a LogWriteTask. clearLogs
 * and getLogs hold LogDatabase.LOCK while they touch the table.
 */
package app.logging;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.logextras.LogExtra;
import app.logmapper.LogRecordMapper;
import app.logrecords.LogRecord;
import app.logstore.LogDatabase;

public final class HsLogger implements Logger2 {
  public ThreadPoolExecutor mExecutor;
  public boolean mExecutorActive;
  public final String sdkVersion;
  public int mLocalLoggingLevel;
  public int mRemoteLoggingLevel;
  public boolean mEnable;
  public long mCorrectedTimeOffset;
  public final SimpleDateFormat mDateFormat;
  public LogDatabase mLogDatabase;

  public HsLogger(Context context){
    // Defaults: the local threshold 4 lets warnings and worse pass the local checks, and the
    // remote threshold 1 means shouldLog passes only fatal entries.
    this.mLocalLoggingLevel = 4;
    this.mRemoteLoggingLevel = 1;
    this.mLogDatabase = new LogDatabase(context);
    this.mDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    // Stored dates are rendered in UTC, not in the device time zone.
    this.mDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    this.sdkVersion = "7.11.0";
  }

  @Override
  public void logTrace(Throwable[] throwables, LogExtra... extras) {
    if(!mEnable || mLocalLoggingLevel > 2){return;}
    stackTraceToString(throwables);
    formatExtras(extras);
  }

  @Override
  public void logWarning(String message, Throwable[] throwables, LogExtra... extras) {
    String stackTrace=null;
    if(mEnable && mLocalLoggingLevel <=4){
      stackTrace=stackTraceToString(throwables);
      formatExtras(extras);
    }
    if (shouldLog(4)) {
      // When the local check skipped formatting, the stack trace is built here, so a stored entry
      // still carries it.
      enqueue("WARN", message, stackTrace == null ? stackTraceToString(throwables) : stackTrace, extras);
    }
  }

  @Override
  public void logFatal(String message, Throwable[] throwables, LogExtra... extras) {
    String stackTrace=null;
    if(mEnable && mLocalLoggingLevel<=16){
      stackTrace=stackTraceToString(throwables);
      formatExtras(extras);
    }
    if(shouldLog(2)){
      Future future = enqueue("FATAL", message, (stackTrace == null) ? stackTraceToString(throwables) : stackTrace, extras);
      if(future != null) {
        // block until the fatal entry has been written
        try {
          // Any exception from waiting is caught and dropped, so logFatal does not throw from
          // here.
          future.get();
        } catch (Exception e) {
          e.getMessage();
        }
      }
    }
  }

  @Override
  public void setTimeOffset(long timeOffset) {
    this.mCorrectedTimeOffset = timeOffset;
  }

  @Override
  public void setRemoteLevel(int level) {
    this.mRemoteLoggingLevel = level;
  }

  @Override
  public void setLocalLevel(int level) {
    this.mLocalLoggingLevel = level;
  }

  @Override
  public void configure(boolean enabled, boolean remoteLoggingEnabled) {
    this.mEnable=enabled;
    // Calling again with the same remote flag keeps the current executor; only a change creates a
    // new one or shuts the old one down.
    if(this.mExecutorActive==remoteLoggingEnabled){return;}
    this.mExecutorActive=remoteLoggingEnabled;
    if(this.mExecutorActive){
      LinkedBlockingQueue<Runnable> queue=new LinkedBlockingQueue<>();
      // One core and one maximum thread with an unbounded queue, so entries are written one at a
      // time in submission order.
      this.mExecutor=new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, queue, new LoggerThreadFactory());
    }else if(mExecutor!=null){
      // shutdown lets writes already queued finish; later submissions are rejected, and enqueue
      // turns that into null.
      this.mExecutor.shutdown();
    }
  }

  @Override
  public void logError(String message,Throwable[] throwables,LogExtra... extras) {
    String stackTrace = null;
    if(mEnable && mLocalLoggingLevel<=8){
      stackTrace = stackTraceToString(throwables);
      formatExtras(extras);
    }
    if(shouldLog(3)){
      // errors caused by a missing network are not stored
      boolean hasUnknownHost=false;
      if(throwables!=null){
        for(int i=0;i<throwables.length;++i){
          if(throwables[i] instanceof UnknownHostException){
            hasUnknownHost=true;break;
          }
        }
      }
      if(!hasUnknownHost) {
        enqueue("ERROR", message, stackTrace == null ? stackTraceToString(throwables) : stackTrace, extras);
      }
    }
  }

  public final void clearLogs(){
    LogDatabase logDatabase = this.mLogDatabase;
    synchronized (LogDatabase.LOCK) {
      try {
        // A database failure is ignored and leaves the table as it was.
        logDatabase.dbHelper.getWritableDatabase().execSQL("DELETE FROM LOG_MESSAGES");
      } catch (Exception ignored) {}
    }
  }

  public final List<LogRecord> getLogs(){
    LogDatabase logDatabase = this.mLogDatabase;
    List<LogRecord> logs = null;
    synchronized (LogDatabase.LOCK) {
      Cursor cursor = null;
      try {
        cursor = logDatabase.dbHelper.getReadableDatabase().rawQuery("SELECT * FROM LOG_MESSAGES", null);
        logs = LogRecordMapper.fromCursor(cursor);
      } catch (Exception ignored) {
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
    }
    // Null, not an empty list, when the query or the mapping throws.
    return logs;
  }

  public final String formatExtras(LogExtra[] extras){
    // Null or empty extras give one space; otherwise a leading space, then each non-null value
    // followed by a space, so values a and b give " a b ".
    String formatted = " ";
    if(extras != null && extras.length > 0) {
      StringBuilder builder = new StringBuilder(" ");
      for(LogExtra extra : extras ){
        if (extra != null) {
          builder.append(extra.value());
          builder.append(" ");
        }
      }
      formatted = builder.toString();
    }
    return formatted;
  }

  public final String stackTraceToString(Throwable[] throwables){
    if(throwables!= null){
      StringBuilder builder=new StringBuilder();
      boolean hasUnknownHost=false;
      for(int i=0;i<throwables.length;++i){
        if(throwables[i] instanceof UnknownHostException){hasUnknownHost=true;break;}
      }
      // If any throwable is an UnknownHostException, the result is only that name and every other
      // trace is dropped; a null array gives an empty string.
      if(hasUnknownHost){return "UnknownHostException";
      }else{
        for(int i=0;i<throwables.length;++i){
          builder.append(Log.getStackTraceString(throwables[i]));
        }
        return builder.toString();
      }
    }else{
      return "";
    }
  }

  public final Future enqueue(String level,String message,String stackTrace,LogExtra[] extras){
    LogEntry logEntry=new LogEntry();
    logEntry.level=level;
    logEntry.extras=extras;
    logEntry.message=message;
    // Device clock corrected by the setTimeOffset value, e.g. a clock of 1000 with an offset of
    // -200 stores 800.
    logEntry.timestamp=System.currentTimeMillis()+mCorrectedTimeOffset;
    logEntry.stackTrace=stackTrace;
    logEntry.sdkVersion=sdkVersion;
    try{
      // mExecutor is set only once configure has turned remote logging on, and callers reach this
      // point only after shouldLog has confirmed that.
      return mExecutor.submit(new LogWriteTask(logEntry,mLogDatabase,mDateFormat));
    }catch(RejectedExecutionException re){return null;}
  }

  public final boolean shouldLog(int level) {
    if (mExecutorActive) {
      // level is one above the remote threshold scale
      if (level - 1 <= mRemoteLoggingLevel) {
        return true;
      }
    }
    return false;
  }
}
