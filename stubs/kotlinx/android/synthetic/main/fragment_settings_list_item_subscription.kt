// Stands in for the Kotlin Android Extensions plugin's generated view lookups (layout fragment_settings_list_item_subscription).
package kotlinx.android.synthetic.main.fragment_settings_list_item_subscription.view

import android.view.View
import android.widget.TextView
import com.sellerex.id.R
import com.sellerex.id.view.Checkbox

// As with the plugin, a view that is not there gives null.
@Suppress("UNCHECKED_CAST")
private fun <T> found(view: View?): T = view as T

val View.titleTextView: TextView get() = found(findViewById(R.id.titleTextView))
val View.consentCheckBox: Checkbox get() = found(findViewById(R.id.consentCheckBox))
