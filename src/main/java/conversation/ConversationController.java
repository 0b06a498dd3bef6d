package conversation;

import com.helpshift.util.f0_2;

import conversations.ConversationModel;
import tracking.EventTracker;

/**
 * The active user's conversation state: the open conversation, the name and email the user gave,
 * and how many of its messages are unread.
 */
public class ConversationController {
    public final EventTracker eventTracker = new EventTracker();
    public ConversationModel activeConversation;
    public String userName;
    public String userEmail;
    public int notificationCount;

    public final ConversationModel getActiveConversation() {
        return activeConversation;
    }

    public final void setUserName(String name) {
        userName = name;
    }

    public final void setUserEmail(String email) {
        userEmail = email;
    }

    /**
     * The unread count, and true: it is the count kept here, not one fetched from the server.
     */
    public final f0_2<Integer, Boolean> fetchNotificationCount() {
        return new f0_2<>(notificationCount, true);
    }
}
