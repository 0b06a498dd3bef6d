/*
 * Declares a result that arrives later, delivering its Status to registered callbacks or returning
 * it from getResult.
 */
package app.core;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Status;

public abstract class PendingResult<R extends Result> {

    public interface ResultCallback {
        void onResult(@NonNull Status status);
    }

    public abstract void addResultCallback(@NonNull ResultCallback resultCallback);

    public abstract Result getResult();
}
