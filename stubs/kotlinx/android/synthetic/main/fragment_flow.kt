// Stands in for the Kotlin Android Extensions plugin's generated view lookups (layout fragment_flow).
package kotlinx.android.synthetic.main.fragment_flow

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.FlowPager
import com.sellerex.id.R

// As with the plugin, a view that is not there gives null.
@Suppress("UNCHECKED_CAST")
private fun <T> found(view: View?): T = view as T

val Fragment.flowPager: FlowPager get() = found(view?.findViewById(R.id.flowPager))
