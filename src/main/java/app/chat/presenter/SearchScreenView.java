/*
 * Holds the views of a new-conversation screen and answers search and conversation events by
 * driving fragments through the support controller. The presenter passed in must be a
 * NewConversationFragment, since each handler that uses it casts it so. Results go to a new result
 * fragment added to the flow container, an attachment opens a preview, an edit request closes
 * results, closing exits the parent search flow, and completion finishes the screen only while the
 * fragment is resumed. Start and error events are reported through a toast and the root view.
 */
package app.chat.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;

import app.attachment.Attachment;
import app.conversation.SearchListener;
import app.errors.ErrorCodeType;
import app.search.SearchFlowFragment;
import app.search.SearchResultFragment;
import app.search.SearchViewHelper;
import app.support.SupportController;
import app.ui.util.ErrorDisplayUtils;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.helpshift.R;
import fragment.FragmentHelper;

import java.util.ArrayList;

public final class SearchScreenView implements SearchListener {

    public final Context context;
    public final TextInputLayout titleLayout;
    public final TextInputEditText titleInput;
    public final TextInputLayout descriptionLayout;
    public final TextInputEditText descriptionInput;
    public final TextInputLayout emailLayout;
    public final TextInputEditText emailInput;
    public final ProgressBar progressBar;
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView timeView;
    public final CardView card;
    public final ImageButton button;
    public final View rootView;

    public final SearchHost presenter;
    public final SearchViewHelper sink;

    public SearchScreenView(Context context, TextInputLayout titleLayout,
                     TextInputEditText titleInput, TextInputLayout descriptionLayout,
                     TextInputEditText descriptionInput, TextInputLayout emailLayout,
                     TextInputEditText emailInput, ProgressBar progressBar,
                     ImageView iconView, TextView titleView, TextView timeView,
                     CardView card, ImageButton button, View rootView,
                     SearchHost presenter, SearchViewHelper sink) {
        this.context = context;
        this.titleLayout = titleLayout;
        this.titleInput = titleInput;
        this.descriptionLayout = descriptionLayout;
        this.descriptionInput = descriptionInput;
        this.emailLayout = emailLayout;
        this.emailInput = emailInput;
        this.progressBar = progressBar;
        this.iconView = iconView;
        this.titleView = titleView;
        this.timeView = timeView;
        this.card = card;
        this.button = button;
        this.rootView = rootView;
        this.presenter = presenter;
        this.sink = sink;
    }

    @Override
    public final void onResults(ArrayList results) {
        BaseFragment fragment = (NewConversationFragment) presenter;
        Bundle bundle = new Bundle();
        // Results reach the result fragment as a parcelable list in its arguments, and the support
        // controller is set directly on the new fragment before it is added.
        bundle.putParcelableArrayList("search_fragment_results", results);
        SupportController controller = fragment.getSupportController();
        FragmentManager fragmentManager = controller.fragmentManager;
        int containerId = R.id.flow_fragment_container;
        SearchResultFragment resultFragment = new SearchResultFragment();
        resultFragment.setArguments(bundle);
        resultFragment.supportController = controller;
        // The fragment is added under the tag HSSearchResultFragment so the fragment manager can
        // find it by that tag.
        FragmentHelper.addFragmentTagged(fragmentManager, containerId, resultFragment, "HSSearchResultFragment");
    }

    @Override
    public final void onAttachment(Attachment a) {
        BaseFragment fragment = (NewConversationFragment) presenter;
        Bundle bundle = new Bundle();
        // The arguments fix mode 2, no referring id and type 1, and the attachment's own type is
        // set to 1 to match before the preview opens.
        bundle.putInt("key_attachment_mode", 2);
        bundle.putString("key_refers_id", null);
        bundle.putInt("key_attachment_type", 1);
        a.attachmentType = 1;
        fragment.getSupportController().showAttachmentPreview(a, bundle, 1);
    }

    @Override
    public final void onEditRequested() {
        ((NewConversationFragment) presenter).getSupportController().closeSearchResults();
    }

    /**
     * Requires the fragment's parent to be a SearchFlowFragment, otherwise the cast throws.
     */
    @Override
    public final void onClose() {
        ((SearchFlowFragment) ((NewConversationFragment) presenter).getParentFragment()).exitFlow();
    }

    @Override
    public final void onDone() {
        NewConversationFragment fragment = (NewConversationFragment) presenter;
        // Finishing is skipped when the fragment is not resumed, so an event arriving while it is
        // paused or stopped does nothing.
        if (fragment.isResumed()) {
            fragment.getSupportController().finishScreen();
        }
    }

    @Override
    public final void onStarted() {
        Context c = context;
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(c, c.getResources().getText(R.string.hs__conversation_started_message), 0)
                .show();
    }

    public final void showError(TextInputLayout layout, CharSequence message) {
        // A null or empty message turns error display off, so passing null clears a previous
        // error.
        layout.setErrorEnabled(!TextUtils.isEmpty(message));
        layout.setError(message);
    }

    @Override
    public final void onError(ErrorCodeType code) {
        ErrorDisplayUtils.show(code, rootView);
    }

    public final String getString(int resId) {
        // getText may return styled text; toString drops the styling.
        CharSequence cs = context.getText(resId);
        return cs.toString();
    }
}
