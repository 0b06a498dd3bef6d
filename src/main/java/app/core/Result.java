/*
 * A result type whose only required member is a non-null Status.
 */
package app.core;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Status;

public interface Result {
    @NonNull
    Status getStatus();
}
