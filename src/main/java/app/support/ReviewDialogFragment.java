/*
 * Shows the periodic review prompt as an alert dialog, configured from the host activity's intent
 * extras. Its three buttons and cancellation report a response through sendResponse. Destroying
 * the fragment can set a flag and always finishes the host activity.
 */
package app.support;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.helpshift.R;
import com.helpshift.util.t_2;

import java.util.HashMap;

import ui.ViewHelper;

public final class ReviewDialogFragment extends DialogFragment {

    /**
     * Replaced by the "rurl" extra whenever extras exist, and it becomes null if that key is
     * absent.
     */
    public String rurl = "";
    /**
     * Defaults to true both when there are no extras and when the "disableReview" key is missing.
     */
    public boolean disableReview = true;

    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity v = requireActivity();
        Bundle extras = v.getIntent().getExtras();
        if (extras != null) {
            this.disableReview = extras.getBoolean("disableReview", true);
            this.rurl = extras.getString("rurl");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(v);
        int messageId = R.string.hs__review_message;
        builder.setMessage(messageId);
        AlertDialog dialog = builder.create();
        dialog.setTitle(R.string.hs__review_title);
        // Touching outside the dialog does not cancel it, so only a button or back cancellation
        // closes it.
        dialog.setCanceledOnTouchOutside(false);
        // Constants -1, -3 and -2 are the positive, neutral and negative button slots, which map
        // here to rate, feedback and later.
        dialog.setButton(-1, getResources().getString(R.string.hs__rate_button), new RateClickListener(this));
        dialog.setButton(-3, getResources().getString(R.string.hs__feedback_button), new FeedbackClickListener(this));
        dialog.setButton(-2, getResources().getString(R.string.hs__review_close_button), new LaterClickListener(this));
        ViewHelper.setup(dialog.findViewById(android.R.id.content));
        return dialog;
    }

    /**
     * A back-press cancel counts the same as pressing the later button.
     */
    public final void onCancel(DialogInterface dialogInterface) {
        sendResponse("later");
    }

    /**
     * Wraps the response in a map with a fixed "type" of "periodic" and passes it with the code 12
     * to t_2.c.b.d.
     */
    public final void sendResponse(String str) {
        HashMap hashMap = new HashMap();
        hashMap.put("type", "periodic");
        hashMap.put("response", str);
        t_2.c.b.d(Integer.valueOf(12), hashMap);
    }

    public final void onDestroy() {
        super.onDestroy();
        // Calls t_2.c.a.r(true) only while disableReview is true, which is also the default.
        if (this.disableReview) {
            t_2.c.a.r(true);
        }
        // The host activity exists only to show this dialog, so it is finished along with the
        // fragment.
        requireActivity().finish();
    }
}
