// Stands in for the Kotlin Android Extensions plugin's generated view lookups (layout fragment_body_tabs).
package kotlinx.android.synthetic.main.fragment_body_tabs

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.FlowPager
import com.sellerex.id.R
import com.sellerex.id.view.SubPageTabLayout

// As with the plugin, a view that is not there gives null.
@Suppress("UNCHECKED_CAST")
private fun <T> found(view: View?): T = view as T

val Fragment.toolbar_wrapper: View get() = found(view?.findViewById(R.id.toolbar_wrapper))
val Fragment.toolbar_tabs: SubPageTabLayout get() = found(view?.findViewById(R.id.toolbar_tabs))
val Fragment.tab_pager: FlowPager get() = found(view?.findViewById(R.id.tab_pager))
