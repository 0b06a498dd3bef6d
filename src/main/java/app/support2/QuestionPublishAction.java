/*
 * Builds a Bundle from the processed options, adds the question id, support mode 3 and a "decomp"
 * flag, then launches it through the navigator.
 */
package app.support2;

import android.os.Bundle;

import java.util.Map;

import app.launch.FragmentLaunchParams;
import app.support.SdkActions;

public final class QuestionPublishAction implements DonationDialog {
  public FragmentLaunchParams navigator;
  public Map<String, Object> options;
  public String publishId;
  public String title;
  public QuestionPublishAction() {}

  @Override
  public final String getTitle() {
    return title;
  }

  @Override
  public void execute() {
    Bundle params = SdkActions.toBundle(SdkActions.buildOptions(options));
    params.putString("questionPublishId", publishId);
    // The section action sends 2 under the same key.
    params.putInt("support_mode", 3);
    params.putBoolean("decomp", true);
    navigator.launch(params, true);
  }

  @Override
  public final void prepare() {}

  @Override
  public final void cleanup() {}
}
