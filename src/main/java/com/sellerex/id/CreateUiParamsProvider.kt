/*
 * Builds a SessionManager from the held context, the delegate's configuration or NONE, and the
 * external storage's current account; throws when no context is held.
 */
package com.sellerex.id

import app.ui.SessionManager

internal object CreateUiParamsProvider : () -> SessionManager {
    override fun invoke() =
        SupercellId.weakContext?.get()?.run {
            SessionManager(
                this,
                SupercellId.delegate?.getConfig() ?: IdConfiguration.NONE,
                SupercellId.externalAccountStorage?.getCurrentAccount()?.copyWithEmptyStringsAsNulls()
            )
        } ?: error("No context available")
}
