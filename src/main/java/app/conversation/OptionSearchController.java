package app.conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

import app.chat.model.SelectableOptionsMessage;
import app.chat.presenter.ChatPresenter;
import options.SelectableOptionsData.SelectableOption;

/**
 * Filters the options of an options message by what the player types: options that start with the first word
 * typed (prefix), then those with a word starting with each typed word (word), then those containing each typed word
 * (substring); each listed option carries where the typed words stand in it (start, length), to be highlighted.
 */
public class OptionSearchController {
    public static final Object LOCK = new Object();
    public final OptionSearchListener listener;
    public final SelectableOptionsMessage optionsMessage;
    public final ChatController.TaskQueue taskQueue;
    /** Runs the screen-side tasks (on the main thread). */
    public final Executor executor;

    public OptionSearchController(ChatController listener, SelectableOptionsMessage optionsMessage) {
        this.listener = listener;
        this.optionsMessage = optionsMessage;
        this.taskQueue = listener.taskQueue;
        this.executor = taskQueue::post;
    }

    /** All options, unfiltered. */
    public List<ListItem> currentTags() {
        List<ListItem> items = new ArrayList<>();
        for (SelectableOption option : optionsMessage.optionsData.options) {
            items.add(new ListItem(option, new ArrayList<>()));
        }
        return items;
    }

    /** No search typed: the list above the input closes, as the message's pills show all its options. */
    public void publish(List<ListItem> items) {
        showListItems(null);
    }

    /**
     * The option with the places of the tags in its text: each as (start, length).
     */
    public ListItem createListItem(SelectableOption option, List tags) {
        List<Dimensions> spans = new ArrayList<>();
        String text = option.text.toLowerCase(Locale.ROOT);
        for (Object tag : tags) {
            String word = tag.toString();
            int start = text.indexOf(word);
            while (start >= 0 && !word.isEmpty()) {
                spans.add(new Dimensions(start, word.length()));
                start = text.indexOf(word, start + word.length());
            }
        }
        return new ListItem(option, spans);
    }

    public void showListItems(List<ListItem> items) {
        executor.execute(() -> {
            ChatPresenter presenter = (ChatPresenter) ((ChatController) listener).callback;
            if (presenter != null) {
                presenter.showOptions(items);
            }
        });
    }

    public interface Matcher {
        List<SelectableOption> findMatches(List<SelectableOption> options, List tags);
    }

    public abstract class BaseMatcher implements Matcher {
        abstract boolean matches(String text, List<String> tags);

        @Override
        @SuppressWarnings("unchecked")
        public List<SelectableOption> findMatches(List<SelectableOption> options, List tags) {
            List<SelectableOption> found = new ArrayList<>();
            if (tags.isEmpty()) {
                return found;
            }
            for (SelectableOption option : options) {
                if (matches(option.text.toLowerCase(Locale.ROOT), (List<String>) tags)) {
                    found.add(option);
                }
            }
            return found;
        }
    }

    public final class PrefixMatcher extends BaseMatcher {
        @Override
        boolean matches(String text, List<String> tags) {
            return text.startsWith(tags.get(0));
        }
    }

    public final class WordMatcher extends BaseMatcher {
        @Override
        boolean matches(String text, List<String> tags) {
            String[] words = text.split("\\W+");
            for (String tag : tags) {
                boolean found = false;
                for (String word : words) {
                    found |= word.startsWith(tag);
                }
                if (!found) {
                    return false;
                }
            }
            return true;
        }
    }

    public final class SubstringMatcher extends BaseMatcher {
        @Override
        boolean matches(String text, List<String> tags) {
            for (String tag : tags) {
                if (!text.contains(tag)) {
                    return false;
                }
            }
            return true;
        }
    }
}
