/*
 * Click handler for the review dialog's negative button. It reports the "later" response through
 * the owning fragment.
 */
package app.support;

import android.content.DialogInterface;

public final class LaterClickListener implements DialogInterface.OnClickListener {
    public final ReviewDialogFragment fragment;

    public final void onClick(DialogInterface dialogInterface, int which) {
        this.fragment.sendResponse("later");
        this.fragment.getClass();
    }

    public LaterClickListener(ReviewDialogFragment reviewDialogFragment) {
        this.fragment = reviewDialogFragment;
    }
}
