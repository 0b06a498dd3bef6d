/*
 * Task that persists the view model's held answer through the domain's answer store.
 */
package app.conversation;

import app.answer.AnswerData;
import app.core.Task;

public final class ApplyAnswerTask extends Task {

    public final ConversationViewModel viewModel;

    public ApplyAnswerTask(ConversationViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void execute() {
        ConversationViewModel viewModel = this.viewModel;
        AnswerData answer = viewModel.answerHolder.answer;
        // The answer is saved only when it exists and its content is set. A null answer or null
        // content does nothing.
        if (answer != null) {
            if (answer.content != null) {
                viewModel.domain.getAnswerStore().save(answer);
            }
        }
    }
}
