package app.conversation;

/**
 * Shown the results of an option search: the conversation's controller, whose screen (callback) lists them.
 */
public interface OptionSearchListener {
}
