/*
 * A pending result that is bound to a GoogleApiClient and cannot produce a failed result.
 */
package app.core;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

public final class FailedPendingResult<R extends Result> extends BasePendingResult<R> {
    public FailedPendingResult(GoogleApiClient client) {
        super(client);
    }

    @Override // com.google.android.gms.common.api.internal.BasePendingResult
    public final R createFailedResult(Status status) {
        throw new UnsupportedOperationException("Creating failed results is not supported");
    }
}
