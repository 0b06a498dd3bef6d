package app.donate

import com.android.billingclient.api.b0_2
import com.sellerex.id.ui.game.donate.DonateFragment

/** A failed donation shows the error dialog. */
internal object DonateErrorHandler : (DonateFragment, Exception) -> Unit {
    override fun invoke(fragment: DonateFragment, e: Exception) {
        b0_2.f(fragment)?.showErrorDialog(e, null)
    }
}
