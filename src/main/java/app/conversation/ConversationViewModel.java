package app.conversation;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.EditText;

import com.helpshift.common.exception.RootAPIException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;

import api.ApiClient;
import app.answer.AnswerData;
import app.core2.SdkContext;
import app.errors.ErrorCodeType;
import app.network.Envelope;
import app.network.RequestContext;
import app.storage.SupportComponent;
import app.support.ApiDataStore;
import app.support.SdkActions;
import app.ui.ViewUtil;
import configs.AvatarTagFactory;
import domain.TaskExecutor;

/**
 * The new-conversation form: the player's question (titleInput, prefilled from the host's text with a capital
 * first letter), refused while empty, else posted to the support server as a new conversation, which is stored
 * with the user's history and then opens. While the support configuration has showSearchOnNewConversation, the FAQs
 * that match the question typed so far are shown once (searchListener), from the FAQ search index that IndexSearchTask
 * loads. The question not sent is kept for the next form (ApplyAnswerTask).
 */
public final class ConversationViewModel {
    public final EditText titleInput;
    public final WeakReference<View> viewRef;
    private final SdkContext root;
    /** Whether this form's FAQ search already ran (its results were shown). */
    public boolean searchEnabled;
    public final AvatarTagFactory config;
    public final SupportComponent supportSdk;
    public final TaskExecutor domain;
    public final AnswerHolder answerHolder = new AnswerHolder();
    public SearchListener searchListener;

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
        this.config = root.settings;
        this.supportSdk = (SupportComponent) root.config;
        this.domain = root.components;
    }

    /** The form's question not sent yet. */
    public static final class AnswerHolder {
        public AnswerData answer;
    }

    /**
     * The FAQs whose indexed words hold every word typed so far, shown once while the search is on.
     */
    public void onQuestionChanged(String question) {
        if (searchEnabled || searchListener == null || !config.getFlag("showSearchOnNewConversation")) {
            return;
        }
        ArrayList<Bundle> results = searchFaqs(question);
        if (!results.isEmpty()) {
            searchEnabled = true;
            searchListener.onResults(results);
        }
    }

    private ArrayList<Bundle> searchFaqs(String question) {
        ApiDataStore store = supportSdk.indexLoader;
        HashSet<String> matches = null;
        for (String word : question.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
            if (word.isEmpty()) {
                continue;
            }
            HashSet<String> holding = store.index.words.get(word);
            if (holding == null) {
                return new ArrayList<>();
            }
            if (matches == null) {
                matches = new HashSet<>(holding);
            } else {
                matches.retainAll(holding);
            }
        }
        ArrayList<Bundle> results = new ArrayList<>();
        if (matches == null) {
            return results;
        }
        synchronized (store.faqStore) {
            for (String publishId : matches) {
                try (Cursor cursor = store.faqStore.openHelper.getReadableDatabase().query("faqs", new String[]{"title", "language"},
                        "publish_id = ?", new String[]{publishId}, null, null, null)) {
                    if (cursor.moveToFirst()) {
                        Bundle result = new Bundle();
                        result.putString("publish_id", publishId);
                        result.putString("title", cursor.getString(0));
                        result.putString("language", cursor.getString(1));
                        results.add(result);
                    }
                }
            }
        }
        results.sort(Comparator.comparing(result -> result.getString("title")));
        return results;
    }

    /**
     * The active user's latest stored conversation that is still open (state 1), or null.
     */
    public conversations.ConversationModel findOpenConversation() {
        conversations.ConversationModel open = null;
        for (conversations.ConversationModel stored : supportSdk.getAppInfo().getConversations(root.getStore().session.localId).value) {
            if (stored.state == 1) {
                open = stored;
            }
        }
        return open;
    }

    /**
     * When the conversation's first stored message was written, or null without messages.
     */
    public Long startedAt(conversations.ConversationModel conversation) {
        Long first = null;
        for (app.chat.model.ChatMessage2 message : supportSdk.getAppInfo().getMessages(conversation.localId).value) {
            if (first == null || message.timestamp < first) {
                first = message.timestamp;
            }
        }
        return first;
    }

    /**
     * Keeps the question not sent yet, on the support part's background thread.
     */
    public void saveAnswer() {
        answerHolder.answer = new AnswerData(domain.userStore.getActiveUser().localId, titleInput.getText().toString());
        domain.submit(new ApplyAnswerTask(this));
    }

    /**
     * The question that the active user left unsent, or null.
     */
    public String readAnswer() {
        return domain.getAnswerStore().read(domain.userStore.getActiveUser().localId);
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
                Envelope response = ApiClient.signed("/conversations/", root.components, root.config).send(new RequestContext(params));
                String conversationId = new org.json.JSONObject(response.tag).getString("id");
                root.getStore().refresh();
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
