/*
 * Holds the row shown while older conversation history loads, with a loading state, an error state
 * and a tap-to-retry control. When the holder is built, it wires the retry view to its own onClick
 * and tints the progress bar with the adapter's context. A tap reaches the controller through the
 * listener, cast to ChatPresenter, and may queue a retry task.
 */
package app.chat.ui;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.helpshift.R;

import app.chat.presenter.ChatPresenter;
import app.chat.presenter.ChatScreen;
import app.conversation.ChatController;
import app.conversation.ChatRetryTask;
import app.device.DeviceUtils;

public final class HistoryLoadingAdapter {
    public Context context;
    /**
     * Cast to ChatPresenter on each tap; while it is null, taps do nothing.
     */
    public HistoryLoadingListener listener;

    public interface HistoryLoadingListener {
    }

    public HistoryLoadingAdapter(Context context) {
        this.context = context;
    }

    public final class HistoryLoadingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final View errorStateView;
        public final View loadingLayout;
        public final View loadingStateView;
        public final View retryButton;

        public HistoryLoadingViewHolder(View itemView) {
            super(itemView);
            loadingLayout = itemView.findViewById(R.id.history_loading_layout_view);
            loadingStateView = itemView.findViewById(R.id.loading_state_view);
            errorStateView = itemView.findViewById(R.id.loading_error_state_view);
            retryButton = itemView.findViewById(R.id.loading_error_tap_to_retry);
            retryButton.setOnClickListener(this);
            // The tint uses the outer adapter's context, so the adapter must be constructed before
            // any holder.
            DeviceUtils.tintProgressDrawable(context, ((ProgressBar) itemView.findViewById(R.id.loading_progressbar)).getIndeterminateDrawable());
        }

        @Override
        public final void onClick(View v) {
            HistoryLoadingListener listener = HistoryLoadingAdapter.this.listener;
            if (listener == null) {
                return;
            }

            ConversationRef view = ((ChatPresenter) listener).host;
            if (view != null) {
                ChatController controller = ((ChatScreen) view).controller;
                // A retry task is queued only when the controller's state holder is at 3; in any
                // other state the tap is ignored.
                int state = controller.stateHolder.state;
                if (state == 3 && state != 2) {
                    // The retry runs as a task on the controller's queue instead of inside the
                    // click handler.
                    controller.taskQueue.submit(new ChatRetryTask(controller));
                }
            }
        }
    }
}
