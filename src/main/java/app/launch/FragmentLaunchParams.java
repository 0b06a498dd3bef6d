package app.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import java.util.List;
import java.util.Map;

import app.support.SdkActions;
import app.support.SupportActivity;
import app.support2.DonationDialog;

/**
 * How the support screens open one another: the context and fragment manager of the support Activity, the launch
 * bundle that the screens share (questionPublishId, questionLanguage, ...) and the arguments of the current flow.
 * A launch starts the support Activity with the bundle; it shows the screen that the bundle's support_mode names.
 */
public class FragmentLaunchParams {
    public final Context context;
    public final FragmentManager fragmentManager;
    public Bundle bundle;
    public Bundle arguments;

    public FragmentLaunchParams(Context context, FragmentManager fragmentManager, Bundle bundle) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.bundle = bundle == null ? new Bundle() : bundle;
        this.arguments = new Bundle(this.bundle);
    }

    /**
     * Opens the screen of args (a conversation unless its support_mode is 2, a FAQ section, or 3, a question).
     * Without addToBackStack the current support Activity closes behind the new one.
     */
    public void launch(Bundle args, boolean addToBackStack) {
        Intent intent = new Intent(context, SupportActivity.class).putExtras(args);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (!addToBackStack && context instanceof SupportActivity) {
            ((Activity) context).finish();
        }
    }

    public void launch(Map options) {
        launch(SdkActions.toBundle(options), true);
    }

    /**
     * Shows the host's flows in the support Activity under the arguments' flow_title; a picked flow runs its action.
     */
    public void launchFlow(List<DonationDialog> flows, boolean addToBackStack) {
        SupportActivity.pendingFlows = flows;
        Bundle args = new Bundle(arguments);
        args.putBoolean(SupportActivity.EXTRA_SHOW_FLOWS, true);
        launch(args, addToBackStack);
    }

    /**
     * Drops what the screens added to the shared bundle, back to the arguments that the Activity was opened with.
     */
    public void reset() {
        bundle = new Bundle(arguments);
    }
}
