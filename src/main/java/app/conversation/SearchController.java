package app.conversation;

import app.chat.model.SelectableOptionsMessage;

/**
 * The option search of the conversation screen's input (see OptionSearchController).
 */
public final class SearchController extends OptionSearchController {
    public SearchController(ChatController listener, SelectableOptionsMessage optionsMessage) {
        super(listener, optionsMessage);
    }
}
