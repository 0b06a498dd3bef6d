/*
 * A pending result with no client that already holds its outcome and hands it back from
 * createFailedResult.
 */
package app.core;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

public final class SuccessfulPendingResult<R extends Result> extends BasePendingResult<R> {

    public final R result;

    public SuccessfulPendingResult(Result result) {
        super((GoogleApiClient) null);
        // An unchecked cast, so a result of the wrong type only fails later, where R is used.
        this.result = (R) result;
    }

    @Override // com.google.android.gms.common.api.internal.BasePendingResult
    public final R createFailedResult(Status status) {
        return this.result;
    }
}
