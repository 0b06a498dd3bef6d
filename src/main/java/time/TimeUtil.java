package time;

import app.storage.ComponentProvider;
import app.storage.SupportComponent;

/**
 * The support server's time on this device: the clock plus the offset to the server's clock that
 * the key-value store keeps (server_time_delta, 0 until one is known).
 */
public final class TimeUtil {
    private TimeUtil() {
    }

    public static long now(ComponentProvider platform) {
        Object delta = ((SupportComponent) platform).keyValueStore.get("server_time_delta");
        return System.currentTimeMillis() + (delta instanceof Long ? (Long) delta : 0L);
    }
}
