package com.google.android.gms.internal.ads;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * Stand-in for an obfuscated internal of Google Mobile Ads (the remote ad manager): only the call
 * that app.config.BannerSignalsTask makes, which returns the ad's metadata.
 */
public interface zzwu {
    Bundle x() throws RemoteException;
}
