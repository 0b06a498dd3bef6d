/*
 * Handles the email page's result. It stores a pending email login with the remember choice, logs
 * an analytics event, copies both values into the flow's existing login details, then moves to the
 * next page.
 */
package app.dorbevel.login

import com.sellerex.id.SupercellId

internal class RememberMeToggle(
  val email: String,
  val rememberMe: Boolean
) : (DorbeVelEnterEmailPage, Boolean) -> Unit {
  override fun invoke(
    enterEmailView: DorbeVelEnterEmailPage,
    scidExists: Boolean
  ) {

    SupercellId.setPendingLoginWithEmail(email, rememberMe)
    SupercellId.getSharedServices().analytics.trackEvent("Remember me", "Selection")

    enterEmailView.loginFlowFragment?.loginDetails?.let { details ->
      enterEmailView.loginFlowFragment?.loginDetails = details.copy(email = email)
    }

    enterEmailView.loginFlowFragment?.loginDetails?.let { details ->
      enterEmailView.loginFlowFragment?.loginDetails = details.copy(remember = rememberMe)
    }

    enterEmailView.loginFlowFragment?.goToNextPage()
  }
}
