package options;

/**
 * Conversation options that the host sets; null (or 0 for enableContactUs) leaves an option unset.
 */
public final class ConversationConfig {
    public String conversationPrefillText;
    public String initialUserMessageToAutoSendInPreissue;
    public Boolean fullPrivacy;
    public Boolean hideNameAndEmail;
    public Boolean requireEmail;
    public Boolean showSearchOnNewConversation;
    public Boolean gotoConversationAfterContactUs;
    public Boolean showConversationResolutionQuestion;
    public Boolean showConversationInfoScreen;
    public Boolean enableTypingIndicator;
    public int enableContactUs;
    public Boolean enableDefaultConversationalFiling;
}
