/*
 * Dialog action that restarts login: pushes a new login entry built from the flow fragment's email
 * and phone onto the main activity, and does nothing when the activity can't be found.
 */
package tokenlogin

import account.ui.BaseDialogFragment
import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.IdLoginDetails
import com.sellerex.id.ui.tokenlogin.TokenLoginFlowFragment

class StartLoginAction(private val fragment: TokenLoginFlowFragment) : (BaseDialogFragment) -> Unit {

    override fun invoke(dialogFragment: BaseDialogFragment) {
        ScreenHelpers.mainActivity(fragment)?.let {
            it.pushEntry(it.createLoginEntry(IdLoginDetails(fragment.email, fragment.phone, true, false)))
        }
    }
}
