/*
 * Task that shows an error on the view model's view when the exception is a RootAPIException.
 * Other exception types are dropped without effect.
 */
package app.conversation;

import app.core.Task;

import com.helpshift.common.exception.RootAPIException;

public final class ExceptionReportTask extends Task {

    public final ConversationViewModel viewModel;
    public final Exception exception;

    public ExceptionReportTask(ConversationViewModel viewModel, Exception exception) {
        this.viewModel = viewModel;
        this.exception = exception;
    }

    @Override
    public final void execute() {
        Exception error = this.exception;
        if (error instanceof RootAPIException) {
            RootAPIException rootAPIException = (RootAPIException) error;
            // Nothing is shown once the referenced view has been cleared.
            if (this.viewModel.viewRef.get() != null) {
                this.viewModel.viewRef.get().showError(rootAPIException.i);
            }
        }
    }
}
