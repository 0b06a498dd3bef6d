/*
 * A singleton function object that reports a donation failure through the fragment's main
 * activity.
 */
package app.donate

import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.ui.game.donate.DonateFragment

/** A failed donation shows the error dialog. */
internal object DonateErrorHandler : (DonateFragment, Exception) -> Unit {
    override fun invoke(fragment: DonateFragment, e: Exception) {
        // When no main activity is found for the fragment, nothing is shown.
        ScreenHelpers.mainActivity(fragment)?.showErrorDialog(e, null)
    }
}
