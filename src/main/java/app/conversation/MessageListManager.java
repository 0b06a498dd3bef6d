/*
 * Keeps the ordered list of chat items that the controller shows, along with the derived items and
 * flags that go with it. Batches enter through loadMessages: invisible messages are dropped, the
 * rest are sorted, runs of collapsed-group messages are merged, and buildTimeline interleaves date
 * header and separator items, before a task prepends the result. Single messages are placed by
 * insertMessage with a binary search, and removals run as an executor task. After each edit,
 * ensureDateSeparator repairs separators at the edit point and findChangedRange recomputes
 * grouping flags, whose changed span can be reported to the listener.
 */
package app.conversation;

import app.bind.StringUtils;
import app.chat.model.ChatMessage2;
import app.chat.model.CollapsedGroupMessage;
import app.chat.model.ConversationInfoMessage;
import app.chat.model.DateHeaderMessage;
import app.chat.model.DateSeparatorMessage;
import app.chat.model.MessageState;
import app.chat.model.StatusMessage;
import app.chat.model.TextMessageDM;
import app.chat.model.TitledDateMessage;
import app.conversation.tasks.ConversationPresenter;
import app.conversation.status.ConversationStatus;
import app.conversation.tasks.ConversationSnapshot;
import app.storage.ComponentProvider;
import app.sync.DateUtils;
import app.task.Task;
import domain.TaskExecutor;
import app.ui.ConversationRenderer;
import utils.CollectionUtils;
import com.helpshift.util.f0_2;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public final class MessageListManager {

    /**
     * Display-ordered items shared with the tasks in this package, which read and splice it
     * directly; findInsertIndex assumes timestamps ascend through it.
     */
    public ArrayList items;
    /**
     * Cast to ChatController wherever used; notifying calls check it for null first, except
     * setResolutionVisible and setReplyText.
     */
    public ChatListener listener;
    public final ComponentProvider platform;
    public final TaskExecutor executor;
    /**
     * Added to timestamps in isDifferentDay and isSameGroup so that day and minute boundaries fall
     * on local time rather than UTC.
     */
    public long utcOffset;
    /**
     * Snapshots keyed by conversation local id, replaced as a whole by updateUserStatuses.
     */
    public ConcurrentHashMap<Long, ConversationSnapshot> statusMap = new ConcurrentHashMap();

    public final void requestLayoutUpdate() {
        if (this.listener != null) {
            ConversationPresenter presenter2 = ((ChatController) this.listener).presenter;
            if (presenter2 != null) {
                ((ConversationRenderer) presenter2).update();
            }
        }
    }

    public final void notifyItemsChanged() {
        ChatListener listener = this.listener;
        if (listener != null) {
            ((ChatController) listener).refreshView();
        }
    }

    public MessageListManager(ComponentProvider platform, TaskExecutor executor) {
        this.platform = platform;
        this.executor = executor;
        TimeZone timeZone = new GregorianCalendar().getTimeZone();
        // Fixed at construction as the zone's current offset, which includes DST savings only
        // while DST is in effect.
        this.utcOffset = (long) timeZone.getOffset(System.currentTimeMillis());
    }

    /**
     * Empty input with isFirst false only schedules LoadOlderMessagesTask to add leading items;
     * with isFirst true it does nothing. The batch is built with no earlier message, so
     * LoadNewerMessagesTask joins it to the current list on the executor. The findChangedRange
     * call sets grouping flags inside the batch before insertion; its result is not needed.
     */
    public final void loadMessages(List<ChatMessage2> messages, boolean isFirst) {
        if (CollectionUtils.isEmpty(messages)) {
            if (!isFirst) {
                this.executor.execute(new LoadOlderMessagesTask(this));
                return;
            }
            return;
        }
        List<ChatMessage2> visible = filterVisible(messages);
        Collections.sort(visible, new LoadOrderComparator(this));
        List<ChatMessage2> collapsed = collapseMessages(visible);
        // buildTimeline inverts this flag: with isFirst false, the first message gets its leading
        // header items.
        List<ChatMessage2> timeline = buildTimeline(collapsed, null, isFirst);
        findChangedRange(timeline, 0, timeline.size() - 1);
        if (!CollectionUtils.isEmpty(timeline)) {
            this.executor.execute(new LoadNewerMessagesTask(this, timeline));
        }
    }

    // Builds the header and date separator items that go before "later" when it follows "earlier".
    public final List<ConversationInfoMessage> createTimeline(ChatMessage2 earlier, ChatMessage2 later, boolean isFirst, boolean showInfo) {
        ChatMessage2 message;
        if (later == null) {
            return new ArrayList();
        }
        ArrayList timeline = new ArrayList();
        // A date header appears only where the conversation changes; true is passed to
        // createDateMessage when the earlier conversation is not archived and its status is
        // REJECTED.
        if (earlier != null && (earlier.conversationLocalId.equals(later.conversationLocalId) ^ true)) {
            ConversationSnapshot userStatus = getUserStatus(earlier.conversationLocalId);
            boolean rejected = !(userStatus != null && userStatus.isArchived) && getReadStatus(earlier) == ConversationStatus.REJECTED;
            message = createDateMessage(new Date(later.timestamp), rejected);
            message.conversationLocalId = later.conversationLocalId;
        } else {
            message = null;
        }
        if (message != null) {
            timeline.add(message);
        }
        boolean isNewUser = earlier != null ? !earlier.conversationLocalId.equals(later.conversationLocalId) : false;
        Date date = new Date(later.timestamp);
        ConversationSnapshot userStatus2 = getUserStatus(later.conversationLocalId);
        if (userStatus2 == null || !userStatus2.isArchived) {
            // At a conversation change or the top of the list, a titled item comes first if info
            // screens are enabled and the snapshot is unread with a title; that item takes the
            // isFirst flag, so the following separator is built with false.
            if (isNewUser || isFirst) {
                if (userStatus2 != null) {
                    boolean showTitle = showInfo && !userStatus2.isRead && !StringUtils.isEmpty(userStatus2.title);
                    if (showTitle) {
                        String title = userStatus2.title;
                        Long userId = later.conversationLocalId;
                        String formatted = DateUtils.formatter.format(new Date(date.getTime()));
                        ChatMessage2 titledMessage = new TitledDateMessage(title, formatted, computeTimestamp(formatted), isFirst);
                        titledMessage.executor = this.executor;
                        titledMessage.provider = this.platform;
                        titledMessage.conversationLocalId = userId;
                        titledMessage.conversationLocalId = later.conversationLocalId;
                        timeline.add(titledMessage);
                        isFirst = false;
                    }
                }
                ChatMessage2 plainMessage = createPlainMessageSeparator(date, isFirst, later.conversationLocalId);
                plainMessage.conversationLocalId = later.conversationLocalId;
                timeline.add(plainMessage);
            } else if (isDifferentDay(earlier, later) && !(later instanceof DateSeparatorMessage)) {
                ChatMessage2 plainMessage2 = createPlainMessageSeparator(date, isFirst, later.conversationLocalId);
                plainMessage2.conversationLocalId = later.conversationLocalId;
                timeline.add(plainMessage2);
            }
        }
        return timeline;
    }

    /**
     * The id is unboxed to a long, so callers need a non-null conversationLocalId.
     */
    public final synchronized ConversationSnapshot getUserStatus(long userId) {
        return this.statusMap.get(userId);
    }

    public final ConversationStatus getReadStatus(ChatMessage2 message) {
        if (message == null) {
            return ConversationStatus.UNKNOWN;
        }
        ConversationSnapshot status = getUserStatus(message.conversationLocalId);
        return status == null ? ConversationStatus.UNKNOWN : status.status;
    }

    /**
     * The search result is clamped to 0..size before insertion. The separator and flag repairs
     * that follow are not reported, so callers request the layout update themselves.
     */
    public final void insertMessage(ChatMessage2 message) {
        int i;
        int lastIndex = this.items.size();
        if (lastIndex != 0) {
            int findInsertIndex = findInsertIndex(message.timestamp, 0, lastIndex - 1);
            i = findInsertIndex >= 0 ? findInsertIndex > lastIndex ? lastIndex : findInsertIndex : 0;
        } else {
            i = 0;
        }
        this.items.add(i, message);
        ensureDateSeparator(i);
        findChangedRange(this.items, i - 1, i + 1);
    }

    // Binary search for the position at which a message with the given timestamp belongs.
    public final int findInsertIndex(long timestamp, int start, int end) {
        // Needs start <= end over ascending timestamps; because the middle test uses <=, equal
        // timestamps land after existing ones. Example: timestamps [10, 20, 30], searching 20 over
        // 0..2: middle 1 holds 20 <= 20, so recurse on 1..2, where middle equals start; 20 is not
        // below 20 but is below 30, giving 2.
        int middle = ((end - start) / 2) + start;
        if (start == middle) {
            long startTimestamp = ((ChatMessage2) this.items.get(start)).timestamp;
            long endTimestamp = ((ChatMessage2) this.items.get(end)).timestamp;
            if (timestamp < startTimestamp) {
                return start;
            }
            return timestamp < endTimestamp ? end : end + 1;
        } else if (((ChatMessage2) this.items.get(middle)).timestamp <= timestamp) {
            return findInsertIndex(timestamp, middle, end);
        } else {
            return findInsertIndex(timestamp, start, middle);
        }
    }

    /**
     * Two steps. First, a separator at pos that is followed by nothing or by another separator is
     * removed, and pos drops by one. Then, if the item at pos and the one before it are both
     * non-separators on different local days, a separator dated from the item at pos is inserted
     * at pos. Out-of-range positions read as null, so edge positions change nothing.
     */
    public final boolean ensureDateSeparator(int pos) {
        ChatMessage2 firstMessage = getMessageAt(pos);
        ChatMessage2 nextMessage = getMessageAt(pos + 1);
        boolean changed = false;
        if ((firstMessage instanceof DateSeparatorMessage) && (nextMessage == null || (nextMessage instanceof DateSeparatorMessage))) {
            this.items.remove(pos);
            pos--;
            changed = true;
        }

        firstMessage = getMessageAt(pos);
        ChatMessage2 prevMessage = getMessageAt(pos - 1);
        if (!(prevMessage == null || firstMessage == null || (firstMessage instanceof DateSeparatorMessage)
                || (prevMessage instanceof DateSeparatorMessage))) {
            if (isDifferentDay(prevMessage, firstMessage)) {
                DateSeparatorMessage separator = createPlainMessageSeparator(new Date(firstMessage.timestamp), firstMessage.timestamp == -1, firstMessage.conversationLocalId);

                items.add(pos, separator);
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Each run of consecutive CollapsedGroupMessage items becomes the run's last item, with
     * collapsedCount set to the run length. Example: [A, C1, C2, C3, B] gives [A, C3 with count 3,
     * B]. A trailing run is flushed after the loop.
     */
    public final synchronized List<ChatMessage2> collapseMessages(List<ChatMessage2> messagesToCollapse) {
        ArrayList newList = new ArrayList();
        if (CollectionUtils.isEmpty(messagesToCollapse)) {
            return newList;
        }
        CollapsedGroupMessage collapsedGroupMessage = null;
        int count = 0;
        for (ChatMessage2 message : messagesToCollapse) {
            if (message instanceof CollapsedGroupMessage) {
                count++;
                collapsedGroupMessage = (CollapsedGroupMessage) message;
            } else {
                if (collapsedGroupMessage != null) {
                    collapsedGroupMessage.collapsedCount = count;
                    newList.add(collapsedGroupMessage);
                    count = 0;
                    collapsedGroupMessage = null;
                }
                newList.add(message);
            }
        }
        if (collapsedGroupMessage != null) {
            collapsedGroupMessage.collapsedCount = count;
            newList.add(collapsedGroupMessage);
        }
        return newList;
    }

    /**
     * Before each message go the items createTimeline makes from the previous message (or from
     * earlier, for the first); only the first message can be flagged first, and only when isFirst
     * is false and earlier is null.
     */
    public final synchronized List<ChatMessage2> buildTimeline(List<ChatMessage2> messages, ChatMessage2 earlier, boolean isFirst) {
        ArrayList timeline = new ArrayList();
        boolean showInfo = this.executor.config.isEnabled("showConversationInfoScreen");
        boolean isFirst2 = !isFirst && earlier == null;
        Iterator it = messages.iterator();
        ChatMessage2 prev = earlier;
        boolean isFirstMessage = isFirst2;
        while (it.hasNext()) {
            ChatMessage2 current = (ChatMessage2) it.next();
            timeline.addAll(createTimeline(prev, current, isFirstMessage, showInfo));
            timeline.add(current);
            prev = current;
            isFirstMessage = false;
        }
        return timeline;
    }

    /**
     * Shows the spinner if any message has showAvatar set, otherwise hides it.
     */
    public static void updateListenerState(MessageListManager list, List<ChatMessage2> messages) {
        boolean showAvatar = false;
        Iterator it = messages.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            } else if (((ChatMessage2) it.next()).showAvatar) {
                showAvatar = true;
                break;
            }
        }
        ChatListener listener2 = list.listener;
        if (listener2 != null) {
            if (showAvatar) {
                ((ChatController) listener2).showSpinner();
            } else {
                ((ChatController) listener2).hideSpinner();
            }
        }
    }

    // Recomputes the grouping flags of the items in the range and returns the range of items whose flags changed.
    public final synchronized f0_2<Integer, Integer> findChangedRange(List<ChatMessage2> viewModels, int from, int to) {
        // Clamps the range to the list, returning null when it is empty; otherwise returns the
        // first and last indexes whose flags changed, or null if none did.
        int count = viewModels.size();
        int start = Math.max(from, 0);
        int lastIndex = count - 1;
        int end = Math.min(to, lastIndex);
        if (end < start) {
            return null;
        }
        int firstChanged;
        int lastChanged;
        boolean groupStart;
        // The item before the range is updated too, since its last-in-group flag depends on the
        // range's first item.
        if (start > 0) {
            firstChanged = start - 1;
            ChatMessage2 previous = viewModels.get(firstChanged);
            boolean first;
            if (firstChanged < 0) {
                first = false;
            } else if (firstChanged == 0) {
                first = true;
            } else {
                ChatMessage2 viewAtIndex = (ChatMessage2) this.items.get(firstChanged);
                first = !isSameGroup((ChatMessage2) this.items.get(firstChanged - 1), viewAtIndex);
            }
            boolean sameGroup = isSameGroup(previous, viewModels.get(start));
            if (updateMessageFlags(previous, first, !sameGroup)) {
                lastChanged = firstChanged;
            } else {
                firstChanged = -1;
                lastChanged = -1;
            }
            groupStart = !sameGroup;
        } else {
            firstChanged = -1;
            lastChanged = -1;
            groupStart = true;
        }
        // An item is last in its group when it is the final item or is not grouped with its
        // successor, and the next item then starts a group. Example: A, B, C with only A and B
        // grouped: A gets (first, not last), B gets (not first, last), C gets (first, last).
        for (; start <= end; start++) {
            ChatMessage2 viewAtIndex = viewModels.get(start);
            boolean changed;
            if (start == lastIndex) {
                changed = updateMessageFlags(viewAtIndex, groupStart, true);
            } else if (isSameGroup(viewAtIndex, viewModels.get(start + 1))) {
                changed = updateMessageFlags(viewAtIndex, groupStart, false);
                groupStart = false;
            } else {
                changed = updateMessageFlags(viewAtIndex, groupStart, true);
                groupStart = true;
            }
            if (changed) {
                if (firstChanged == -1) {
                    firstChanged = start;
                }
                lastChanged = start;
            }
        }
        if (firstChanged != -1) {
            return new f0_2<>(Integer.valueOf(firstChanged), Integer.valueOf(lastChanged));
        }
        return null;
    }

    public final synchronized List<ChatMessage2> filterVisible(Collection<? extends ChatMessage2> messages) {
        ArrayList filtered;
        filtered = new ArrayList();
        if (messages == null) {
            return filtered;
        }
        for (ChatMessage2 message : messages) {
            if (message.isVisible()) {
                filtered.add(message);
            }
        }
        return filtered;
    }

    /**
     * Filtering happens on the caller's thread and removal on the executor. Each removal is
     * repaired before the next lookup, items not found are skipped, and a single layout update and
     * change notice follow any removal.
     */
    public final void removeMessages(List<ChatMessage2> messages) {
        final List<ChatMessage2> visible = filterVisible(messages);
        if (CollectionUtils.isEmpty(visible)) {
            return;
        }
        this.executor.execute(new Task() {
            @Override
            public final void run() {
                boolean changed = false;

                for (ChatMessage2 message : visible) {
                    int index = items.indexOf(message);
                    if (index != -1) {
                        items.remove(index);

                        // Checks the item before the gap against the item that moved into it,
                        // dropping a separator left with no message after it.
                        ensureDateSeparator(index - 1);

                        findChangedRange(items, index - 1, index + 1);

                        changed = true;
                    }
                }

                if (changed) {
                    requestLayoutUpdate();
                    notifyItemsChanged();
                }
            }
        });
    }

    /**
     * Maps the position in the group to a state: first and last give MessageState(true, false);
     * first only gives (true, isUserMessage); last only gives (false, showAvatar); middle gives
     * (false, true). The fields are copied into the item's existing state object, and the method
     * returns whether the new state differed by equals.
     */
    public final boolean updateMessageFlags(ChatMessage2 message, boolean isFirstInGroup, boolean isLastInGroup) {
        MessageState flags = message.state;
        MessageState newFlags = isFirstInGroup ? isLastInGroup ? new MessageState(true, false) : new MessageState(true, isUserMessage(message)) : isLastInGroup ? new MessageState(false, message.showAvatar) : new MessageState(false, true);
        if (flags.equals(newFlags)) {
            return false;
        }
        flags.visible = newFlags.visible;
        flags.rounded = newFlags.rounded;
        return true;
    }

    /**
     * A non-empty list replaces every snapshot, with a later duplicate localId overwriting an
     * earlier one; null or empty input leaves the map as it was.
     */
    public final synchronized void updateUserStatuses(List<ConversationSnapshot> statuses) {
        if (!CollectionUtils.isEmpty(statuses)) {
            this.statusMap.clear();
            for (ConversationSnapshot status : statuses) {
                this.statusMap.put(Long.valueOf(status.localId), status);
            }
        }
    }

    /**
     * Both builders format the date with DateUtils.formatter, take the item timestamp from
     * computeTimestamp of that string, and attach this manager's executor and provider.
     */
    public final DateHeaderMessage createDateMessage(Date messageDate, boolean isFirst) {
        String formatted = DateUtils.formatter.format(new Date(messageDate.getTime()));
        ChatMessage2 dateMessage = new DateHeaderMessage(formatted, computeTimestamp(formatted), isFirst);
        dateMessage.executor = this.executor;
        dateMessage.provider = this.platform;
        return (DateHeaderMessage) dateMessage;
    }

    public final DateSeparatorMessage createPlainMessageSeparator(Date messageDate, boolean isFirst, Long userId) {
        String formatted = DateUtils.formatter.format(new Date(messageDate.getTime()));
        DateSeparatorMessage message = new DateSeparatorMessage(formatted, computeTimestamp(formatted), isFirst);
        message.executor = this.executor;
        message.provider = this.platform;
        message.conversationLocalId = userId;
        return message;
    }

    /**
     * One millisecond before the parsed time: if the string parses to 5000, the item gets 4999 and
     * sorts ahead of a message stamped 5000.
     */
    public final long computeTimestamp(String date) {
        return DateUtils.toMillis(date) - 1;
    }

    /**
     * Compares whole days after shifting both timestamps by utcOffset. Example with a one-hour
     * offset: 82800000 and 86400000 become 86400000 and 90000000, both day 1, so they count as the
     * same day although UTC puts them on days 0 and 1.
     */
    public final boolean isDifferentDay(ChatMessage2 earlier, ChatMessage2 later) {
        boolean different = false;
        if (!(earlier == null || later == null)) {
            long machineDay1000 = TimeUnit.DAYS.toMillis(1L);
            long firstTime = earlier.timestamp + this.utcOffset;
            long secondTime = later.timestamp + this.utcOffset;
            boolean sameDay = firstTime / machineDay1000 == secondTime / machineDay1000;
            if (!sameDay) {
                different = true;
            }
        }
        return different;
    }

    // Two messages are grouped when they are sent within the same minute by the same side and sender.
    public final boolean isSameGroup(ChatMessage2 first, ChatMessage2 second) {
        boolean same = false;
        if (!(first == null || second == null)) {
            // An item with no sourceId never groups with the one before it.
            if (StringUtils.isEmpty(second.sourceId)) {
                return false;
            }
            // Both must be user-side or both must show avatars, within the same local minute.
            // User-side pairs group only if both pass isCompletedAction; other pairs compare
            // author localId when both are set, and otherwise compare bodies, with two null bodies
            // equal.
            if ((isUserMessage(first) && isUserMessage(second)) || (first.showAvatar && second.showAvatar)) {
                long firstTime = first.timestamp + this.utcOffset;
                long secondTime = second.timestamp + this.utcOffset;
                boolean sameMinute = firstTime / 60000 == secondTime / 60000;
                if (!sameMinute) {
                    return false;
                }
                if (isUserMessage(first)) {
                    boolean firstCompleted = isCompletedAction(first);
                    boolean secondCompleted = isCompletedAction(second);
                    if (firstCompleted && secondCompleted) {
                        same = true;
                    }
                    return same;
                }
                String textA = first.getBody();
                String textB = second.getBody();
                String authorIdA = first.author.localId;
                String authorIdB = second.author.localId;
                if (!StringUtils.isEmpty(authorIdA) && !StringUtils.isEmpty(authorIdB)) {
                    return authorIdA.equals(authorIdB);
                } else if (textA == null) {
                    if (textB == null) {
                        same = true;
                    }
                    return same;
                } else {
                    return textA.equals(textB);
                }
            }
        }
        return false;
    }

    public final boolean isUserMessage(ChatMessage2 item) {
        return !item.showAvatar && !(item instanceof ConversationInfoMessage);
    }

    /**
     * Types 1, 22 and 23 are read as TextMessageDM and need sendState 4; type 9 is read as
     * StatusMessage and needs statusCode 4; anything else is false.
     */
    public final boolean isCompletedAction(ChatMessage2 item) {
        boolean completed = false;
        if (item == null) {
            return false;
        }
        int itemViewType = item.messageType;
        if (itemViewType == 1 || itemViewType == 22 || itemViewType == 23) {
            return ((TextMessageDM) item).sendState == 4;
        }
        if (itemViewType != 9 || ((StatusMessage) item).statusCode != 4) {
            return false;
        }
        completed = true;
        return completed;
    }

    /**
     * Negative or past-the-end positions give null, which the callers rely on at list edges.
     */
    public final ChatMessage2 getMessageAt(int position) {
        if (position < 0 || position >= this.items.size()) {
            return null;
        }
        return (ChatMessage2) this.items.get(position);
    }

    /** The footer state the conversation's status left (2 while the player can reply, -1 once it ended). */
    public int footerState;

    /** Shows or hides the resolution question of the conversation's controller. */
    public final void setResolutionVisible(boolean visible) {
        ((ChatController) this.listener).resolutionQuestionState.setVisible(visible);
    }

    /** The text of the controller's input. */
    public final void setReplyText(String text) {
        ((ChatController) this.listener).inputText.setText(text);
    }
}
