/*
 * Task that fills an empty title input with the given title, with its first letter upper-cased.
 */
package app.conversation;

import app.bind.StringUtils;
import app.core.Task;

public final class CapitalizeTitleTask extends Task {

    public final ConversationViewModel viewModel;
    public final String title;

    public CapitalizeTitleTask(ConversationViewModel viewModel, String title) {
        this.viewModel = viewModel;
        this.title = title;
    }

    @Override
    public final void execute() {
        // Example: an empty input and the title "help me" give "Help me". A non-empty input is
        // never overwritten, and the title check keeps substring(0, 1) off an empty title.
        if (StringUtils.isEmpty(this.viewModel.titleInput.getText()) && !StringUtils.isEmpty(this.title)) {
            String firstTitle = this.title.substring(0, 1).toUpperCase() + this.title.substring(1);

            this.viewModel.titleInput.setText(firstTitle);
        }
    }
}
