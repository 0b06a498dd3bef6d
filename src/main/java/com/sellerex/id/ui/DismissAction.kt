/*
 * Function object that ignores the given dialog and calls SupercellId.dismiss().
 */
package com.sellerex.id.ui

import account.ui.BaseDialogFragment
import com.sellerex.id.SupercellId

internal object DismissAction : (BaseDialogFragment) -> Unit {

    override fun invoke(dialog: BaseDialogFragment) {
        SupercellId.dismiss()
    }

}
