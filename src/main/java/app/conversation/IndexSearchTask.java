/*
 * Task that records whether search is enabled on the view model. When search is off but the config
 * flag showSearchOnNewConversation is on, it starts a background thread to load the search index.
 */
package app.conversation;

import android.os.Handler;
import android.os.HandlerThread;

import app.core.Task;
import app.storage.IndexLoadTask;
import app.storage.SearchHolder;

public final class IndexSearchTask extends Task {

    public final ConversationViewModel viewModel;
    public final boolean searchEnabled;

    public IndexSearchTask(ConversationViewModel viewModel, boolean searchEnabled) {
        this.viewModel = viewModel;
        this.searchEnabled = searchEnabled;
    }

    @Override
    public final void execute() {
        ConversationViewModel viewModel = this.viewModel;
        boolean searchEnabled = this.searchEnabled;

        int i = 1;
        // The assignment inside the test stores the flag first. i stays 1 only when searchEnabled
        // is false and the config flag is true; for example, false with true loads the index,
        // while true skips it.
        if ((!(viewModel.searchEnabled = searchEnabled) && viewModel.config.getFlag("showSearchOnNewConversation"))) {
        } else {
            i = 0;
        }

        if (i != 0) {
            // Builds the search index on its own background thread
            SearchHolder searchHolder = this.viewModel.supportSdk.indexHolder;
            HandlerThread thread = new HandlerThread("HS-faqdm-index");
            thread.start();
            // Each run creates a new HandlerThread, and post queues IndexLoadTask on that thread's
            // looper.
            new Handler(thread.getLooper()).post(new IndexLoadTask(searchHolder));
        }
    }
}
