/*
 * Launches a list of sub-flows through the navigator, first storing this action's title under
 * "flow_title" in the navigator's arguments.
 */
package app.support2;

import android.os.Bundle;

import java.util.List;

import app.launch.FragmentLaunchParams;

public final class FlowTitleAction implements DonationDialog {
  public FragmentLaunchParams navigator;
  public String title;
  public List<DonationDialog> flows;

  @Override
  public final String getTitle() {
    return title;
  }

  @Override
  public final void execute() {
    Bundle arguments = navigator.arguments;
    // With no argument bundle the title is dropped, but the flows still launch.
    if (arguments != null) {
      arguments.putString("flow_title", title);
    }
    navigator.launchFlow(flows, true);
  }

  @Override
  public final void prepare() {}

  @Override
  public final void cleanup() {}
}
