package app.support;

import android.content.DialogInterface;
import android.os.Bundle;

import app.launch.FragmentLaunchParams;

/**
 * The review prompt's feedback button: reports "feedback" and opens the conversation screen, where the player
 * writes it.
 */
public final class FeedbackClickListener implements DialogInterface.OnClickListener {
    public final ReviewDialogFragment fragment;

    public FeedbackClickListener(ReviewDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        fragment.sendResponse("feedback");
        new FragmentLaunchParams(fragment.requireActivity(), fragment.getParentFragmentManager(), null)
                .launch(new Bundle(), true);
    }
}
