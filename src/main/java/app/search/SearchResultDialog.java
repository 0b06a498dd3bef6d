package app.search;

/**
 * The FAQ screens that open from the conversation (a suggested question) report to a listener that names where they
 * came from: the screen, the message and the question's publish id.
 */
public final class SearchResultDialog {
    private SearchResultDialog() {
    }

    /** Marks whoever opened a FAQ screen from a message; the screen keeps it while it shows the question. */
    public interface Listener {
    }
}
