package common;

/**
 * What a push said about one conversation: how many notifications and the last title.
 */
public final class NotificationSummary {
    public final int count;
    public final String title;

    public NotificationSummary(int count, String title) {
        this.count = count;
        this.title = title;
    }
}
