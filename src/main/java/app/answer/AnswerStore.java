package app.answer;

import app.core.RetryWrapper;

/**
 * Keeps each user's unsent new-conversation text in the support part's key-value store, so the form shows it again.
 */
public final class AnswerStore {
    private final RetryWrapper keyValueStore;

    public AnswerStore(RetryWrapper keyValueStore) {
        this.keyValueStore = keyValueStore;
    }

    public void save(AnswerData answer) {
        keyValueStore.putString("new_conversation_text_" + answer.userLocalId, answer.content);
    }

    /**
     * The user's saved text, or null.
     */
    public String read(Long userLocalId) {
        return keyValueStore.getString("new_conversation_text_" + userLocalId);
    }
}
