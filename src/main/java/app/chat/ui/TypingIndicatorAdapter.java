/*
 * Holds the typing indicator row: the holder only looks up the agent typing container, and the
 * adapter keeps the context it was built with.
 */
package app.chat.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.helpshift.R;

public final class TypingIndicatorAdapter {
    public Context context;

    public TypingIndicatorAdapter(Context context) {
        this.context = context;
    }

    public final class TypingIndicatorViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout typingContainer;

        public TypingIndicatorViewHolder(View itemView) {
            super(itemView);
            this.typingContainer = itemView.findViewById(R.id.agent_typing_container);
        }
    }
}
