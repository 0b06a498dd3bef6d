/*
 * Runs when the logout confirmation dialog confirms: it logs an analytics click, hides this
 * account's shared entry in global state, then calls forgetAccount with the captured account's
 * supercellId and email.
 */
package app.id.profileselector

import account.ui.LogoutConfirmDialog
import app.clientstate.GlobalStateStore
import com.sellerex.id.IdAccount
import com.sellerex.id.SupercellId
import kotlin.jvm.internal.Lambda

class ForgetAccountAction(val account: IdAccount) : Lambda<Unit>(1), (LogoutConfirmDialog) -> Unit {


    override fun invoke(it: LogoutConfirmDialog) {
        SupercellId.apply {
            getSharedServices().analytics.trackEvent("Saved Credentials", "click", null)
            val globalState = getSharedServices().globalState
            globalState.update(GlobalStateStore.StateAction.HideSharedAccount(account.supercellId))
            forgetAccount(account.supercellId, account.email)
        }
    }

}
