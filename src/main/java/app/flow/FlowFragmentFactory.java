package app.flow;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.search.SearchResultDialog;

/**
 * Makes the support flow's FAQ screens from the launch bundle: mode 2 is one section (sectionPublishId), mode 3 one
 * question (questionPublishId, questionLanguage), shown in the flow container on phones and tablets alike.
 */
public final class FlowFragmentFactory {
    public static final int SECTION = 2;
    public static final int QUESTION = 3;

    private FlowFragmentFactory() {
    }

    public static Fragment createFragment(Bundle bundle, int mode, boolean isTablet, SearchResultDialog.Listener listener) {
        if (mode == SECTION) {
            FaqSectionFragment section = new FaqSectionFragment();
            section.setArguments(bundle);
            return section;
        }
        if (mode != QUESTION) {
            throw new IllegalArgumentException("no FAQ screen of mode " + mode);
        }
        FaqQuestionFragment fragment = new FaqQuestionFragment();
        fragment.setArguments(bundle);
        fragment.listener = listener;
        return fragment;
    }
}
