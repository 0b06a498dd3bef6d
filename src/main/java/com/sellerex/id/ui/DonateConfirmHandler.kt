/*
 * Click callback for the donate confirmation's OK button: it logs a "Donate <analyticsName>" click
 * to analytics, then runs onConfirm.
 */
package com.sellerex.id.ui

import com.sellerex.id.SupercellId
import account.ui.OkDialogFragment

internal class DonateConfirmHandler(private val analyticsName: String, private val onConfirm: () -> Unit) : (OkDialogFragment) -> Unit {
    override fun invoke(dialog: OkDialogFragment) {
        SupercellId.getSharedServices().analytics.trackEvent("Donate $analyticsName", "click", null)
        onConfirm.invoke()
    }
}
