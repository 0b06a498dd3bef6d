package eventmodels;

import java.util.Map;

/**
 * One analytics event: its type code, optional data and the time it happened, in seconds with
 * three decimals.
 */
public final class AnalyticsEvent implements java.io.Serializable {
    public final int type;
    public final Map data;
    public final String timestamp;

    public AnalyticsEvent(int type, Map data, String timestamp) {
        this.type = type;
        this.data = data;
        this.timestamp = timestamp;
    }
}
