/*
 * Turns each edit of the input text into search work. Empty text republishes the current tags and
 * hides the search bar, while other text shows the bar and then either republishes tags or queues
 * a topic load for its words. Nothing happens when the chat controller has no search controller.
 */
package app.chat.presenter;

import java.util.ArrayList;

import app.bind.StringUtils;
import app.conversation.SearchController;
import app.conversation.HideSearchBarTask;
import app.conversation.ShowSearchBarTask;
import app.conversation.LoadTopicsTask;

public final class SearchTextWatcher extends EmptyTextWatcher {
    public final ChatInputController host;

    public SearchTextWatcher(ChatInputController host) {
        this.host = host;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s != null) {
            ChatInputController inputController = host;
            ChatView view = inputController.chatView;
            String text = s.toString();
            SearchController search = ((ChatScreen) view).chatController.search;
            if (search != null) {
                if (StringUtils.isEmpty(text)) {
                    search.publish(search.currentTags());
                    hideSearchBar(search);
                } else {
                    showSearchBar(search);
                    String trimmed = text.trim();
                    // Queries shorter than two characters after trimming fall back to the current
                    // tags.
                    if (trimmed.length() < 2) {
                        search.publish(search.currentTags());
                    } else {
                        // split the query into words of at least two characters
                        String[] tokens = trimmed.split("\\b");

                        ArrayList cleaned = new ArrayList();

                        for (String tok : tokens) {
                            String t = tok.trim().toLowerCase();
                            if (t.length() >= 2) {
                                cleaned.add(t);
                            }
                        }

                        // Example: "a b" trims to three characters, passing the check above, but
                        // has no word of two letters, so tags are republished.
                        if (cleaned.size() == 0) {
                            search.publish(search.currentTags());
                        } else {
                            // The topic task is queued while holding the search controller's
                            // shared lock.
                            Object lock = SearchController.LOCK;
                            synchronized (lock) {
                                search.taskQueue.enqueue(
                                        new LoadTopicsTask(search, cleaned)
                                );
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Showing and hiding the bar use post on the task queue rather than enqueue.
     */
    private static void showSearchBar(SearchController search) {
        search.taskQueue.post(new ShowSearchBarTask(search));
    }

    private static void hideSearchBar(SearchController search) {
        search.taskQueue.post(new HideSearchBarTask(search));
    }

}
