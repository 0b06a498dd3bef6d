/*
 * Gives every login page read-only access to state held by the parent flow fragment. Each property
 * is re-read on every access, and falls back to false or null when the parent is not
 * DorbeVelLoginFlowFragment.
 */
package app.dorbevel.login

import account.ui.FocusClearingFragment
import com.sellerex.id.ui.dorbevel.login.DorbeVelLoginFlowFragment

abstract class DorbeVelLoginBasePage : FocusClearingFragment() {
  val isDorbeVel get() = loginFlowFragment?.forcedLogin ?: false
  val isRememberEnabled get() = loginFlowFragment?.loginDetails?.remember ?: false
  val isBindingFound get() = loginFlowFragment?.bound ?: false

  val loginFlowFragment: DorbeVelLoginFlowFragment? get() = parentFragment as? DorbeVelLoginFlowFragment

  val connectedSystem get() = loginFlowFragment?.connectedSystem
  val email get() = loginFlowFragment?.loginDetails?.email
}
