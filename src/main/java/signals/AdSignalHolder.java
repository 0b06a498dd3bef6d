package signals;

import com.google.android.gms.internal.ads.zzwu;

/**
 * An ad's manager: the remote delegate that holds the ad's metadata, null until one is bound.
 */
public final class AdSignalHolder {
    public zzwu delegate;
}
