// Stands in for the Kotlin Android Extensions plugin's generated view lookups (layout fragment_login_enter_email_page).
package kotlinx.android.synthetic.main.fragment_login_enter_email_page

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import com.sellerex.id.R
import com.sellerex.id.view.Checkbox

// As with the plugin, a view that is not there gives null.
@Suppress("UNCHECKED_CAST")
private fun <T> found(view: View?): T = view as T

/**
 * Each of these looks up its view with findViewById on every access, unlike the plugin, which
 * keeps found views in a per-fragment cache.
 */
val Fragment.loginEnterEmailScrollView: ScrollView get() = found(view?.findViewById(R.id.loginEnterEmailScrollView))
val Fragment.cancelButton: Button get() = found(view?.findViewById(R.id.cancelButton))
val Fragment.okButton: AppCompatButton get() = found(view?.findViewById(R.id.okButton))
val Fragment.emailEditText: EditText get() = found(view?.findViewById(R.id.emailEditText))
val Fragment.rememberCheckBox: Checkbox get() = found(view?.findViewById(R.id.rememberCheckBox))
val Fragment.rememberCheckBoxRow: View get() = found(view?.findViewById(R.id.rememberCheckBoxRow))
val Fragment.rememberInfoButton: View get() = found(view?.findViewById(R.id.rememberInfoButton))
val Fragment.validImageView: ImageView get() = found(view?.findViewById(R.id.validImageView))
