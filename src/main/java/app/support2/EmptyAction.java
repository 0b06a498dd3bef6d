/*
 * An action that only reports its title; execute, prepare and cleanup all do nothing.
 */
package app.support2;

public final class EmptyAction implements DonationDialog {
  public String title;

  public EmptyAction() {}

  @Override
  public final String getTitle() {
    return title;
  }

  @Override
  public void execute() {
  }

  @Override
  public final void prepare() {}

  @Override
  public final void cleanup() {}
}
