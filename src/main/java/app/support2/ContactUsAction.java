/*
 * Launches a screen with a copy of the configured options, minus the two contact-us keys,
 * converted to a Bundle; prepare and cleanup do nothing.
 */
package app.support2;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import app.launch.FragmentLaunchParams;
import app.support.SdkActions;

public final class ContactUsAction implements DonationDialog {
    public FragmentLaunchParams navigator;
    public Map<String, Object> options = new HashMap<>();
    public String title;

    @Override
    public final String getTitle() {
        return title;
    }

    @Override
    public final void execute() {
        // The copy leaves the field's map unchanged by the removals, so repeated calls see the
        // same options.
        HashMap options = new HashMap<>(this.options);
        options.remove("enableContactUs");
        options.remove("customContactUsFlows");
        Bundle bundle = SdkActions.toBundle(options);
        navigator.launch(bundle, true);
    }

    @Override
    public final void prepare() {}

    @Override
    public final void cleanup() {}
}
