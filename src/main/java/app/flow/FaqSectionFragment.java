/*
 * Shows one FAQ section. The view is built empty, then a SectionHandler built on a main-thread
 * Handler is passed to ApiDataStore.fetch on the support part's task queue, and each message it
 * posts refills the list from the store. faqs and titles are parallel lists, refilled together,
 * that back the ListView; a tap uses the row position to pick the FAQ and pushes a question
 * fragment. onDestroyView clears the view fields, which the handler checks before touching
 * anything.
 */
package app.flow;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.helpshift.R;
import com.helpshift.support.Section;

import java.util.ArrayList;
import java.util.List;

import app.faq.task.FaqTask;
import app.storage.SupportComponent;
import app.support.ApiDataStore;
import app.support.SdkActions;
import app.support.SectionHandler;
import fragment.FragmentHelper;

/**
 * One FAQ section (the arguments' sectionPublishId): once the sections are fetched into the store (ApiDataStore.fetch,
 * whose success SectionHandler looks the section up), its title over the titles of its stored FAQs; a tap opens the
 * question in the flow container.
 */
public final class FaqSectionFragment extends Fragment {
    public TextView titleView;
    public ListView faqList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        String sectionId = args.getString("sectionPublishId");
        ApiDataStore store = ((SupportComponent) SdkActions.getContext().config).indexLoader;
        // Kept index-aligned with titles, so the clicked position picks the matching FAQ.
        List<FaqTask> faqs = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        titleView = new TextView(inflater.getContext());
        LinearLayout layout = FaqQuestionFragment.page(titleView);
        faqList = new ListView(inflater.getContext());
        // The adapter shares the titles list itself, which is why refilling that list and then
        // calling notifyDataSetChanged updates the rows.
        faqList.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, titles));
        faqList.setOnItemClickListener((parent, view, position, id) -> {
            // Copies the section's arguments, so the question fragment also gets sectionPublishId,
            // then adds the question keys.
            Bundle question = new Bundle(args);
            question.putString("questionPublishId", faqs.get(position).publishId);
            question.putString("questionLanguage", faqs.get(position).language);
            FragmentHelper.addFragmentTagged(getParentFragmentManager(), R.id.flow_fragment_container,
                    FlowFragmentFactory.createFragment(question, FlowFragmentFactory.QUESTION, false, null), null);
        });
        layout.addView(faqList);
        SectionHandler section = new SectionHandler(store, sectionId, new Handler(Looper.getMainLooper(), message -> {
            // A message arriving after onDestroyView is dropped.
            if (titleView == null) {
                return true;
            }
            // Without a section object the title is left as it is, but the FAQ list is still
            // reloaded from the store.
            if (message.obj != null) {
                titleView.setText(((Section) message.obj).i);
            }
            faqs.clear();
            // Read from the store on the main thread each time a message arrives.
            faqs.addAll(store.sections.getFaqs(sectionId));
            titles.clear();
            for (FaqTask faq : faqs) {
                titles.add(faq.title);
            }
            ((ArrayAdapter<?>) faqList.getAdapter()).notifyDataSetChanged();
            return true;
        }));
        // the sections and their FAQs fetched into the store (what is stored shows when the fetch fails)
        SdkActions.getContext().components.submit(() -> store.fetch(section, new Handler(Looper.getMainLooper()), null));
        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that the handler's null check can tell the view is gone.
        titleView = null;
        faqList = null;
    }
}
