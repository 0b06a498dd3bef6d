package com.google.android.gms.internal.ads;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * Stand-in for an obfuscated internal of Google Mobile Ads (the remote mediation listener): only
 * the call that app.config.BannerSignalsTask makes, which passes on the ad's metadata.
 */
public interface zzaua {
    void K0(Bundle metadata) throws RemoteException;
}
