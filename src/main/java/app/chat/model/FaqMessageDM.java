/*
 * An admin message that carries selectable options data plus a list of FAQ ids the user has read.
 * That list is cached in the component's key-value store under "read_faq_" followed by the message
 * id. init attaches the executor and component provider and, if the list is unset, loads it from
 * the store, falling back to an empty list. addReadFaq appends ids up to ten, writes the list
 * back, and always delegates to the parent. init must run before addReadFaq, because addReadFaq
 * uses both readFaqIds and componentProvider.
 */
package app.chat.model;

import options.SelectableOptionsData;
import app.conversation.tasks.MessageModel;
import domain.TaskExecutor;
import app.session.SessionContext;
import app.storage.ComponentProvider;
import app.storage.SupportComponent;

import java.util.ArrayList;
import java.util.List;

public final class FaqMessageDM extends AdminMessage {
    /**
     * Null until the copy constructor or init sets it; init treats null as meaning the list has
     * not been loaded yet.
     */
    public ArrayList<String> readFaqIds = null;

    public SelectableOptionsData conversationInfo;

    public FaqMessageDM(FaqMessageDM other) {
        super(other);
        SelectableOptionsData otherInfo = other.conversationInfo;
        conversationInfo = new SelectableOptionsData(otherInfo);
        // The id list is copied, so adding ids to the copy leaves the original's list unchanged. A
        // null list stays null so that init will load it later.
        readFaqIds = other.readFaqIds == null ? null : new ArrayList<>(other.readFaqIds);
    }

    public FaqMessageDM(String id, String localId, String conversationLocalId, long created, ActivityResultRunnable taskExecutor, List<AdminSuggestion> suggestions, String body, String inputLabel, boolean inputPlaceholder, String method, String requestType, List<SelectableOptionsData.SelectableOption> sender) {
        super(id, localId, conversationLocalId, created, taskExecutor, suggestions, body, 17);
        // The options data is built from the input arguments, and the base constructor receives
        // the constant 17.
        conversationInfo = new SelectableOptionsData(inputLabel, inputPlaceholder, method, requestType, sender, 1);
    }

    public FaqMessageDM(String messageRef, String sequence, String msg, long created, ActivityResultRunnable runnable, List<AdminSuggestion> replay, String key, String additionalMessages, boolean buttons, String collapsedMessages, String collapseMessages, List<SelectableOptionsData.SelectableOption> otherParticipants, boolean mustVote, String voted) {
        super(messageRef, sequence, msg, created, runnable, replay, key, 17);
        conversationInfo = new SelectableOptionsData(additionalMessages, buttons, collapsedMessages, collapseMessages, otherParticipants, 1);
        // Unlike the other constructor, this one also sets answered and replyText from the last
        // two arguments.
        answered = mustVote;
        replyText = voted;
    }

    @Override
    public Object copy() {
        return new FaqMessageDM(this);
    }

    @Override
    public MessageDM copyBase() {
        return new FaqMessageDM(this);
    }

    @Override
    public BaseAdminMessageDM copyMessage() {
        return new FaqMessageDM(this);
    }

    @Override
    public AdminMessage copyReplyable() {
        return new FaqMessageDM(this);
    }

    @Override
    public void update(MessageDM other) {
        super.update(other);
        if (other instanceof FaqMessageDM) {
            FaqMessageDM faqMessage = (FaqMessageDM) other;
            // The other message's options object is assigned by reference, so both messages share
            // it afterwards. When other is not a FaqMessageDM, the current options are kept.
            this.conversationInfo = faqMessage.conversationInfo;
        }
    }

    @Override
    public void init(TaskExecutor taskExecutor, ComponentProvider response) {
        this.taskExecutor = taskExecutor;
        this.componentProvider = response;
        // Skipped when the copy constructor already supplied a list, so a copy keeps its own ids
        // instead of reloading them.
        if (readFaqIds == null) {
            this.readFaqIds = new ArrayList<>();
            Object obj = ((SupportComponent) componentProvider).keyValueStore.get("read_faq_" + messageId);
            // A missing stored value, or one that is not an ArrayList, leaves the fresh empty list
            // in place.
            if (obj instanceof ArrayList) {
                this.readFaqIds = (ArrayList<String>) obj;
            }
        }
    }

    @Override
    public void addReadFaq(MessageModel convId, SessionContext sessionContext, String faqId, String source) {
        // Caps the tracked list at 10. With ten ids stored, an eleventh faqId is neither recorded
        // nor persisted, though the parent call still runs. Ids are not deduplicated, so the same
        // id can fill several slots.
        if (this.readFaqIds.size() < 10) {
            readFaqIds.add(faqId);
            ((SupportComponent) componentProvider).keyValueStore.put("read_faq_" + messageId, readFaqIds);
            super.addReadFaq(convId, sessionContext, faqId, source);
        } else {
            super.addReadFaq(convId, sessionContext, faqId, source);
        }
    }
}
