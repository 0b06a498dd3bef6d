package com.google.ads.mediation;

import signals.AdSignalHolder;

/**
 * Stand-in for the Google Mobile Ads mediation adapter (play-services-ads), whose ad service is
 * not rebuilt here: only the two internal accessors that app.config.BannerSignalsTask calls, for
 * the adapter's interstitial ad and its listener. Nothing sets them, so both return null.
 */
public abstract class AbstractAdViewAdapter {
    /** The adapter's interstitial ad; a holds its ad manager. */
    public static final class InterstitialAd {
        public AdSignalHolder a;
    }

    private InterstitialAd interstitialAd;
    private Object interstitialListener;

    public static Object zza(AbstractAdViewAdapter adapter) {
        return adapter.interstitialListener;
    }

    public static InterstitialAd zzb(AbstractAdViewAdapter adapter) {
        return adapter.interstitialAd;
    }
}
