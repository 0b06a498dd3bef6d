package conversations;

/**
 * One support conversation.
 */
public class ConversationModel {
}
