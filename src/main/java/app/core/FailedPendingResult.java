package app.core;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

public final class FailedPendingResult<R extends Result> extends BasePendingResult<R> {
    public FailedPendingResult(com.google.android.gms.common.api.c_2 client) {
        super(client);
    }

    @Override // com.google.android.gms.common.api.internal.BasePendingResult
    public final R d(Status status) {
        throw new UnsupportedOperationException("Creating failed results is not supported");
    }
}
