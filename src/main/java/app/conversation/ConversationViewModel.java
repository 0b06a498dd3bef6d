package app.conversation;

import android.os.Bundle;
import android.widget.EditText;

import com.helpshift.common.exception.RootAPIException;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import api.ApiClient;
import app.core2.SdkContext;
import app.errors.ErrorCodeType;
import app.network.Envelope;
import app.network.RequestContext;
import app.support.SdkActions;
import app.ui.ViewUtil;
import network.ResponseHandler2;
import wrappers.RequestWrapper;
import wrappers.RetryWrapper;

/**
 * The new-conversation form: the player's question (titleInput, prefilled from the host's text with a capital
 * first letter), refused while empty, else posted to the support server as a new conversation, which then opens.
 */
public final class ConversationViewModel {
    public final EditText titleInput;
    public final WeakReference<View> viewRef;
    private final SdkContext root;

    /** The form's screen. */
    public interface View {
        void showError(ErrorCodeType code);

        void showEmptyError();

        void openConversation(Bundle arguments);
    }

    public ConversationViewModel(EditText titleInput, View view) {
        this.titleInput = titleInput;
        this.viewRef = new WeakReference<>(view);
        this.root = SdkActions.getContext();
    }

    public void prefill(String text) {
        new CapitalizeTitleTask(this, text).run();
    }

    /**
     * The question, trimmed: empty is refused; else it is posted on the support part's thread and the new
     * conversation opens on the main thread (a failure shows its error).
     */
    public void startConversation() {
        String question = titleInput.getText().toString().trim();
        if (question.isEmpty()) {
            viewRef.get().showEmptyError();
            return;
        }
        android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
        root.components.submit(() -> {
            try {
                Map<String, String> params = new HashMap<>(ViewUtil.buildAuthParams(root.getStore().session));
                params.put("message_text", question);
                Envelope response = new ApiClient(new RequestWrapper(new ResponseHandler2(new RetryWrapper(
                        new network.RequestContext("/conversations/", root.components, root.config))), root.config))
                        .send(new RequestContext(params));
                String conversationId = new org.json.JSONObject(response.tag).getString("id");
                Bundle arguments = new Bundle();
                arguments.putString(SupportConversations.ARG_CONVERSATION_ID, conversationId);
                main.post(() -> {
                    if (viewRef.get() != null) {
                        viewRef.get().openConversation(arguments);
                    }
                });
            } catch (RootAPIException | org.json.JSONException e) {
                main.post(new ExceptionReportTask(this, e));
            }
        });
    }
}
