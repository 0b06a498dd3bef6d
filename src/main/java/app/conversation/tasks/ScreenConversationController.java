package app.conversation.tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.conversation.ChatController;
import app.conversation.ChatListener;
import app.conversation.ConversationModel;
import app.conversation.status.ConversationStatus;
import app.conversation.util.StatusUtils;
import app.display.TitleInfo;
import app.session.SessionContext;
import app.storage.ComponentProvider;
import app.storage.ConversationStore;
import domain.TaskExecutor;
import results.DbResult;

/**
 * The status controller of the conversation on the screen (ChatController): it polls the user's conversations from
 * the server (through the user's conversation controller, which stores them) and hands the on-screen conversation's
 * status, when it changed, to changeStatus.
 */
public final class ScreenConversationController extends ConversationController {
    /** How often the conversation on screen is polled, in milliseconds. */
    public static final long POLL_INTERVAL = 3000L;
    public final conversation.ConversationController user;
    public final ConversationModel current;
    public List<ConversationModel> conversations = Collections.emptyList();

    public ScreenConversationController(ComponentProvider provider, TaskExecutor taskExecutor, SessionContext config,
                                        ConversationStore store, MessageDelivery callbacks,
                                        conversation.ConversationController user, ConversationModel current) {
        super(provider, taskExecutor, config, store, callbacks);
        this.user = user;
        this.current = current;
        this.poller = new Poller(POLL_INTERVAL);
        callbacks.host = this;
    }

    @Override
    public boolean isLoading() {
        return loading.get();
    }

    /** Attaches the screen's controller: it acts on this controller's statuses and polls through it. */
    @Override
    public void setListener(ChatListener listener) {
        this.listener = listener;
        ChatController controller = (ChatController) listener;
        controller.conversationSource = this;
        controller.provider = session;
        controller.messageDelivery = callbacks;
        controller.scheduler = poller;
        controller.settings = viewState;
        controller.inputConfig.keepInputOpen = viewState.getFlag("keepInputOpen");
        controller.isActive = true;
    }

    @Override
    public TitleInfo getTitleInfo() {
        return buildTitle(current);
    }

    /** The number of the user's conversations still open. */
    @Override
    public int getInboxCount() {
        int count = 0;
        for (ConversationModel conversation : getConversations()) {
            if (conversation.isActive()) {
                count++;
            }
        }
        return count;
    }

    /** Polls now (the first poll of a registration runs at once). */
    @Override
    public void refresh() {
        loading.set(true);
        if (listener != null) {
            ((ChatController) listener).loadingState.setInProgress(true);
        }
        poller.stop();
        registerPoller();
    }

    @Override
    public void onStop() {
        poller.stop();
    }

    /** The conversation on screen as the server has it now: its status, when it changed, reaches the screen. */
    @Override
    public void onConversationChanged(ConversationModel conversation) {
        current.isArchived = conversation.isArchived;
        ConversationStatus status = conversation.status;
        if (status != current.status) {
            changeStatus(status);
            current.status = status;
        }
    }

    @Override
    public void onConversationsLoaded(List<ConversationModel> loaded) {
        conversations = loaded;
        if (listener != null) {
            ((ChatController) listener).loadingState.setInProgress(false);
        }
        for (ConversationModel conversation : loaded) {
            if (isCurrentConversation(conversation)) {
                onConversationChanged(conversation);
            }
        }
    }

    @Override
    public ConversationModel getCurrentConversation() {
        return current;
    }

    @Override
    public List<ConversationModel> getConversations() {
        return conversations;
    }

    /**
     * The user's conversations fetched from the server and stored (on the poll's thread), each with the status that
     * its stored state names.
     */
    @Override
    public List<ConversationModel> fetchConversations() {
        user.refresh();
        DbResult<List<conversations.ConversationModel>> stored = store.getConversations(settings.localId);
        List<ConversationModel> fetched = new ArrayList<>();
        if (stored.value != null) {
            for (conversations.ConversationModel conversation : stored.value) {
                ConversationModel model = new ConversationModel(conversation);
                model.status = StatusUtils.fromState(conversation.state);
                fetched.add(model);
            }
        }
        return fetched;
    }
}
