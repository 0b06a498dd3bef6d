package app.conversation;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.chat.model.ChatMessage;
import app.chat.model.SelectableOptionsMessage;
import app.chat.model.TextMessageDM;
import app.conversation.tasks.AvatarFetcher;
import app.conversation.tasks.MessageModel;
import app.observable.Flag;
import app.observable.ScrollJumpState;
import app.observable.StateEvent;
import app.observable.TextEvent;
import app.session.SessionContext;
import configs.AvatarTagFactory;
import options.SelectableOptionsData;

/**
 * The controller of one conversation on the screen: its messages (oldest first), what the screen's parts observe
 * (history loading state, jump-to-bottom, busy flag, input text), and the player's actions: send a text, retry a
 * failed send, load older history, start a new conversation. Network work runs on its task queue, one task at a time.
 */
public class ChatController implements OptionSearchListener, ChatListener {
    public final Config config;
    public final Flag busyState = new Flag();
    public final StateEvent historyLoadState = new StateEvent(1);
    public final StateEvent stateHolder = historyLoadState;
    public final ScrollJumpState scrollJumpState = new ScrollJumpState();
    public final TextEvent inputText = new TextEvent();
    public final TaskQueue taskQueue = new TaskQueue();
    public final Map<ChatMessage, Boolean> avatarRequests = Collections.synchronizedMap(new WeakHashMap<>());
    public final AvatarFetcher avatarFetcher;
    public final SessionContext session;
    public final MessageModel conversation;
    public final HistorySource history;
    public final List<ChatMessage> messages = Collections.synchronizedList(new ArrayList<>());
    public Listener listener;
    /** The rows the screen lists: the messages in order with their date rows and grouping (MessageListManager). */
    public final MessageListManager messageList;
    public app.conversation.tasks.ConversationPresenter presenter;
    /** A message of the support side is among those last placed in the list (the screen may show it arriving). */
    public boolean spinnerShown;
    private final java.util.concurrent.atomic.AtomicInteger rebuilds = new java.util.concurrent.atomic.AtomicInteger();
    /** A listing of all the messages is placing its rows (on the main thread). */
    private boolean listing;
    /** The screen's message list, which shows the option search's results. */
    public app.conversation.tasks.ConversationCallback callback;
    /** The search over the options of the last message, while it is an options message. */
    public SearchController search;
    /** Readies a message the player writes for sending (its support part, its conversation). */
    public java.util.function.Consumer<app.chat.model.MessageDM> newMessage = message -> { };
    public boolean searchOpen;
    /** The smart-intent sheet of this conversation, when its screen shows one. */
    public viewmodel.SmartIntentViewModel quaraToViewModel;
    /** Conversation states as the server sends them: 4 resolved, 5 closed without resolution; others open. */
    public static final int RESOLVED = 4;
    public static final int CLOSED = 5;
    /** The conversation is over: the footer offers a new conversation (and, once resolved, the rating). */
    public boolean ended;
    public boolean csatPending;
    /** The status and polling controller of this conversation: the server's status reaches this screen through it. */
    public app.conversation.tasks.ConversationController conversationSource;
    public app.storage.ComponentProvider provider;
    public app.conversation.tasks.MessageDelivery messageDelivery;
    /** Runs the retry after a failed poll (the poller). */
    public app.conversation.tasks.Poller scheduler;
    public configs.AvatarTagFactory settings;
    public final InputConfig inputConfig = new InputConfig();
    /** The footer the conversation shows once it ended: 3 ended, 4 rating, 5 archived, 6 another user's; 0 none. */
    public int footer;
    /** The input row shows (it hides while the resolution question is asked). */
    public boolean inputShown = true;
    public boolean pollingStopped;
    public boolean isScreenVisible;
    public boolean isActive;
    public boolean retryScheduled;
    public boolean conversationRejected;
    public final app.observable.ProgressState loadingState = new app.observable.ProgressState();
    public final app.observable.EnabledState replyFieldState = new app.observable.EnabledState();
    public final app.observable.VisibilityEvent resolutionQuestionState = new app.observable.VisibilityEvent();
    public final StateEvent replyBoxState = new StateEvent(0);
    public final app.observable.VisibilityEvent menuState = new app.observable.VisibilityEvent();
    public final app.observable.VisibilityEvent keyboardState = new app.observable.VisibilityEvent();
    public final StateEvent listState = new StateEvent(0);

    /** Where older messages come from (the conversation store, then the server). */
    public interface HistorySource {
        /** Messages older than the given one (null: the newest page); an empty list when there are none. */
        List<ChatMessage> loadBefore(ChatMessage oldest) throws Exception;
    }

    /** The screen, told on the main thread when the messages changed. */
    public interface Listener {
        void onMessagesChanged(List<ChatMessage> messages);

        void onNewConversation();
    }

    public ChatController(Config config, AvatarFetcher avatarFetcher, SessionContext session, MessageModel conversation, HistorySource history) {
        this.config = config;
        this.avatarFetcher = avatarFetcher;
        this.session = session;
        this.conversation = conversation;
        this.history = history;
        this.delivery = avatarFetcher;
        avatarFetcher.controller = this;
        avatarFetcher.store = session;
        this.messageList = new MessageListManager(avatarFetcher.provider, avatarFetcher.taskExecutor);
        this.messageList.items = new ArrayList();
        this.messageList.listener = this;
    }

    /**
     * The messages are listed again through the message list (sorted, with their date rows and grouping), on the
     * main thread.
     */
    public final void notifyMessagesChanged() {
        int rebuild = rebuilds.incrementAndGet();
        taskQueue.post(new Runnable() {
            @Override
            public void run() {
                if (rebuild != rebuilds.get()) {
                    // a later change lists them again
                    return;
                }
                if (listing) {
                    // the rows of an earlier listing are still being placed
                    taskQueue.post(this);
                    return;
                }
                List<app.chat.model.ChatMessage2> snapshot;
                synchronized (messages) {
                    snapshot = new ArrayList<>(messages);
                }
                listing = true;
                messageList.items = new ArrayList();
                messageList.loadMessages(snapshot, false);
                messageList.executor.execute(() -> listing = false);
                if (snapshot.isEmpty()) {
                    refreshView();
                }
            }
        });
    }

    /**
     * One message added or changed: placed again in the list on the main thread (MessageToggleTask), once a listing
     * of all the messages has placed its rows.
     */
    public final void toggleMessage(ChatMessage message) {
        messageList.executor.execute(new Runnable() {
            @Override
            public void run() {
                if (listing) {
                    messageList.executor.execute(this);
                    return;
                }
                new MessageToggleTask(messageList, message).run();
            }
        });
    }

    /** The list's rows, as they are now, to the screen; while the screen shows, its messages count as seen. */
    @SuppressWarnings("unchecked")
    public void refreshView() {
        if (listener != null) {
            listener.onMessagesChanged(new ArrayList<ChatMessage>(messageList.items));
            if (isScreenVisible) {
                taskQueue.enqueue(() -> delivery.markSeen((ConversationModel) conversation));
            }
        }
    }

    public void notifyRangeInserted(int start, int count) {
        refreshView();
    }

    public void notifyRangeChanged(int start, int count) {
        refreshView();
    }

    public void showSpinner() {
        spinnerShown = true;
    }

    public void hideSpinner() {
        spinnerShown = false;
    }

    /**
     * The player's text as a new message, listed at once as sending and posted on the task queue.
     */
    /**
     * Lists the support team's options message; the player's typing then searches its options.
     */
    public void addOptionsMessage(SelectableOptionsMessage message) {
        if (message.conversationLocalId == null) {
            message.conversationLocalId = ((ConversationModel) conversation).localId;
        }
        messages.add(message);
        search = new SearchController(this, message);
        notifyMessagesChanged();
        search.publish(search.currentTags());
    }

    /**
     * The conversation's state as the server sends it, applied through the status controller (changeStatus): a
     * resolved one asks for the player's rating once, a resolved or closed one takes no more messages.
     */
    public void applyStatus(int state) {
        app.conversation.status.ConversationStatus status = app.conversation.util.StatusUtils.fromState(state);
        conversationSource.changeStatus(status);
        ((ConversationModel) conversation).status = status;
        notifyMessagesChanged();
    }

    /** The footer that an ended conversation shows (4: the rating, while none was given). */
    public void showFooter(int footer) {
        this.footer = footer;
        ended = true;
        csatPending = footer == 4 && !hasRating();
    }

    /** Closed without resolution: the footer offers a new conversation. */
    public void showConversationEnded() {
        showFooter(3);
    }

    public void showInput() {
        inputShown = true;
        ended = false;
        csatPending = false;
        footer = 0;
    }

    public void hideInput() {
        inputShown = false;
    }

    public void setInputEnabled(boolean enabled) {
        replyFieldState.setEnabled(enabled);
    }

    public void hideKeyboard() {
        keyboardState.setVisible(false);
    }

    /** The resolution is accepted for the player (the conversation's auto-accept). */
    public void acceptResolution() {
        resolutionQuestionState.setVisible(false);
        conversationSource.changeStatus(app.conversation.status.ConversationStatus.RESOLUTION_ACCEPTED);
        ((ConversationModel) conversation).status = app.conversation.status.ConversationStatus.RESOLUTION_ACCEPTED;
    }

    /**
     * The player's answer to the resolution question, told to the server ("ca", "ncr"): yes accepts the resolution
     * (the rating is asked for), no rejects it (the conversation goes on, with the support team's reply to a
     * rejection listed).
     */
    public void answerResolution(boolean accepted) {
        ConversationModel model = (ConversationModel) conversation;
        app.chat.model.BaseMessageDM answer;
        if (accepted) {
            answer = new app.chat.model.ConfirmationAcceptedMessageDM("", null, System.currentTimeMillis(), null, 1);
            answer.type = "ca";
            acceptResolution();
        } else {
            answer = new app.chat.model.ConfirmationRejectedMessageDM("", null, System.currentTimeMillis(), null, 1);
            answer.type = "ncr";
            model.status = app.conversation.status.ConversationStatus.RESOLUTION_REJECTED;
            conversationSource.changeStatus(model.status);
            messages.add(answer);
            notifyMessagesChanged();
        }
        newMessage.accept(answer);
        taskQueue.enqueue(() -> {
            try {
                answer.send(session, model);
            } catch (com.helpshift.common.exception.RootAPIException e) {
                handleException(this, e);
            }
        });
    }

    public void clearResolution() {
        resolutionQuestionState.setVisible(false);
    }

    /** The menu shows while the conversation takes messages. */
    public void refreshMenu() {
        menuState.setVisible(!ended);
    }

    public void setRefreshing(boolean refreshing) {
        busyState.setBusy(refreshing);
    }

    /** An analytics event about this conversation (34: the rating asked for). */
    public void trackEvent(int event) {
        Map<String, Object> data = new java.util.HashMap<>();
        data.put("id", ((ConversationModel) conversation).conversationId);
        messageDelivery.taskExecutor.analytics.track(event, data);
    }

    /** The stored messages of this conversation as the screen's rows (SupportConversations.toRows). */
    public java.util.function.Function<List<app.chat.model.ChatMessage2>, List<ChatMessage>> rows = stored -> new ArrayList<>();

    /**
     * The user's conversations as polled: their statuses go to the list's rows, and the support team's messages (and
     * the player's attachments, which are not listed as they upload) that the poll stored for this conversation join
     * its messages; then they are listed again.
     */
    public void updateList(List<ConversationModel> loaded, boolean refreshView) {
        messageList.updateUserStatuses(conversationSource.buildSnapshots());
        for (ConversationModel polled : loaded) {
            if (conversationSource.isCurrentConversation(polled)) {
                for (ChatMessage row : rows.apply(((conversations.ConversationModel) polled).messages)) {
                    if (app.bind.StringUtils.isLocal(row.messageId)) {
                        // the player's message that the server has not taken is listed as it was sent
                        continue;
                    }
                    if (row instanceof SelectableOptionsMessage && !isListed(row)) {
                        addOptionsMessage((SelectableOptionsMessage) row);
                    } else if ((row.fromAdmin || "att".equals(row.type)) && !isListed(row)) {
                        messages.add(row);
                        refreshView = true;
                    }
                }
            }
        }
        if (refreshView) {
            notifyMessagesChanged();
        }
    }

    private boolean isListed(ChatMessage row) {
        synchronized (messages) {
            for (ChatMessage message : messages) {
                if (message.getClass() == row.getClass() && java.util.Objects.equals(message.messageId, row.messageId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether the player may keep typing while the resolution question is asked. */
    public static final class InputConfig {
        public boolean keepInputOpen;
    }

    private boolean hasRating() {
        synchronized (messages) {
            for (ChatMessage message : messages) {
                if (message instanceof app.chat.model.CsatMessage) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The player's rating, listed and posted like a message; the footer stops asking for it.
     */
    public void sendCsat(float rating) {
        csatPending = false;
        app.chat.model.CsatMessage message = new app.chat.model.CsatMessage("", System.currentTimeMillis(), rating);
        newMessage.accept(message);
        messages.add(message);
        notifyMessagesChanged();
        taskQueue.enqueue(() -> delivery.sendTextMessage(conversationProvider.getCurrent(), message));
    }

    /**
     * The player's text as a new message, listed and posted on the task queue (SendMessageTask).
     */
    public void sendTextMessage(String text) {
        taskQueue.enqueue(new SendMessageTask(this, text));
    }

    /**
     * Only a failed message (send state 1) is sent again (ResendMessageTask), if the device is online.
     */
    public void retryMessage(ChatMessage message) {
        if (message instanceof TextMessageDM && ((TextMessageDM) message).sendState == 1) {
            connected = ((app.storage.SupportComponent) delivery.provider).isAvailable();
            taskQueue.enqueue(new ResendMessageTask(this, message));
        }
    }

    /**
     * The send button: the input's text, trimmed, goes out as a message unless it is empty.
     */
    public void performAction() {
        String text = inputText.text == null ? "" : inputText.text.trim();
        if (!text.isEmpty()) {
            sendTextMessage(text);
            inputText.setText("");
        }
    }

    /**
     * A picked option (or the skip answer) goes out as the player's reply, in place of the options message.
     */
    public void onOptionSelected(SelectableOptionsMessage message, SelectableOptionsData.SelectableOption option, boolean isSkip) {
        search = null;
        // the answered question offers its options no more
        messages.remove(message);
        notifyMessagesChanged();
        taskQueue.post(() -> ((app.chat.presenter.ChatPresenter) callback).showOptions(null));
        String reply = isSkip ? message.payload.skipText : option.text;
        if (reply != null && !reply.isEmpty()) {
            sendTextMessage(reply);
        }
    }

    public void setSearchOpen(boolean open) {
        this.searchOpen = open;
    }

    public void startNewConversation() {
        taskQueue.post(() -> {
            if (listener != null) {
                listener.onNewConversation();
            }
        });
    }

    // What the conversation's send tasks (SendMessageTask, ResendMessageTask, SendLogTask, RefreshViewTask,
    // DispatchItemsTask) act on.

    /** Sends the player's messages of this conversation: the MessageDelivery that its rows load avatars through. */
    public final app.conversation.tasks.MessageDelivery delivery;
    /** The user's conversations as the part holds them in memory (OpenItemTask looks the conversation up there). */
    public conversation.ConversationController.ConversationList conversationStore;

    /** The conversation that a send goes to. */
    public interface ConversationProvider {
        ConversationModel getCurrent();
    }

    public final ConversationProvider conversationProvider = new ConversationProvider() {
        @Override
        public ConversationModel getCurrent() {
            return (ConversationModel) conversation;
        }
    };
    /** The controller's work runs on its task queue, one task at a time. */
    public final java.util.concurrent.Executor executor = task -> taskQueue.enqueue(task);
    /** The device was online when the player last asked for a retry (offline, the message stays failed). */
    public boolean connected;
    /** The server takes the player's replies in this conversation; replyDisabled once it refused one. */
    public boolean replyEnabled = true;
    public boolean replyDisabled;

    /**
     * Whether the conversation takes the player's replies: once not, it has ended (the input row hides and the
     * footer offers a new conversation).
     */
    public void updateReplyState(boolean enabled) {
        replyEnabled = enabled;
        replyDisabled = !enabled;
        if (!enabled && !ended) {
            ended = true;
            notifyMessagesChanged();
        }
    }

    /**
     * A failed request of the conversation: logged; when the server refuses replies (the conversation was archived,
     * or its user may no longer write) the conversation takes none any more. Other failures leave the message
     * failed, with its retry.
     */
    public static void handleException(ChatController controller, com.helpshift.common.exception.RootAPIException e) {
        logging.Log2.warn("Helpshift_ConvsatnlVM", "Conversation request failed", e, e.i);
        if (e.i == app.errors.ErrorCode.CONVERSATION_ARCHIVED || e.i == app.errors.ErrorCode.USER_PRE_CONDITION_FAILED) {
            controller.updateReplyState(false);
        }
    }

    /** The screen's list shows the rows as they are now (on the main thread). */
    public void updatePresenter() {
        taskQueue.post(this::refreshView);
    }

    /**
     * Opens the conversation on the server with the player's first message (and the picked intents, if any): its
     * server id is taken into the conversation, and the message waiting for it (not yet on the server, with this
     * body) is then sent, or failed with its retry.
     */
    public void createPreIssue(ConversationModel model, String body, List<String> intentIds) {
        ChatMessage waiting = null;
        synchronized (messages) {
            for (ChatMessage message : messages) {
                if (app.bind.StringUtils.isLocal(message.messageId) && body.equals(message.body)) {
                    waiting = message;
                }
            }
        }
        Map<String, String> params = new java.util.HashMap<>(app.ui.ViewUtil.buildAuthParams(session));
        params.put("message_text", body);
        if (intentIds != null) {
            params.put("intent_ids", new org.json.JSONArray(intentIds).toString());
        }
        int state = 1;
        try {
            app.network.Envelope response = api.ApiClient.signed("/conversations/", delivery.taskExecutor, delivery.provider)
                    .send(new app.network.RequestContext(params));
            org.json.JSONObject issue = new org.json.JSONObject(response.tag);
            model.serverId = issue.getString("id");
            model.conversationId = model.serverId;
            ((app.storage.SupportComponent) delivery.provider).getAppInfo().database.updateConversation(model);
            if (waiting != null) {
                waiting.messageId = issue.getJSONArray("messages").getJSONObject(0).getString("id");
            }
            state = 4;
        } catch (com.helpshift.common.exception.RootAPIException e) {
            handleException(this, e);
        } catch (org.json.JSONException e) {
            logging.Log2.warn("Helpshift_ConvsatnlVM", "Unreadable new conversation", e, null);
        }
        if (waiting instanceof TextMessageDM) {
            ((TextMessageDM) waiting).updateSendState(state);
        } else if (waiting instanceof app.chat.model.QuaraToMessage) {
            ((app.chat.model.QuaraToMessage) waiting).setQuaraToState(state);
        }
        if (waiting != null) {
            toggleMessage(waiting);
        }
    }

    /**
     * The history settings that rows and the attachment picker read.
     */
    public static final class Config {
        public final AvatarTagFactory settings;
        public List<String> allowedMimeTypes;

        public Config(AvatarTagFactory settings) {
            this.settings = settings;
        }

        public boolean isAgentAvatarEnabled() {
            return settings.getFlag("showAgentAvatar");
        }

        public boolean isBotAvatarEnabled() {
            return settings.getFlag("showBotAvatar");
        }

        /**
         * The MIME types a player may attach; null allows all.
         */
        public List<String> getAllowedMimeTypes() {
            return allowedMimeTypes;
        }
    }

    /**
     * Background work of the controller, one task at a time (enqueue, submit), and results back on the main
     * thread (post).
     */
    public static final class TaskQueue {
        private final ExecutorService executor = newWorker();
        private final Handler main = new Handler(Looper.getMainLooper());

        public void enqueue(Runnable task) {
            executor.execute(task);
        }

        public void submit(Runnable task) {
            executor.execute(task);
        }

        public void post(Runnable task) {
            main.post(task);
        }

        /** One worker thread, which ends while the queue stays idle and starts again with the next task. */
        private static ExecutorService newWorker() {
            java.util.concurrent.ThreadPoolExecutor worker = new java.util.concurrent.ThreadPoolExecutor(1, 1, 60L,
                    java.util.concurrent.TimeUnit.SECONDS, new java.util.concurrent.LinkedBlockingQueue<Runnable>());
            worker.allowCoreThreadTimeOut(true);
            return worker;
        }
    }
}
