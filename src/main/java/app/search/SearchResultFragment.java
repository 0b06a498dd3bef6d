/*
 * Lists the titles of the matching FAQs read from the arguments. A tap adds a question screen to
 * the flow container, built from a copy of the support controller's bundle plus that FAQ's publish
 * id and language. The edit button asks the controller to close the results. supportController
 * must be set before either handler runs.
 */
package app.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.helpshift.R;

import java.util.ArrayList;

import app.flow.FlowFragmentFactory;
import app.support.SupportController;
import fragment.FragmentHelper;

/**
 * The FAQs that match the player's question (arguments "search_fragment_results": a bundle per FAQ with its
 * publish_id, language and title), shown over the new-conversation form: a tap opens the question; the edit button
 * goes back to the form.
 */
public final class SearchResultFragment extends Fragment {
    public SupportController supportController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.hs__search_result_fragment, container, false);
        // getParcelableArrayList returns null when the key is absent, and the loop below would
        // then throw.
        ArrayList<Bundle> results = requireArguments().getParcelableArrayList("search_fragment_results");
        ArrayList<String> titles = new ArrayList<>();
        for (Bundle result : results) {
            titles.add(result.getString("title"));
        }
        ListView list = root.findViewById(R.id.hs__search_results_list);
        // Titles keep the order of the results, so a list position indexes results directly.
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Copying the bundle adds the question keys to a new bundle and leaves the
            // controller's own bundle unchanged.
            Bundle question = new Bundle(supportController.bundle);
            question.putString("questionPublishId", results.get(position).getString("publish_id"));
            question.putString("questionLanguage", results.get(position).getString("language"));
            FragmentHelper.addFragmentTagged(supportController.fragmentManager, R.id.flow_fragment_container,
                    FlowFragmentFactory.createFragment(question, FlowFragmentFactory.QUESTION, false, null), null);
        });
        root.findViewById(R.id.hs__search_results_edit).setOnClickListener(v -> supportController.closeSearchResults());
        return root;
    }
}
