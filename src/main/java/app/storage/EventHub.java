package app.storage;

import eventmodels.AnalyticsEvent;
import platform.EventSerializer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Writes analytics events as a JSON array of objects {"t": type, "ts": timestamp, "d": data}, and other lists as
 * JSON arrays (jsonifyList).
 */
public final class EventHub implements EventSerializer {
    @Override
    public String serialize(List events) {
        JSONArray array = new JSONArray();
        try {
            for (Object item : events) {
                AnalyticsEvent event = (AnalyticsEvent) item;
                JSONObject json = new JSONObject();
                json.put("t", event.type);
                json.put("ts", event.timestamp);
                if (event.data != null) {
                    json.put("d", new JSONObject(event.data));
                }
                array.put(json);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("Unserializable analytics event", e);
        }
        return array.toString();
    }

    public String jsonifyList(List values) {
        return new JSONArray(values).toString();
    }
}
