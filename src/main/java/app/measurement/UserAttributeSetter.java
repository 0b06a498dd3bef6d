/*
 * Runnable that sends a zzfv attribute with its zzk to MeasurementImpl's app service, then records
 * service activity. When clearValue is set it sends null in place of the attribute.
 */
package app.measurement;

import com.google.android.gms.measurement.internal.zzaj;
import com.google.android.gms.measurement.internal.zzfv;
import com.google.android.gms.measurement.internal.zzk;

public final class UserAttributeSetter implements Runnable {
    public final zzfv attribute;
    public final boolean clearValue;
    public final MeasurementImpl service;
    public final zzk metadata;

    public UserAttributeSetter(MeasurementImpl measurement, boolean clearValue, zzfv attribute, zzk metadata) {
        this.service = measurement;
        this.clearValue = clearValue;
        this.attribute = attribute;
        this.metadata = metadata;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MeasurementImpl measurement = this.service;
        zzaj appService = measurement.appService;
        // Without an app service the attribute is dropped and no activity is recorded. Nothing
        // here retries the task.
        if (appService == null) {
            measurement.getLogger().error.log("Discarding data. Failed to set user attribute");
            return;
        }
        // Passing null rather than the attribute is how this task expresses a cleared value.
        measurement.sendUserAttribute(appService, this.clearValue ? null : this.attribute, this.metadata);
        this.service.recordServiceActivity();
    }
}
