package app.support2;

import android.os.Bundle;

import java.util.HashMap;

import navigation.FragmentLaunchParams;
import app.support.SdkActions;

public final class ContactUsAction implements DonationDialog {
    public FragmentLaunchParams navigator;

    @Override
    public final void execute() {
        HashMap options = new HashMap<>(null);
        // Both keys are dropped before conversion, so the launch bundle never carries them.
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
