/*
 * Shows the final registration page. Once the view exists, tapping OK disables the okButton found
 * in the main activity's view tree and moves the account flow into the profile state. Views are
 * found through a lazily built id cache, which is cleared when the tab pauses and when the view is
 * destroyed.
 */
package app.register

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.R
import com.sellerex.id.SupercellId

class RegisterDoneFragment : RegisterBaseFragment() {
    @JvmField
    var viewCache: HashMap<Int, View?>? = null

    override fun onTabSelected() {
        SupercellId.getSharedServices().analytics.javaClass
    }

    override fun onTabPaused() {
        viewCache?.clear()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.fragment_register_done_page, container, false)
	}

    override fun onDestroyView() {
        super.onDestroyView()
        onTabPaused()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (findCachedViewById(R.id.okButton) as Button).setOnClickListener {
            // Nothing happens on tap when no main activity is found.
            ScreenHelpers.mainActivity(this)?.let { mainActivity ->
                mainActivity.findViewById<Button>(R.id.okButton).isEnabled = false
                SupercellId.enterProfileState(mainActivity)
            }
        }
    }

    // Looks up a view of this fragment's layout, caching it until the cache is cleared
    private fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cached = viewCache!![id]
        // A null entry, whether the id was never looked up or an earlier search failed, triggers a
        // new search.
        if (cached == null) {
            val root = this.view ?: return null
            cached = root.findViewById(id)
            viewCache!![id] = cached
        }
        return cached
    }
}
