package configs;

import java.util.HashMap;
import java.util.Map;

/**
 * The support part's configuration: the behaviour options saved by saveConfig, read as flags, and
 * a key-value store for the other values (the host's options, timestamps, intervals).
 */
public final class AvatarTagFactory {
    public final Store store = new Store();
    private final HashMap<String, Object> config = new HashMap<>();

    public synchronized void saveConfig(Map<String, Object> values) {
        config.putAll(values);
    }

    /**
     * False unless the option was saved as true.
     */
    public synchronized boolean getFlag(String key) {
        return Boolean.TRUE.equals(config.get(key));
    }

    /**
     * The option saved as text, or null.
     */
    public synchronized String getString(String key) {
        Object value = config.get(key);
        return value instanceof String ? (String) value : null;
    }

    /**
     * Whether the review prompt may show again; the prompt sets it once the player answered.
     */
    public synchronized void r(boolean reviewDisabled) {
        config.put("disableReview", reviewDisabled);
    }

    public static final class Store {
        private final HashMap<String, Object> values = new HashMap<>();

        public synchronized void setValues(Map<String, Object> map) {
            values.putAll(map);
        }

        public synchronized void putLong(String key, long value) {
            values.put(key, value);
        }

        /**
         * The fallback when the key is missing or holds no Long.
         */
        public synchronized Long getLong(String key, Long fallback) {
            Object value = values.get(key);
            return value instanceof Long ? (Long) value : fallback;
        }

        public synchronized Boolean getBoolean(String key, Boolean fallback) {
            Object value = values.get(key);
            return value instanceof Boolean ? (Boolean) value : fallback;
        }
    }
}
