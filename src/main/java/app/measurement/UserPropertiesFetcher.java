/*
 * Runnable that asks MeasurementImpl's app service for user properties and puts the answer into a
 * shared AtomicReference, then notifies a thread waiting on it. An empty packageName selects the
 * V1 call with the zzk metadata; otherwise Y1 is called with the package name. Both calls pass
 * name, origin and includeInternal.
 */
package app.measurement;

import android.os.RemoteException;
import android.text.TextUtils;

import com.google.android.gms.measurement.internal.zzaj;
import com.google.android.gms.measurement.internal.zzk;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public final class UserPropertiesFetcher implements Runnable {
    public final AtomicReference resultHolder;
    public final MeasurementImpl service;
    public final zzk metadata;
    public final String packageName;
    public final String name;
    public final String origin;
    public final boolean includeInternal;

    public UserPropertiesFetcher(MeasurementImpl measurement, AtomicReference atomicReference, String packageName, String name, String origin, boolean includeInternal, zzk metadata) {
        this.service = measurement;
        this.resultHolder = atomicReference;
        this.packageName = packageName;
        this.name = name;
        this.origin = origin;
        this.includeInternal = includeInternal;
        this.metadata = metadata;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Every write and the notify happen while holding the reference's monitor, which notify
        // requires.
        synchronized (this.resultHolder) {
            try {
                MeasurementImpl measurement = this.service;
                zzaj appService = measurement.appService;
                if (appService == null) {
                    measurement.getLogger().error.logWithValues("Failed to get user properties", EventLogger.formatAppId(this.packageName), this.name, this.origin);
                    // Waiters get an empty list rather than an unset reference when there is no
                    // service. The return still runs the notify in finally.
                    this.resultHolder.set(Collections.emptyList());
                    return;
                }
                if (TextUtils.isEmpty(this.packageName)) {
                    this.resultHolder.set(appService.V1(this.name, this.origin, this.includeInternal, this.metadata));
                } else {
                    this.resultHolder.set(appService.Y1(this.packageName, this.name, this.origin, this.includeInternal));
                }
                this.service.recordServiceActivity();
            } catch (RemoteException e) {
                this.service.getLogger().error.logWithValues("Failed to get user properties", EventLogger.formatAppId(this.packageName), this.name, e);
                this.resultHolder.set(Collections.emptyList());
            } finally {
                // Reached on success, on a missing service and on RemoteException alike, so a
                // waiting thread is woken on each of these paths.
                this.resultHolder.notify();
            }
        }
    }
}
