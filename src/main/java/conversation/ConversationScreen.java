package conversation;

import androidx.fragment.app.Fragment;

import app.chat.ui.MessageActionHandler;
import app.conversation.ChatController;

/**
 * A screen of one conversation, whose controller (presenter) takes what the rows ask for.
 */
public abstract class ConversationScreen extends support.SupportFragment implements MessageActionHandler {
    public ChatController presenter;
}
