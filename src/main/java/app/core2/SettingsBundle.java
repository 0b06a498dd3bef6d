/*
 * Immutable value holder for two flags, a count and a map of extra values.
 */
package app.core2;

import java.util.Map;

public final class SettingsBundle {
    public final boolean enabled;

    public final int count;

    public final Map<String, Object> extras;

    public final boolean active;

    /**
     * The constructor takes active before extras.
     */
    public SettingsBundle(boolean enabled, int count, boolean active, Map<String, Object> extras) {
        this.enabled = enabled;
        this.count = count;
        this.extras = extras;
        this.active = active;
    }
}
