/*
 * Handles a click on the register link that RegisterButtonTextHandler builds: it plays a button
 * sound, then pushes a registration entry on the fragment's MainActivity.
 */
package com.sellerex.id.ui.authentication

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.SupercellId
import sound.SoundPlayer

class ClickableLinkSpan constructor(private val owner: RegisterButtonTextHandler) : ClickableSpan() {
    override fun onClick(widget: View) {
        SupercellId.getSharedServices().soundPlayer.playEffect(SoundPlayer.SoundEffect.BUTTON_01)
        // The sound still plays when no MainActivity is found, even though nothing is pushed.
        val mainActivity = ScreenHelpers.mainActivity(owner.handler.fragment)
        if (mainActivity != null) {
            mainActivity.pushEntryWithCallback(mainActivity.createRegistrationEntry(null), null)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        // Leave the paint untouched: no underline or default link color.
    }
}
