// Stands in for the Kotlin Android Extensions plugin's generated view lookups (layout fragment_settings_subscriptions_page).
package kotlinx.android.synthetic.main.fragment_settings_subscriptions_page

import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.sellerex.id.R
import com.sellerex.id.view.ViewAnimator

// As with the plugin, a view that is not there gives null.
@Suppress("UNCHECKED_CAST")
private fun <T> found(view: View?): T = view as T

val Fragment.generalSubscribeSwitch: Switch get() = found(view?.findViewById(R.id.generalSubscribeSwitch))
val Fragment.profileSubscriptionsViewAnimator: ViewAnimator get() = found(view?.findViewById(R.id.profileSubscriptionsViewAnimator))
val Fragment.profileSubscriptionsLoadingContainer: View get() = found(view?.findViewById(R.id.profileSubscriptionsLoadingContainer))
val Fragment.profileSubscriptionsContainer: ViewGroup get() = found(view?.findViewById(R.id.profileSubscriptionsContainer))
val Fragment.profileSubscriptionsErrorTextView: TextView get() = found(view?.findViewById(R.id.profileSubscriptionsErrorTextView))
