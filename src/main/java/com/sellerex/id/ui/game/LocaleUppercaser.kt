/*
 * Ignores the TextView and uppercases the string using the locale from the shared services config.
 */
package com.sellerex.id.ui.game

import android.widget.TextView
import com.sellerex.id.SupercellId

object LocaleUppercaser : (TextView, String) -> String {
    override fun invoke(textView: TextView, value: String): String {
        return value.uppercase(
            SupercellId.getSharedServices().config.locale
        )
    }
}
