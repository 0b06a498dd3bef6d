package app.logextras;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A named value added to a log record: value() in the formatted line, toJson() in the stored one.
 */
public final class LogExtra {
    public final String name;
    public final Object data;

    public LogExtra(String name, Object data) {
        this.name = name;
        this.data = data;
    }

    public String value() {
        return name + ":" + data;
    }

    public Object toJson() {
        try {
            return new JSONObject().put(name, String.valueOf(data));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
