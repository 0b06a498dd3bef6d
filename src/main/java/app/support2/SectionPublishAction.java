/*
 * Builds a Bundle from the processed options, adds the section id under "sectionPublishId" and
 * support mode 2, then launches it through the navigator.
 */
package app.support2;

import android.os.Bundle;

import java.util.Map;

import app.launch.FragmentLaunchParams;
import app.support.SdkActions;

public final class SectionPublishAction implements DonationDialog {
  public FragmentLaunchParams navigator;
  public Map<String, Object> options;
  public String publishId;
  public String title;

  @Override
  public final String getTitle() {
    return title;
  }

  @Override
  public final void execute() {
    Bundle params = SdkActions.toBundle(SdkActions.buildOptions(options));
    params.putString("sectionPublishId", publishId);
    // Unlike the question action, no "decomp" flag is added.
    params.putInt("support_mode", 2);
    navigator.launch(params, true);
  }

  @Override
  public final void prepare() {}

  @Override
  public final void cleanup() {}
}
