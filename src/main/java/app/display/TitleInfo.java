package app.display;

/**
 * A conversation's title as the conversation list shows it: the conversation's own title (fallbackTitle) and the
 * title of the message that stands for it (title).
 */
public final class TitleInfo {
    public final String fallbackTitle;
    public final String title;

    public TitleInfo(String fallbackTitle, String title) {
        this.fallbackTitle = fallbackTitle;
        this.title = title;
    }
}
