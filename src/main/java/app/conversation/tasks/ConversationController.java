/*
 * Base class that turns conversation lists into UI updates, computes list titles and reacts to
 * status changes and poll failures. Every method here that uses the ChatListener casts it to
 * ChatController. Subclasses supply the current conversation and the list through the abstract
 * methods, which the final methods read through getCurrentConversation and getConversations.
 * processConversations prepares every message through the shared MessageDelivery, then hands the
 * list to onConversationsLoaded and the listener. registerPoller attaches this controller to the
 * shared Poller as its listener.
 */
package app.conversation.tasks;

import app.bind.StringUtils;
import app.chat.model.ChatMessage;
import configs.AvatarTagFactory;
import app.conversation.ChatController;
import app.conversation.ChatListener;
import app.conversation.InboxPollFailureRunnable;
import app.conversation.ConversationModel;
import app.conversation.status.ConversationStatus;
import app.conversation.util.StatusUtils;
import app.display.TitleInfo;
import logging.Log2;
import app.storage.ConversationStore;
import domain.TaskExecutor;
import app.result.Result;
import app.session.SessionContext;
import app.storage.ComponentProvider;
import app.storage.SupportComponent;
import utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

// Responsible for loading conversations and applying changes.
public abstract class ConversationController implements ConversationHost, Poller.Listener {
    /**
     * Host for interacting with the conversation list UI.
     */
    public ChatListener listener;
    public ComponentProvider session;
    public TaskExecutor cache;
    public SessionContext settings;
    public MessageDelivery callbacks;
    public AvatarTagFactory viewState;
    public ConversationStore store;
    /**
     * Cleared when processConversations finishes, on both the empty and the non-empty path;
     * nothing in this class sets it to true.
     */
    public AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Shared poller. registerPoller does nothing while it is null, and locks on it before claiming
     * it.
     */
    public Poller poller;

    public ConversationController(ComponentProvider provider, TaskExecutor taskExecutor,
                                  SessionContext config,
                                  ConversationStore activeConversation,
                                  MessageDelivery callbacks) {
        this.session = provider;
        this.cache = taskExecutor;
        settings = config;
        store = activeConversation;
        viewState = taskExecutor.avatarTagFactory;
        this.callbacks = callbacks;
    }

    /**
     * Returns null for a null conversation; otherwise the first element is always fallbackTitle.
     * The second is the first loaded message's title if any are loaded. Failing that, when the
     * conversation is not archived and a sync is required, it is a title picked from stored
     * messages; otherwise it is fallbackTitle again.
     */
    public final TitleInfo buildTitle(ConversationModel conversation) {
        if (conversation == null) {
            return null;
        }

        String fallbackTitle = conversation.fallbackTitle;
        List<ChatMessage> messages = conversation.messages;

        if (!CollectionUtils.isEmpty(messages)) {
            return new TitleInfo(fallbackTitle, messages.get(0).title);
        }

        if (!conversation.isArchived && callbacks.isSyncRequired(conversation)) {
            String title;

            Result result = ((SupportComponent)session).getAppInfo().loadMessages(conversation.localId);
            // If loading fails, dms stays the in-memory list, which is empty on this path, so the
            // title ends up as fallbackTitle.
            List<ChatMessage> dms = messages;
            if (result.success) {
                dms = (List<ChatMessage>) result.value;
            }
            if (!CollectionUtils.isEmpty(dms)) {
                StatusUtils.sortMessages(dms);

                int index = -1;

                int len = dms.size();

                // Takes the message right after the last non-redacted one, if there is any.
                for(int i = len - 1; i >= 0 ; i--) {
                    ChatMessage dm = dms.get(i);
                    if (!dm.isRedacted) {
                        // Example with three sorted messages where only index 1 is not redacted:
                        // the loop passes index 2, stops at 1 and picks index 2. If the last
                        // message is not redacted, or all are redacted, index stays -1, which
                        // gives an empty title that then falls back to fallbackTitle.
                        if (i >= len - 1)
                            break;
                        index = i + 1;
                        break;
                    }
                }

                title = index != -1 ? dms.get(index).title: "";
            } else {
                title = fallbackTitle;
            }

            if (StringUtils.isEmpty(title)) {
                title = fallbackTitle;
            }

            return new TitleInfo(fallbackTitle, title);
        } else {
            return new TitleInfo(fallbackTitle, fallbackTitle);
        }
    }

    // 获取当前列表本身是否正在加载中。
    public abstract boolean isLoading();

    public abstract void setListener(ChatListener listener);

    public abstract TitleInfo getTitleInfo();

    public abstract int getInboxCount();

    public abstract void refresh();

    public abstract void onStop();

    public abstract void onConversationChanged(ConversationModel conversation);

    public abstract void onConversationsLoaded(List<ConversationModel> l);

    /**
     * Returns the current conversation.
     *
     * @return the current conversation
     */

    public abstract ConversationModel getCurrentConversation();

    // 获取当前维护的所有会话列表。
    public abstract List<ConversationModel> getConversations();

    /**
     * Stops the refresh indicator in all cases. It schedules an InboxPollFailureRunnable only when
     * the provider is online, polling has not been stopped, no load is in progress, the current
     * conversation is active, and either the screen is visible or that conversation is read.
     * retryScheduled records that a retry was queued.
     */
    public final void handlePollFailure() {
        ChatListener listener = this.listener;
        if (listener != null) {
            ChatController controller = (ChatController) listener;
            Log2.warn("Helpshift_ConvsatnlVM", "On conversation inbox poll failure", null, null);
            controller.setRefreshing(false);
            if (((SupportComponent) controller.provider).isOnline() && !controller.pollingStopped
                    && !controller.loadingState.inProgress
                    && controller.conversationSource.getCurrentConversation().isActive()
                    && (controller.isScreenVisible || controller.conversationSource.getCurrentConversation().isRead())) {
                controller.scheduler.schedule(new InboxPollFailureRunnable(controller));
                controller.retryScheduled = true;
            }
        }
    }

    // 创建当前会话列表中所有会话的snapshot快照。
    public final List<ConversationSnapshot> buildSnapshots() {
        // Each snapshot's position is the conversation's index in getConversations(); a null or
        // empty list yields an empty, mutable list rather than null.
        List<ConversationModel> conversations = getConversations();

        ArrayList<ConversationSnapshot> snapshots = new ArrayList<>();
        if (CollectionUtils.isEmpty(conversations)) {
            return snapshots;
        }

        int len = conversations.size();
        for (int i = 0; i < len; i++) {
            ConversationModel conversation = conversations.get(i);
            snapshots.add(new ConversationSnapshot(
                    conversation.localId, i, conversation.lastUpdated,
                    conversation.title, conversation.isRead(), conversation.status,
                    conversation.isArchived));
        }

        return snapshots;
    }

    /**
     * Identity is checked first. Otherwise the current conversation's publishId is compared when
     * it is non-empty, and secondaryId is compared only if publishId is empty. So two
     * conversations with equal secondaryId but different non-empty publishIds do not match.
     */
    public final boolean isCurrentConversation(ConversationModel conversation) {
        ConversationModel current = getCurrentConversation();
        if (current == null) {
            return false;
        } else if (current == conversation) {
            return true;
        } else if (!StringUtils.isEmpty(current.publishId)) {
            return current.publishId.equals(conversation.publishId);
        } else if (!StringUtils.isEmpty(current.secondaryId)) {
            return current.secondaryId.equals(conversation.secondaryId);
        }
        return false;
    }

    public final boolean isListenerReady() {
        return this.listener != null && ((ChatController)this.listener).isActive;
    }

    /**
     * Does nothing without a listener. For an unread current conversation it updates the input,
     * footer and menu state according to the status. For a read one it reacts only to two ordinals
     * and then refreshes the menu.
     */
    public final void changeStatus(ConversationStatus newStatus) {
        ChatListener listener = this.listener;
        if (listener == null) {
            return;
        }

        ChatController controller = (ChatController) listener;
        if (!controller.conversationSource.getCurrentConversation().isRead()) {
            Log2.debug("Helpshift_ConvsatnlVM", "Changing conversation status to: " + newStatus, null, null);
            ConversationModel conversation = controller.conversationSource.getCurrentConversation();
            boolean inProgress = StatusUtils.isInProgress(newStatus);
            // Stays 2 only for in-progress statuses and RESOLUTION_REJECTED; every other branch
            // sets -1 before the value is written to messageList.footerState.
            int footerState = 2;
            // Every status refreshes the view (the input shown or hidden).
            boolean shouldRefresh = true;
            boolean rejected;
            boolean disableInput;
            if (!inProgress) {
                if (newStatus == ConversationStatus.RESOLUTION_REQUESTED) {
                    if (conversation.autoAcceptResolution) {
                        controller.acceptResolution();
                    } else if (controller.settings.isResolutionQuestionEnabled()) {
                        controller.replyFieldState.setEnabled(false);
                        controller.hideKeyboard();
                        controller.resolutionQuestionState.setVisible(true);
                        controller.replyBoxState.setState(1);
                    }
                    if (!controller.inputConfig.keepInputOpen) {
                        controller.hideInput();
                    }
                    rejected = false;
                    disableInput = true;
                    footerState = -1;
                } else if (newStatus == ConversationStatus.REJECTED) {
                    controller.showConversationEnded();
                    rejected = true;
                    disableInput = true;
                    footerState = -1;
                } else if (newStatus != ConversationStatus.RESOLUTION_ACCEPTED
                        && newStatus != ConversationStatus.RESOLUTION_EXPIRED) {
                    ConversationStatus resolutionRejected = ConversationStatus.RESOLUTION_REJECTED;
                    if (newStatus == resolutionRejected) {
                        controller.messageList.setResolutionVisible(false);
                        controller.showInput();
                        MessageDelivery delivery = controller.messageDelivery;
                        // The flag is set before the status check, so it is set in every case, but
                        // the delivery callback fires only when the stored status is already
                        // RESOLUTION_REJECTED.
                        conversation.resolutionRejected = true;
                        if (conversation.status == resolutionRejected) {
                            delivery.onResolutionRejected(conversation);
                        }
                        disableInput = true;
                        rejected = false;
                    } else {
                        if (newStatus == ConversationStatus.ARCHIVED) {
                            controller.showFooter(5);
                        } else if (newStatus == ConversationStatus.AUTHOR_MISMATCH) {
                            controller.showFooter(6);
                        } else if (newStatus == ConversationStatus.CLOSED && conversation.autoAcceptResolution) {
                            controller.showFooter(3);
                        }
                        rejected = false;
                        disableInput = true;
                        footerState = -1;
                    }
                } else {
                    controller.messageList.setReplyText("");
                    if (controller.messageDelivery.shouldShowCsat(conversation)) {
                        controller.showFooter(4);
                        controller.trackEvent(34);
                    } else {
                        controller.showFooter(3);
                    }
                    rejected = false;
                    disableInput = true;
                    footerState = -1;
                }
            } else {
                controller.showInput();
                disableInput = false;
                rejected = false;
            }
            if (shouldRefresh) {
                controller.refreshView();
            }
            if (disableInput) {
                controller.setInputEnabled(false);
            }
            controller.messageList.footerState = footerState;
            controller.conversationRejected = rejected;
            if (controller.isScreenVisible) {
                controller.menuState.setVisible(false);
            }
        } else {
            // Matching on ordinal values ties these branches to the declaration order of
            // ConversationStatus, so reordering its constants changes which statuses take them.
            int ordinal = newStatus.ordinal();
            if (ordinal == 5) {
                controller.pollingStopped = false;
                controller.clearResolution();
                controller.showConversationEnded();
                controller.refreshView();
            } else if (ordinal == 8) {
                controller.pollingStopped = false;
                controller.showFooter(3);
                controller.refreshView();
            }
            controller.refreshMenu();
        }
    }

    /**
     * Processes a list of conversations.
     */
    public final void processConversations(List<ConversationModel> conversations, boolean refreshView) {
        // When the input is null or empty, passes a new empty list to updateList. Otherwise
        // prepares every conversation in place and forwards all of them, none removed. The loading
        // flag is cleared on both paths.
        ChatListener listener = this.listener;
        if (listener != null) {
            ((ChatController) listener).listState.setState(1);
        }

        if (CollectionUtils.isEmpty(conversations)) {
            loading.set(false);
            if (this.listener != null) {
                ((ChatController) this.listener).updateList(new ArrayList<>(), refreshView);
            }
            return;
        }

        ArrayList<ConversationModel> filteredConversations = new ArrayList<>();
        for (ConversationModel conversation : conversations) {
            conversation.pending = settings.userInfo;
            // Computed once per conversation, before its messages are visited, so every message of
            // that conversation gets the same flag in applyMessage.
            boolean isCurrent = isCurrentConversation(conversation)
                    && this.callbacks.shouldPoll(getCurrentConversation());
            MessageDelivery callbacks = this.callbacks;
            callbacks.prepareConversation(conversation);
            for (ChatMessage message : conversation.messages) {
                message.setup(callbacks.taskExecutor, callbacks.provider);
                callbacks.applyMessage(message, isCurrent);
                callbacks.updateMessage(conversation, message);
            }

            filteredConversations.add(conversation);
        }

        onConversationsLoaded(filteredConversations);
        if (this.listener != null) {
            ((ChatController) this.listener).updateList(filteredConversations, refreshView);
        }

        loading.set(false);
    }

    /**
     * Starts the poller for the current conversation unless it is already running.
     */
    public final void registerPoller() {
        // Returns early when there is no poller, when the current conversation is read, or when
        // viewState is not enabled.
        ConversationModel conversation = getCurrentConversation();
        if (poller == null || conversation.isRead() || !viewState.isEnabled()) {
            return;
        }

        Poller activePoller = poller;
        String publishId = conversation.publishId;
        // Checking the listener under the poller's lock lets only one caller claim an idle poller;
        // while another listener holds it, the call changes nothing. Each claim resets the failure
        // and cancel flags and submits a PollTask numbered by a freshly incremented generation.
        synchronized (activePoller) {
            if (activePoller.listener == null) {
                activePoller.listener = this;
                activePoller.publishId = publishId;
                activePoller.pollFailed = false;
                activePoller.cancelled = false;
                activePoller.worker.submit(activePoller.new PollTask(activePoller.generation.incrementAndGet()));
            }
        }
    }
}
