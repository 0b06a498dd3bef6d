/*
 * Stand-in for the attribution SDK's configuration (not served here, see LogLevel): the members that
 * com.sellerex.titan.UnbotifyManager sets.
 */
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public static final String ENVIRONMENT_SANDBOX = "sandbox";
    public static final String ENVIRONMENT_PRODUCTION = "production";

    final Context context;
    final String appToken;
    final String environment;
    LogLevel logLevel = LogLevel.INFO;
    Integer unbotifyLabel;
    OnObservationPackageListener observationPackageListener;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.context = context;
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setUnbotifyLabel(Integer label) {
        this.unbotifyLabel = label;
    }

    public void setOnObservationPackageListener(OnObservationPackageListener listener) {
        this.observationPackageListener = listener;
    }
}
