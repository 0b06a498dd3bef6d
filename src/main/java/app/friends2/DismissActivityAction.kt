package app.friends2

import account.ui.BaseDialogFragment
import com.android.billingclient.api.b0_2
import com.sellerex.id.ui.publicprofile.PublicProfileFragment

/**
 * Ignores the dialog and runs back navigation on b0_2.f's result, if any.
 */
class DismissActivityAction(private val fragment: PublicProfileFragment) : (BaseDialogFragment) -> Unit {

    override fun invoke(it: BaseDialogFragment) {
        b0_2.f(fragment)?.handleBackNavigation()
    }

}
