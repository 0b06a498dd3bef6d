package app.core;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.api.Status;

/**
 * Every result exposes a Status, which is marked as non-null.
 */
public interface Result {
    @RecentlyNonNull
    Status getStatus();
}
