package app.flow;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.helpshift.support.Faq;

import app.core2.SdkContext;
import app.faq.task.FaqFetchTask;
import app.search.SearchResultDialog;
import app.storage.SupportComponent;
import app.support.FaqCallback;
import app.support.SdkActions;

/**
 * One FAQ question (the arguments' questionPublishId in questionLanguage): fetched from the support server on the
 * support part's thread, stored (a question suggested in a message, opened with a listener, among the FAQ
 * suggestions; any other among the FAQs) and shown as its title over its body.
 */
public final class FaqQuestionFragment extends Fragment {
    public SearchResultDialog.Listener listener;
    public TextView titleView;
    public TextView bodyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        layout.setClickable(true);
        titleView = new TextView(inflater.getContext());
        bodyView = new TextView(inflater.getContext());
        layout.addView(titleView);
        layout.addView(bodyView);
        return layout;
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
            }
            return true;
        });
        Handler results = new Handler(Looper.getMainLooper());
        FaqCallback callback = new FaqCallback(((SupportComponent) root.config).indexLoader, updates, listener != null, results, publishId);
        root.components.submit(new FaqFetchTask(root.components.faqManager, language, false, publishId, callback));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        titleView = null;
        bodyView = null;
    }
}
