package app.support2;

import android.os.Bundle;

import app.support.SdkActions;

public final class SectionPublishAction implements DonationDialog {

  @Override
  public final void execute() {
    // Keys put after conversion replace any option entries with the same name.
    Bundle params = SdkActions.toBundle(SdkActions.buildOptions(null));
    params.putString("sectionPublishId", null);
    params.putInt("support_mode", 2);
    throw null;
  }

  @Override
  public final void prepare() {}

  @Override
  public final void cleanup() {}
}
