package app.support;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.bind.StringUtils;

/**
 * The review prompt's rate button: reports "reviewed" and opens the store page that the prompt was given (rurl).
 */
public final class RateClickListener implements DialogInterface.OnClickListener {
    public final ReviewDialogFragment fragment;

    public RateClickListener(ReviewDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        fragment.sendResponse("reviewed");
        String rurl = fragment.rurl;
        if (!StringUtils.isEmpty(rurl)) {
            try {
                fragment.requireActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(rurl.trim())));
            } catch (ActivityNotFoundException e) {
                // no installed app handles this link
            }
        }
    }
}
