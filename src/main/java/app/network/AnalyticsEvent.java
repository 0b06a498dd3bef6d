package app.network;

/**
 * The analytics event id that an older install gave a player (id: the player's identifier, data:
 * the event id).
 */
public final class AnalyticsEvent {
    public final String id;
    public final String data;

    public AnalyticsEvent(String id, String data) {
        this.id = id;
        this.data = data;
    }
}
