package app.support2;

import android.os.Bundle;

import navigation.FragmentLaunchParams;

public final class FlowTitleAction implements DonationDialog {
  public FragmentLaunchParams navigator;

  @Override
  public final void execute() {
    Bundle arguments = navigator.arguments;
    // The title goes only into an existing arguments bundle; none is created when it is null.
    if (arguments != null) {
      arguments.putString("flow_title", null);
    }
    navigator.launchFlow(null, true);
  }

  @Override
  public final void prepare() {}

  @Override
  public final void cleanup() {}
}
