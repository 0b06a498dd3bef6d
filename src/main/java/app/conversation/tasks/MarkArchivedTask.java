/*
 * Task that asks the archive request to mark a conversation archived. It records the outcome on a
 * ConversationState, which it saves and also passes to saveMessage.
 */
package app.conversation.tasks;

import com.helpshift.common.exception.RootAPIException;

import app.chat.model.ArchiveRequest;
import app.chat.model.ConversationState;
import app.conversation.ConversationModel;
import app.conversation.status.ConversationStatus;
import app.errors.ErrorCode;
import app.task.Task;
import app.storage.ComponentProvider;
import app.storage.SupportComponent;

public final class MarkArchivedTask extends Task {
    public final ArchiveRequest store;
    public final ConversationState dataAccess;
    public final ConversationModel conversation;
    public final MessageDelivery ctx;

    public MarkArchivedTask(MessageDelivery ctx, ArchiveRequest store,
                            ConversationModel conversation, ConversationState access) {
        this.ctx = ctx;
        this.store = store;
        this.conversation = conversation;
        this.dataAccess = access;
    }

    @Override
    public final void run() {
        try {
            store.markArchived(ctx.store, conversation);

            ConversationState access = dataAccess;
            ComponentProvider provider = ctx.provider;

            // On success, clears the failure flag and marks the archive as pending before saving.
            access.hasFailed = false;
            access.isArchivePending = true;
            access.save();

            ((SupportComponent)provider).getAppInfo().saveMessage(access);
        } catch (RootAPIException e) {
            // A CONVERSATION_ARCHIVED error counts as success: the status becomes ARCHIVED and the
            // exception is not rethrown. Any other RootAPIException sets hasFailed, saves and
            // propagates. Other exception types leave the state untouched.
            if (e.i == ErrorCode.CONVERSATION_ARCHIVED) {
                ctx.setStatus(conversation, ConversationStatus.ARCHIVED);
            } else {
                ConversationState access = dataAccess;
                access.hasFailed = true;
                access.save();
                throw e;
            }
        }
    }
}
