package com.sellerex.id.ui

import android.view.View
import com.sellerex.id.SupercellId

/**
 * Stateless singleton; the clicked view is ignored.
 * Holds no state, so a single instance serves every close button.
 */
internal object DismissClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
        SupercellId.dismiss()
    }

}
