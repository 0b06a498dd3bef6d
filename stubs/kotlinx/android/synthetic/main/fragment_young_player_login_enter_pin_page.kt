// Stands in for the Kotlin Android Extensions plugin's generated view lookups (layout fragment_young_player_login_enter_pin_page).
package kotlinx.android.synthetic.main.fragment_young_player_login_enter_pin_page

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import com.sellerex.id.R
import com.sellerex.id.view.PinEntryView

// As with the plugin, a view that is not there gives null.
@Suppress("UNCHECKED_CAST")
private fun <T> found(view: View?): T = view as T

val Fragment.subtitleTextView: TextView get() = found(view?.findViewById(R.id.subtitleTextView))
val Fragment.pinEditText: PinEntryView get() = found(view?.findViewById(R.id.pinEditText))
val Fragment.cancelButton: Button get() = found(view?.findViewById(R.id.cancelButton))
val Fragment.okButton: AppCompatButton get() = found(view?.findViewById(R.id.okButton))
