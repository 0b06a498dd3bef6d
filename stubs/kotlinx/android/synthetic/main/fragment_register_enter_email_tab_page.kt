// Stands in for the Kotlin Android Extensions plugin's generated view lookups (layout fragment_register_enter_email_tab_page).
package kotlinx.android.synthetic.main.fragment_register_enter_email_tab_page

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import com.sellerex.id.R
import com.sellerex.id.view.Checkbox

// As with the plugin, a view that is not there gives null.
@Suppress("UNCHECKED_CAST")
private fun <T> found(view: View?): T = view as T

/**
 * Every property here runs findViewById again on each read, unlike the plugin, which caches views
 * it has found for the fragment.
 */
val Fragment.emailEditText: EditText get() = found(view?.findViewById(R.id.emailEditText))
val Fragment.validImageView: ImageView get() = found(view?.findViewById(R.id.validImageView))
val Fragment.confirmEditText: EditText get() = found(view?.findViewById(R.id.confirmEditText))
val Fragment.confirmValidImageView: ImageView get() = found(view?.findViewById(R.id.confirmValidImageView))
val Fragment.acceptMarketingCheckBoxRow: View get() = found(view?.findViewById(R.id.acceptMarketingCheckBoxRow))
val Fragment.acceptMarketingCheckBox: Checkbox get() = found(view?.findViewById(R.id.acceptMarketingCheckBox))
val Fragment.termsTextView: TextView get() = found(view?.findViewById(R.id.termsTextView))
val Fragment.privacyTextView: TextView get() = found(view?.findViewById(R.id.privacyTextView))
val Fragment.cancelButton: Button get() = found(view?.findViewById(R.id.cancelButton))
val Fragment.okButton: AppCompatButton get() = found(view?.findViewById(R.id.okButton))
