/*
 * Receives the localized register description and then observes the button label, creating a new
 * RegisterButtonTextHandler for each description it is given.
 */
package com.sellerex.id.ui.authentication

import android.widget.TextView
import com.sellerex.id.SupercellId
import java.lang.ref.WeakReference

class RegisterDescriptionHandler constructor(val fragment: AuthenticationFragment,
                                             val registerViewRef: WeakReference<TextView>) : (String) -> Unit {
    override fun invoke(descriptionText: String) {
        SupercellId.getSharedServices().localAssets.observeString("start_register_btn",
                RegisterButtonTextHandler(this, descriptionText))
    }
}
