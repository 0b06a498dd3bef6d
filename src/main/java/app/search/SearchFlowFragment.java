package app.search;

import androidx.fragment.app.Fragment;

/**
 * A screen that holds a FAQ search flow (the new-conversation form and its results) as child screens; leaving the
 * flow takes the screen off.
 */
public class SearchFlowFragment extends Fragment {

    public void exitFlow() {
        getParentFragmentManager().popBackStack();
    }
}
