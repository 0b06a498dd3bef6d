package app.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import java.util.Map;

import app.attachment.Attachment;
import app.launch.FragmentLaunchParams;

/**
 * The launch params of a screen inside the support Activity: a launch shows the next screen in the Activity's own
 * flow container (in place of the current one) rather than in a new Activity.
 */
public class SupportController extends FragmentLaunchParams {

    public SupportController(Context context, FragmentManager fragmentManager, Bundle bundle) {
        super(context, fragmentManager, bundle);
    }

    /**
     * The conversation screen or the new-conversation form that the shared bundle with these options names.
     */
    @Override
    public void launch(Map options) {
        Bundle args = new Bundle(bundle);
        args.putAll(SdkActions.toBundle(options));
        if (context instanceof SupportActivity) {
            ((SupportActivity) context).showConversation(args);
        } else {
            launch(args, true);
        }
    }

    /**
     * Back to the screen that the search results were shown over.
     */
    public void closeSearchResults() {
        fragmentManager.popBackStack();
    }

    public void finishScreen() {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Opens the attachment in the device's viewer for its kind.
     */
    public void showAttachmentPreview(Attachment attachment, Bundle arguments, int mode) {
        Intent view = new Intent(Intent.ACTION_VIEW).setData(attachment.uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (view.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(view);
        }
    }
}
