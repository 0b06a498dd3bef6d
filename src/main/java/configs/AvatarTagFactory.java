package configs;

import java.util.HashMap;
import java.util.Map;

/**
 * The support part's configuration: the behaviour options saved by saveConfig, read as flags, and
 * a key-value store for the other values (the host's options, timestamps, intervals).
 */
public final class AvatarTagFactory {
    public final Store store = new Store();
    public final Store config = store;
    private final HashMap<String, String> conversationTags = new HashMap<>();
    private final HashMap<String, Object> options = new HashMap<>();

    public synchronized void saveConfig(Map<String, Object> values) {
        options.putAll(values);
    }

    /**
     * False unless the option was saved as true.
     */
    public synchronized boolean getFlag(String key) {
        return Boolean.TRUE.equals(options.get(key));
    }

    public boolean isEnabled(String key) {
        return getFlag(key);
    }

    /** The conversation on screen follows the server (is polled) unless the host turned that off. */
    public boolean isEnabled() {
        return !getFlag("disableConversationPolling");
    }

    public boolean isResolutionQuestionEnabled() {
        return getFlag("showConversationResolutionQuestion");
    }

    /**
     * The option saved as text, or null.
     */
    public synchronized String getString(String key) {
        Object value = options.get(key);
        return value instanceof String ? (String) value : null;
    }

    /**
     * Whether the review prompt may show again; the prompt sets it once the player answered.
     */
    public synchronized void r(boolean reviewDisabled) {
        options.put("disableReview", reviewDisabled);
    }

    /**
     * The tags that an avatar view carries while it shows an author's cached image (localAvatarTag) or the default
     * image of an author type.
     */
    public String localAvatarTag(String authorLocalId) {
        return "avatar_local_" + authorLocalId;
    }

    /**
     * The tag of the avatars last fetched for a conversation, null before any.
     */
    public synchronized String resolveTag(String conversationId) {
        return conversationTags.get(conversationId);
    }

    public synchronized void rememberTag(String conversationId, String tag) {
        conversationTags.put(conversationId, tag);
    }

    public String supportTag() {
        return "avatar_support";
    }

    public String botTag() {
        return "avatar_bot";
    }

    public String agentTag() {
        return "avatar_agent";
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
