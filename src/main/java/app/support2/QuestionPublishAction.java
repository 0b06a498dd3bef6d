package app.support2;

import android.os.Bundle;

import app.support.SdkActions;

public final class QuestionPublishAction implements DonationDialog {
  public QuestionPublishAction() {}

  @Override
  public void execute() {
    // The id, mode and flag are put after conversion, so they replace option entries of the same
    // name.
    Bundle params = SdkActions.toBundle(SdkActions.buildOptions(null));
    params.putString("questionPublishId", null);
    params.putInt("support_mode", 3);
    params.putBoolean("decomp", true);
    throw null;
  }

  @Override
  public final void prepare() {}

  @Override
  public final void cleanup() {}
}
