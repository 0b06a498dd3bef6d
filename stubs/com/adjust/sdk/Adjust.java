/*
 * Stand-in for the attribution SDK's entry point (not served here, see LogLevel), with the members that
 * com.sellerex.titan.UnbotifyManager calls. Attribution (setEnabled) sends nothing here. The observation part
 * collects custom events, key values and the current context into a package; when the context ends or the
 * game pauses, the package goes to the configured listener and a new one starts.
 */
package com.adjust.sdk;

public final class Adjust {
    private static AdjustConfig config;
    private static boolean enabled = true;
    private static ObservationPackage current;

    private Adjust() {
    }

    public static synchronized void setEnabled(boolean enabled) {
        Adjust.enabled = enabled;
    }

    public static synchronized void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        current = newPackage(null);
    }

    public static synchronized void sendUnbotifyCustomEvent(int eventId) {
        record("custom", eventId);
    }

    public static synchronized void onResume() {
        record("resume", 0);
    }

    public static synchronized void onPause() {
        record("pause", 0);
        flush(null);
    }

    public static synchronized void startContext(String context) {
        flush(context);
    }

    public static synchronized void endContext() {
        flush(null);
    }

    public static synchronized void setUnbotifyCorrelationId(String correlationId) {
        if (current != null) {
            current.correlationId = correlationId;
        }
    }

    public static synchronized void setUnbotifyParameter(String key, String value) {
        if (current != null) {
            current.parameters.put(key, value);
        }
    }

    private static void record(String type, int id) {
        if (current != null) {
            current.events.add(new ObservationPackage.Event(type, id, System.currentTimeMillis()));
        }
    }

    /** Hands a package with events to the listener and starts the next one in the given context. */
    private static void flush(String nextContext) {
        if (current == null) {
            return;
        }
        ObservationPackage done = current;
        current = newPackage(nextContext);
        current.correlationId = done.correlationId;
        current.parameters.putAll(done.parameters);
        if (!done.events.isEmpty() && config.observationPackageListener != null) {
            config.observationPackageListener.sendPackage(done);
        }
    }

    private static ObservationPackage newPackage(String context) {
        ObservationPackage observationPackage = new ObservationPackage();
        observationPackage.appToken = config.appToken;
        observationPackage.environment = config.environment;
        observationPackage.label = config.unbotifyLabel;
        observationPackage.context = context;
        return observationPackage;
    }
}
