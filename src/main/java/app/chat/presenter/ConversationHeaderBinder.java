/*
 * UI task that fills a header card with a title and a formatted creation time, then makes the
 * icon, button and card visible.
 */
package app.chat.presenter;

import android.view.View;

import app.concurrent.UiTask;
import app.log.LogRecordMapper;

public final class ConversationHeaderBinder implements UiTask {
    public final SearchScreenView header;
    public final String title;
    public final Long createdAt;

    public ConversationHeaderBinder(SearchScreenView header, String title, Long createdAt) {
        this.header = header;
        this.title = title;
        this.createdAt = createdAt;
    }

    @Override
    public final void execute() {
        // A null title or time is shown as an empty string, so the previous text is always
        // replaced rather than left in place.
        header.titleView.setText(title != null ? title : "");
        String t = createdAt != null ?
                LogRecordMapper.formatDate(createdAt.longValue()) : "";
        header.timeView.setText(t);
        header.iconView.setVisibility(View.VISIBLE);
        header.button.setVisibility(View.VISIBLE);
        header.card.setVisibility(View.VISIBLE);
    }
}
