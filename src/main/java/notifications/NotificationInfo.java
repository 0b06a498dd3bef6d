package notifications;

/**
 * The notification state of one FAQ or conversation: its url, message count and publish state.
 */
public final class NotificationInfo {
    public final String url;
    public final long messageCount;
    public final int publishState;

    public NotificationInfo(String url, long messageCount, int publishState) {
        this.url = url;
        this.messageCount = messageCount;
        this.publishState = publishState;
    }
}
