package app.answer;

/**
 * What a user has written so far in the new-conversation form and not sent (content), by the user's local id.
 */
public final class AnswerData {
    public final Long userLocalId;
    public final String content;

    public AnswerData(Long userLocalId, String content) {
        this.userLocalId = userLocalId;
        this.content = content;
    }
}
