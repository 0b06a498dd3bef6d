package com.sellerex.id.ui.game

import android.view.View
import com.android.billingclient.api.b0_2
import com.sellerex.id.model.IdSystem
import com.sellerex.id.ui.game.donate.DonateFragment

class DonateButtonClickListener(
    private val fragment: GameFragment,
    private val system: IdSystem?,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val actManager = b0_2.f(fragment)
        // When b0_2.f returns null, the click does nothing.
        if (actManager != null) {
            // The entry is pushed with a null callback.
            actManager.pushEntryWithCallback(
                DonateFragment.BackStackEntry(system),
                null,
            )
        }
    }
}
