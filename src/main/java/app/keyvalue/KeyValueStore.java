package app.keyvalue;

import java.io.Serializable;
import java.util.Map;

/**
 * A store of serializable values by string key.
 */
public interface KeyValueStore {
    void remove(String key);

    boolean put(String key, Serializable value);

    void clear();

    boolean putAll(Map<String, Serializable> keyValueMap);

    Serializable get(String key);
}
