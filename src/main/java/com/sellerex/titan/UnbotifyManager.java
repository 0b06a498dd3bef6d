/*
 * Gates calls into the Adjust SDK behind two static flags. The constructor records the GameApp
 * from which enable later reads the app token and UNBOTIFY_LABEL, so the constructor must run
 * first. enable either configures and starts the SDK once or marks the manager disabled. Every
 * other forwarding method returns silently until enable has run, and always after it was called
 * with false.
 */
package com.sellerex.titan;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;

public class UnbotifyManager {

    public static UnbotifyManager instance;
    public static GameApp gameApp;

    public static boolean disabled = false;
    public static boolean initialized = false;

    /**
     * Each construction replaces the static instance and gameApp fields.
     */
    public UnbotifyManager(GameApp activity) {
        instance = this;
        gameApp = activity;
    }

    public static void setAppToken(String appToken) {

    }

    public static void enable(boolean enabled, int uuid, boolean production) {

        // Only the first call has any effect. initialized is set in both branches, so disabling is
        // permanent.
        if (initialized)
            return;

        
        if (enabled) {
            String appToken = (String) gameApp.getBuildConfigFromGame("ADJUST_APP_TOKEN");
            Integer unbotifyLabel = (Integer) gameApp.getBuildConfigFromGame("UNBOTIFY_LABEL");

            // The environment is sandbox by default. A production build also suppresses SDK
            // logging, while other builds log at INFO.
            String environment = AdjustConfig.ENVIRONMENT_SANDBOX;
            if (production) {
                environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
            }

            AdjustConfig config = new AdjustConfig(gameApp, appToken, environment);

            if (production) {
                // Change the log level.
                config.setLogLevel(LogLevel.SUPRESS);
            } else {
                config.setLogLevel(LogLevel.INFO);
            }

            config.setUnbotifyLabel(unbotifyLabel);
            // Observation packages from the SDK go to an ObservationPackageSender.
            config.setOnObservationPackageListener(new ObservationPackageSender());

            Adjust.setEnabled(false);

            Adjust.onCreate(config);
        } else {
            disabled = true;
        }

        initialized = true;
    }

    public static void onCustomEvent(int eventID) {
        if (!initialized || disabled) {
            return;
        }

        Adjust.sendUnbotifyCustomEvent(eventID);
    }

    public static void onPause() {
        if (!initialized || disabled) {
            return;
        }
        Adjust.onPause();
    }

    public static void onResume() {
        if (!initialized || disabled) {
            return;
        }
        Adjust.onResume();
    }

    public static void startContext(String context) {
        if (!initialized || disabled) {
            return;
        }
        Adjust.startContext(context);
    }

    public static void endContext() {
        if (!initialized || disabled) {
            return;
        }
        Adjust.endContext();
    }

    public static void setKeyValue(String key, String value) {
        if (!initialized || disabled) {
            return;
        }
        // The key PlayerId is sent as the correlation ID; every other key becomes a named
        // parameter.
        if (key.equals("PlayerId")) {
            Adjust.setUnbotifyCorrelationId(value);
        } else {
            Adjust.setUnbotifyParameter(key, value);
        }
    }

    /**
     * Implemented in native code.
     */
    public static native void sendReports(byte[] data);
    public static native void sendPackage(byte[] data);
}
