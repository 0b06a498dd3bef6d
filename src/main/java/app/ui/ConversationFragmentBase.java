package app.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.launch.FragmentLaunchParams;
import app.support.SupportController;

/**
 * A support screen in the support Activity's flow container: its launch params are the Activity's support
 * controller over the screen's arguments, through which it opens the next screen.
 */
public abstract class ConversationFragmentBase extends Fragment {
    public FragmentLaunchParams launchParams;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        launchParams = new SupportController(context, getParentFragmentManager(), getArguments());
    }

    public SupportController getSupportController() {
        return (SupportController) launchParams;
    }
}
