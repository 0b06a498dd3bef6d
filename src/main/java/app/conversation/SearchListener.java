package app.conversation;

import java.util.ArrayList;

import app.attachment.Attachment;
import app.errors.ErrorCodeType;

/**
 * What the new-conversation form shows for its view model: the FAQs that match the question typed so far, an
 * attachment to preview, its search results closed, the flow left or finished, a conversation started, an error.
 */
public interface SearchListener {
    void onResults(ArrayList results);

    void onAttachment(Attachment attachment);

    void onEditRequested();

    void onClose();

    void onDone();

    void onStarted();

    void onError(ErrorCodeType code);
}
