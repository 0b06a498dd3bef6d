/*
 * Sends a host service's lifecycle events to logging and, for jobs, to upload scheduling. The
 * rebind and unbind handlers only log the intent's action, or log an error and return when the
 * intent is null. The start-job handler reads the action from the job extras and hands matching
 * jobs to the scheduler's worker.
 */
package app.measurement;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import d2.ThreadChecker;

/**
 * T must be both a Context and a ServiceCallbacks, so one object serves as the runtime's context
 * and as the callback target.
 */
public final class ServiceDelegate<T extends Context & ServiceCallbacks> {
    public final T context;

    public ServiceDelegate(T t) {
        ThreadChecker.checkNotNull(t);
        this.context = t;
    }

    /**
     * The logger is looked up from the runtime on every call rather than stored in a field.
     */
    public final EventLogger getLogger() {
        return AppRuntime.getInstance(this.context, null).getLogger();
    }

    public final void onRebind(Intent intent) {
        if (intent == null) {
            getLogger().errorLog.log("onRebind called with null intent");
            return;
        }
        String action = intent.getAction();
        getLogger().verboseLog.log("onRebind called. action", action);
    }

    public final void onUnbind(Intent intent) {
        if (intent == null) {
            getLogger().errorLog.log("onUnbind called with null intent");
            return;
        }
        String action = intent.getAction();
        getLogger().verboseLog.log("onUnbind called for intent. action", action);
    }

    // Posts an upload task to the scheduler when the job asks for an upload.
    @TargetApi(24)
    public final void onStartJob(JobParameters jobParameters) {
        EventLogger logger = AppRuntime.getInstance(this.context, null).getLogger();
        // A missing "action" extra yields null, so the job is only logged.
        String string = jobParameters.getExtras().getString("action");
        logger.verboseLog.log("Local AppMeasurementJobService called. action", string);
        // With the constant on the left, a null action fails the match instead of throwing.
        if ("com.google.android.gms.measurement.UPLOAD".equals(string)) {
            UploadJobCallback callback = new UploadJobCallback(this, logger, jobParameters);
            TaskScheduler scheduler = TaskScheduler.getInstance(this.context);
            // The upload runs on the scheduler's worker, not on the thread that delivered the job.
            scheduler.getWorker().post(new UploadTask(scheduler, callback));
        }
    }
}
