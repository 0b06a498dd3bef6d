/*
 * Forwards an ad signal bundle from a banner adapter to its listener. signalAd runs only when the
 * adapter has both objects returned by zzb and zza. It reads a Bundle from the delegate of zzb's
 * signal holder, or keeps an empty one, and passes it to K0 on the AdHandler's listener. This must
 * happen on the main thread.
 */
package app.config;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.internal.ads.zzaua;
import com.google.android.gms.internal.ads.zzwu;
import com.google.android.gms.common.internal.Preconditions;

import ads.AdHandler;

import signals.AdSignalHolder;

import tasks.BannerTask;

public final class BannerSignalsTask extends BannerTask {
    public final AbstractAdViewAdapter adapter;

    public BannerSignalsTask(AbstractAdViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override // tasks.BannerTask
    public final void signalAd() {
        if (AbstractAdViewAdapter.zzb(this.adapter) != null && AbstractAdViewAdapter.zza(this.adapter) != null) {
            AdSignalHolder adSignalHolder = AbstractAdViewAdapter.zzb(this.adapter).a;
            Bundle bundle = new Bundle();
            // A missing delegate or a failed remote call leaves the empty bundle, so the listener
            // is still called.
            try {
                zzwu delegate = adSignalHolder.delegate;
                if (delegate != null) {
                    bundle = delegate.x();
                }
            } catch (RemoteException e) {
                com.google.android.gms.ads.a_2.i("#007 Could not call remote method.", e);
            }
            AdHandler adHandler = (AdHandler) AbstractAdViewAdapter.zza(this.adapter);
            adHandler.getClass();
            // Throws if called off the main UI thread, before any call reaches the listener.
            Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
            try {
                ((zzaua) adHandler.listener).K0(bundle);
            } catch (RemoteException e2) {
                com.google.android.gms.ads.a_2.i("#007 Could not call remote method.", e2);
            }
        }
    }
}
