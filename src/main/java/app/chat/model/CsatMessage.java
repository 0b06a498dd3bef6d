package app.chat.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The player's satisfaction rating of a resolved conversation (1 to 5 stars, with an optional comment as body),
 * sent like a text message of type "csat" with its rating.
 */
public final class CsatMessage extends TextMessageDM {
    public final float rating;

    public CsatMessage(String body, long timestamp, float rating) {
        super(body, null, timestamp, null);
        this.rating = rating;
        this.type = getMessageType();
        this.meta = "{\"rating\":" + (int) rating + "}";
    }

    public CsatMessage(CsatMessage other) {
        super(other);
        this.rating = other.rating;
    }

    @Override
    public TextMessageDM copyMessage() {
        return new CsatMessage(this);
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("rating", String.valueOf((int) rating));
        return params;
    }

    @Override
    public String getMessageType() {
        return "csat";
    }
}
