/*
 * Watches the chat list's scrolling to queue history loading at the top and to keep the
 * scroll-jump state in step with whether the list is at the bottom. Each position check posts its
 * follow-up work through the handler, so controller state changes run later on the handler's
 * thread rather than inside the scroll callback. The scrolling flag limits onScrolled so that only
 * the first event after a reset, or an event arriving while idle, rechecks the position; every
 * scroll-state change resets it.
 */
package app.chat.presenter;

import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.conversation.ChatController;
import app.conversation.LoadHistoryTask;
import app.observable.ScrollJumpState;

public final class PaginationScrollListener extends RecyclerView.OnScrollListener {
    public final Handler handler;
    /**
     * Must be a ChatScreen, because the posted tasks cast it to reach the chat controller.
     */
    public final ScrollHost callback;
    public boolean scrolling;

    public PaginationScrollListener(Handler handler, ScrollHost callback) {
        this.handler = handler;
        this.callback = callback;
        this.scrolling = false;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        this.scrolling = false;
        // State 0 is RecyclerView.SCROLL_STATE_IDLE, so the position is checked once scrolling
        // settles.
        if (newState == 0) {
            checkScrollPosition(recyclerView);
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (!scrolling || recyclerView.getScrollState() == 0) {
            scrolling = true;
            checkScrollPosition(recyclerView);
        }
    }

    public final void checkScrollPosition(RecyclerView recyclerView) {
        // the list counts as at the bottom unless the last visible child is known not to be the last item
        boolean atBottom = true;

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutManager != null) {
            int itemCount = layoutManager.getItemCount();
            int childCount = layoutManager.getChildCount();
            if (childCount > 0) {
                View child = layoutManager.getChildAt(childCount - 1);
                if (child != null) {
                    int lastItemPosition = layoutManager.getPosition(child);
                    // Example: 50 items with the last visible child at position 47 gives 50 != 48,
                    // so the list is not at the bottom; position -1 (NO_POSITION) leaves it
                    // counted as at the bottom.
                    if (lastItemPosition != -1 && itemCount != lastItemPosition + 1) {
                        atBottom = false;
                    }
                }
            }
        }

        // canScrollVertically(-1) is false only at the top of the list; history is then queued
        // only when the load state is 1.
        if (!recyclerView.canScrollVertically(-1)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ChatController controller = ((ChatScreen) callback).chatController;
                    int state = controller.historyLoadState.state;
                    if (state == 1 && state != 2) {
                        controller.taskQueue.enqueue(new LoadHistoryTask(controller));
                    }
                }
            });
        }

        if (atBottom) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ChatController controller = ((ChatScreen) callback).chatController;
                    ScrollJumpState jumpState = controller.scrollJumpState;
                    // Notifies observers only when visibility actually flips, avoiding repeat
                    // notifications.
                    if (jumpState.visible) {
                        jumpState.visible = false;
                        jumpState.notifyChange(jumpState);
                    }
                    // Reaching the bottom also clears the new-messages flag.
                    controller.scrollJumpState.setHasNewMessages(false);
                }
            });
        }

        if (!atBottom) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ScrollJumpState jumpState = ((ChatScreen) callback).chatController.scrollJumpState;
                    if (!jumpState.visible) {
                        jumpState.visible = true;
                        jumpState.notifyChange(jumpState);
                    }
                }
            });
        }
    }

    public interface ScrollHost {
    }
}
