package app.chat.model;

/**
 * The conversation that a message belongs to, as its rows need it: its server id, the tag under which its
 * avatars are cached, and the screen's settings (state).
 */
public final class ConversationInfo {
    public final String conversationId;
    public final ConversationState state;
    public String avatarTag;

    public ConversationInfo(String conversationId, ConversationState state) {
        this.conversationId = conversationId;
        this.state = state;
    }
}
