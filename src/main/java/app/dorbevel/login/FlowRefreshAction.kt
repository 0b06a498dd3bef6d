/*
 * Advances the login flow to its next page after a successful bind.
 */
package app.dorbevel.login

internal object FlowRefreshAction : (DorbeVelLoginConfirmFragment, String) -> Unit {

  override fun invoke(
    basePage: DorbeVelLoginConfirmFragment,
    token: String
  ) {
    basePage.loginFlowFragment?.goToNextPage()
  }
}
