package app.data;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The support configuration as the server sent it: each option by name (booleans, numbers and texts as given).
 */
public final class ConfigData {
    public final HashMap<String, Object> values = new HashMap<>();

    public ConfigData(JSONObject json) {
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            values.put(key, json.opt(key));
        }
    }
}
