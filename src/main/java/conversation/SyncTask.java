/*
 * Task that merges the conversations stored for the controller's session into its conversation
 * manager. Each one returned by the DAO is stamped with the session's localId and then updated in
 * place, or added if the update returns false.
 */
package conversation;

import app.threading.Task;

import java.util.List;

import conversations.ConversationModel;

public final class SyncTask extends Task {
    public final ConversationController controller;

    @Override
    public final void run() {
        List<ConversationModel> retrievedConversations =
                (List<ConversationModel>) (List) controller.conversationDao.getConversations(controller.session.localId).value;
        // An empty result leaves the manager untouched.
        for(ConversationModel retrievedConversation : retrievedConversations) {
            // The owner id is set before updateConversation, so both the update and a later add
            // see the conversation as belonging to this session.
            retrievedConversation.userLocalId = controller.session.localId;
            boolean updated = controller.conversationManager.updateConversation(retrievedConversation);
            // Add the conversation if it was not updated.
            if(!updated) {
                controller.conversationManager.addConversation(retrievedConversation);
            }
        }
    }

    public SyncTask(ConversationController controller) {
        this.controller = controller;
    }
}
