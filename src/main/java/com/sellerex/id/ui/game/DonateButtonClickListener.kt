/*
 * On click, looks up the main activity for the GameFragment and pushes a DonateFragment back-stack
 * entry carrying the optional IdSystem.
 */
package com.sellerex.id.ui.game

import android.view.View
import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.model.IdSystem
import com.sellerex.id.ui.game.donate.DonateFragment

class DonateButtonClickListener(
    private val fragment: GameFragment,
    private val system: IdSystem?,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val actManager = ScreenHelpers.mainActivity(fragment)
        // When ScreenHelpers.mainActivity returns null, the click does nothing.
        if (actManager != null) {
            // A null system goes into the entry unchanged, and no callback is passed.
            actManager.pushEntryWithCallback(
                DonateFragment.BackStackEntry(system),
                null,
            )
        }
    }
}
