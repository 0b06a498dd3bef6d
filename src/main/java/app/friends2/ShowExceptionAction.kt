/*
 * Shows the exception in an error dialog on the fragment's main activity, if there is one; closing
 * it runs DismissActivityAction.
 */
package app.friends2

import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.ui.publicprofile.PublicProfileFragment

object ShowExceptionAction : (PublicProfileFragment, Exception) -> Unit {

    override fun invoke(fragment: PublicProfileFragment, e: Exception) {
        ScreenHelpers.mainActivity(fragment)?.showErrorDialog(e, DismissActivityAction(fragment))
    }

}
