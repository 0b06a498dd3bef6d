package app.flow;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.helpshift.R;
import com.helpshift.support.Faq;
import com.helpshift.util.t_2;

import java.util.Map;

import app.core2.SdkContext;
import app.faq.task.FaqFetchTask;
import app.faq.task.FaqMarkTask;
import app.faq.task.FaqTask;
import app.search.SearchResultDialog;
import app.storage.ConversationStore;
import app.storage.SupportComponent;
import app.support.ApiDataStore;
import app.support.FaqCallback;
import app.support.SdkActions;
import app.ui2.SupportView;
import status.StatusCodes;

/**
 * One FAQ question (the arguments' questionPublishId in questionLanguage): the copy stored by an earlier fetch (a
 * question suggested in a message, opened with a listener, among the FAQ suggestions; any other among the FAQs) is
 * shown at once, then it is fetched from the support server on the support part's thread, stored and shown as its
 * title over its body (a server that answers "not modified" leaves the stored copy). Below it the player tells
 * whether it helped (FaqMarkTask); a question that the server removed says that it is no longer available.
 */
public final class FaqQuestionFragment extends Fragment {
    public SearchResultDialog.Listener listener;
    public TextView titleView;
    public TextView bodyView;
    /** The question whether the FAQ helped, over its buttons (markButtons), shown under a shown FAQ. */
    public TextView markQuestion;
    public LinearLayout markButtons;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        titleView = new TextView(inflater.getContext());
        LinearLayout layout = page(titleView);
        bodyView = new TextView(inflater.getContext());
        markQuestion = new TextView(inflater.getContext());
        markQuestion.setText(R.string.hs__mark_question);
        markButtons = new LinearLayout(inflater.getContext());
        markButtons.addView(markButton(inflater, R.string.hs__mark_helpful, true));
        markButtons.addView(markButton(inflater, R.string.hs__mark_unhelpful, false));
        markQuestion.setVisibility(View.GONE);
        markButtons.setVisibility(View.GONE);
        layout.addView(bodyView);
        layout.addView(markQuestion);
        layout.addView(markButtons);
        return layout;
    }

    /** A page of the FAQ screens: white, padded, the title (large) on top; it keeps taps from the screen below. */
    static LinearLayout page(TextView title) {
        LinearLayout layout = new LinearLayout(title.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        layout.setClickable(true);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, title.getResources().getDisplayMetrics());
        layout.setPadding(padding, padding, padding, padding);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        layout.addView(title);
        return layout;
    }

    /** A button that sends the player's mark on the FAQ and thanks them in place of the buttons. */
    private Button markButton(LayoutInflater inflater, int text, boolean helpful) {
        Button button = new Button(inflater.getContext());
        button.setText(text);
        button.setOnClickListener(v -> {
            SdkContext root = SdkActions.getContext();
            root.components.submit(new FaqMarkTask(root.components.faqManager, requireArguments().getString("questionPublishId"), helpful));
            markQuestion.setText(R.string.hs__mark_thanks);
            markButtons.setVisibility(View.GONE);
        });
        return button;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        String publishId = args.getString("questionPublishId");
        String language = args.getString("questionLanguage");
        SdkContext root = SdkActions.getContext();
        Handler updates = new Handler(Looper.getMainLooper(), message -> {
            if (message.obj instanceof Faq && bodyView != null) {
                Faq faq = (Faq) message.obj;
                titleView.setText(faq.task.title);
                bodyView.setText(faq.task.body);
                if (markQuestion.getVisibility() == View.GONE) {
                    markQuestion.setVisibility(View.VISIBLE);
                    markButtons.setVisibility(View.VISIBLE);
                }
            }
            return true;
        });
        Handler results = new Handler(Looper.getMainLooper(), message -> {
            Object status = ((Map) message.obj).get("status");
            if (bodyView != null && (StatusCodes.REMOVED.equals(status) || StatusCodes.UNPUBLISHED.equals(status))) {
                titleView.setText(R.string.hs__question_unavailable);
                bodyView.setText("");
                markQuestion.setVisibility(View.GONE);
                markButtons.setVisibility(View.GONE);
            }
            return true;
        });
        ApiDataStore store = ((SupportComponent) root.config).indexLoader;
        boolean suggestion = listener != null;
        root.components.submit(() -> {
            Faq stored = stored(store, publishId, language, suggestion);
            if (stored != null) {
                updates.sendMessage(updates.obtainMessage(0, stored));
            }
        });
        FaqCallback callback = new FaqCallback(store, updates, suggestion, results, publishId);
        root.components.submit(new FaqFetchTask(root.components.faqManager, language, false, publishId, callback));
    }

    /** The copy of the question that an earlier fetch stored (among the FAQ suggestions, or the FAQs), or null. */
    private static Faq stored(ApiDataStore store, String publishId, String language, boolean suggestion) {
        Object lock = suggestion ? ((ConversationStore) t_2.d.f()).database : store.faqStore;
        SupportView helper = suggestion ? ((ConversationStore) t_2.d.f()).database.openHelper : store.faqStore.openHelper;
        boolean anyLanguage = TextUtils.isEmpty(language);
        synchronized (lock) {
            try (Cursor cursor = helper.getReadableDatabase().query(suggestion ? "faq_suggestions" : "faqs",
                    new String[]{"question_id", "publish_id", "language", "section_id", "title", "body"},
                    anyLanguage ? "publish_id = ?" : "publish_id = ? AND language = ?",
                    anyLanguage ? new String[]{publishId} : new String[]{publishId, language}, null, null, null)) {
                return !cursor.moveToFirst() ? null : new Faq(new FaqTask(cursor.getString(0), cursor.getString(1),
                        cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5)), "");
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        titleView = null;
        bodyView = null;
    }
}
