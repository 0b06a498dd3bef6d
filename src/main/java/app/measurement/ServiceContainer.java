/*
 * Groups getters for a clock, config, preferences, logger and Android Context behind one
 * interface.
 */
package app.measurement;

import android.content.Context;

public interface ServiceContainer {
    com.helpshift.util.a0_2 getClock();
    AppConfig getConfig();
    prefs.Preferences getPreferences();
    EventLogger getLogger();
    Context getContext();
}
