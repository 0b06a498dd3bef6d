package com.google.android.gms.ads;

import android.util.Log;

/**
 * Stand-in for an obfuscated internal of Google Mobile Ads (its logger): only the call that
 * app.config.BannerSignalsTask makes, a warning with its exception.
 */
public final class a_2 {
    public static void i(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
