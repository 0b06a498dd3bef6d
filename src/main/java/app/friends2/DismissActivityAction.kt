package app.friends2

import account.ui.BaseDialogFragment
import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.ui.publicprofile.PublicProfileFragment

/**
 * Ignores the dialog and runs back navigation on ScreenHelpers.mainActivity's result, if any.
 */
class DismissActivityAction(private val fragment: PublicProfileFragment) : (BaseDialogFragment) -> Unit {

    override fun invoke(it: BaseDialogFragment) {
        ScreenHelpers.mainActivity(fragment)?.handleBackNavigation()
    }

}
