/*
 * Runnable that does one of two jobs, picked by mode. With mode 0 it asks an install referrer
 * service about the package in an InstallReferrerRequest, validates the response, turns the
 * referrer into campaign parameters and logs them once as a "_cmp" event, then unbinds the
 * connection. With any other mode it fetches an app instance id from MeasurementImpl's app
 * service, caches and stores it, and notifies a thread waiting on the AtomicReference that
 * receives it.
 */
package app.measurement;

import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.zzu;
import com.google.android.gms.measurement.internal.zzaj;
import com.google.android.gms.measurement.internal.zzk;

import connection.ServiceConnections;

import java.util.concurrent.atomic.AtomicReference;

public final class ServiceTask implements Runnable {
    public final Object extra;
    /**
     * Mode decides how the other fields are cast. For 0 they are the request, the referrer service
     * and an optional ServiceConnection. Otherwise they are the MeasurementImpl, the result
     * AtomicReference and the zzk sent to the service.
     */
    public final int mode;
    public final Object owner;
    public final Object payload;

    @Override // java.lang.Runnable
    public final void run() {
        AppHost appHost;
        Bundle response;
        int i = this.mode;
        if (i == 0) {
            InstallReferrerRequest installReferrerRequest = (InstallReferrerRequest) this.owner;
            appHost = installReferrerRequest.host;
            String packageName = installReferrerRequest.packageName;
            zzu referrerService = (zzu) this.payload;
            ServiceConnection serviceConnection = (ServiceConnection) this.extra;
            appHost.runtime.getConfig().checkOnWorkerThread();
            // A null service gives a null response, so parsing is skipped but the connection is
            // still unbound.
            if (referrerService == null) {
                appHost.runtime.getLogger().warn.log("Attempting to use Install Referrer Service while it is not initialized");
                response = null;
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("package_name", packageName);
                // Any exception from the service call is logged and becomes a null response
                // instead of escaping the task.
                try {
                    Bundle result = referrerService.P0(bundle);
                    response = null;
                    if (result == null) {
                        appHost.runtime.getLogger().error.log("Install Referrer Service returned a null response");
                    } else {
                        response = result;
                    }
                } catch (Exception e) {
                    appHost.runtime.getLogger().error.logWithValue("Exception occurred while retrieving the Install Referrer", e.getMessage());
                    response = null;
                }
            }
            appHost.runtime.getConfig().checkOnWorkerThread();
            if (response != null) {
                // Seconds become milliseconds, e.g. 1500 gives 1500000. A missing key defaults to
                // 0, which is treated as absent.
                long installBegin = response.getLong("install_begin_timestamp_seconds", 0) * 1000;
                if (installBegin == 0) {
                    appHost.runtime.getLogger().error.log("Service response is missing Install Referrer install timestamp");
                } else {
                    String referrer = response.getString("install_referrer");
                    if (referrer == null || referrer.isEmpty()) {
                        appHost.runtime.getLogger().error.log("No referrer defined in install referrer response");
                    } else {
                        appHost.runtime.getLogger().verbose.logWithValue("InstallReferrer API result", referrer);
                        // Prefixing "?" makes the referrer parse as a URI query, so "a=b" becomes
                        // "?a=b". The referrer is already known to be non-empty here.
                        Bundle campaignParams = appHost.runtime.getUtils().extractCampaignParams(Uri.parse(referrer.length() != 0 ? "?".concat(referrer) : new String("?")));
                        if (campaignParams == null) {
                            appHost.runtime.getLogger().error.log("No campaign params defined in install referrer result");
                        } else {
                            // a paid campaign without a click timestamp is not logged
                            logCampaign:
                            {
                                boolean isPaidCampaign = true;
                                String medium = campaignParams.getString("medium");
                                // A missing medium, "(not set)" or "organic", in any letter case,
                                // counts as unpaid. Any other medium, e.g. "cpc", counts as paid.
                                if (medium == null || "(not set)".equalsIgnoreCase(medium) || "organic".equalsIgnoreCase(medium)) {
                                    isPaidCampaign = false;
                                }
                                if (isPaidCampaign) {
                                    // A paid campaign needs a click time. Without one, break
                                    // leaves the block, so nothing is logged or persisted.
                                    long clickTimestamp = response.getLong("referrer_click_timestamp_seconds", 0) * 1000;
                                    if (clickTimestamp == 0) {
                                        appHost.runtime.getLogger().error.log("Install Referrer is missing click timestamp for ad campaign");
                                        break logCampaign;
                                    } else {
                                        campaignParams.putLong("click_timestamp", clickTimestamp);
                                    }
                                }
                                // The persisted install-begin time stops duplicates: the same
                                // timestamp logs once. It is saved before the event is sent.
                                if (installBegin == appHost.runtime.getPersistedConfig().installReferrerTimestamp.get()) {
                                    appHost.runtime.getLogger().verbose.log("Campaign has already been logged");
                                } else {
                                    appHost.runtime.getPersistedConfig().installReferrerTimestamp.set(installBegin);
                                    appHost.runtime.getLogger().verbose.logWithValue("Logging Install Referrer campaign from sdk with ", "referrer API");
                                    campaignParams.putString("_cis", "referrer API");
                                    appHost.runtime.getEventTracker().logEvent("auto", "_cmp", campaignParams);
                                }
                            }
                        }
                    }
                }
            }
            // Reached after null responses and rejected campaigns too, so a supplied connection is
            // released on those paths.
            if (serviceConnection != null) {
                ServiceConnections.getInstance().unbindService(appHost.runtime.context, serviceConnection);
            }
        } else {
            AtomicReference atomicReference = (AtomicReference) this.payload;
            // The result is set under the reference's monitor, which the notify in finally
            // requires, so a waiter wakes only after the work ends.
            synchronized (atomicReference) {
                try {
                    zzaj appService = ((MeasurementImpl) this.owner).appService;
                    // Without an app service the reference is left unchanged and only an error is
                    // logged.
                    if (appService == null) {
                        ((MeasurementImpl) this.owner).getLogger().error.log("Failed to get app instance id");
                    } else {
                        ((AtomicReference) this.payload).set(appService.M6((zzk) this.extra));
                        // A null id is still placed in the reference but is not cached or stored.
                        String appInstanceId = (String) ((AtomicReference) this.payload).get();
                        if (appInstanceId != null) {
                            ((MeasurementImpl) this.owner).getAnalytics().cachedAppInstanceId.set(appInstanceId);
                            ((MeasurementImpl) this.owner).getStoredValues().appInstanceId.store(appInstanceId);
                        }
                        ((MeasurementImpl) this.owner).recordServiceActivity();
                    }
                } catch (RemoteException e2) {
                    ((MeasurementImpl) this.owner).getLogger().error.logWithValue("Failed to get app instance id", e2);
                } finally {
                    // Also runs after a RemoteException or a missing service, so a waiting thread
                    // is not left blocked.
                    atomicReference.notify();
                }
            }
        }
    }

    /**
     * Arguments are stored as given. Their types are checked only when run casts them for the
     * chosen mode.
     */
    public ServiceTask(Object owner, Object payload, Object extra, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.payload = payload;
        this.extra = extra;
    }
}
