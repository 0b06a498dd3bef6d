/*
 * Backs a FragmentPagerAdapter with a list of tab descriptors. Each page's fragment is built from
 * its class, and titles come from localized strings looked up by key. Whenever the page the pager
 * makes primary has a different view, that view is passed to onPageSelected.
 */
package app.ui

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.sellerex.id.SupercellId

class TabPagerAdapter(
    manager: FragmentManager,
    public var tabs: List<SubPageTabData>,
    val onPageSelected: (View?) -> Unit
) : FragmentPagerAdapter(manager) {

    var currentView: View? = null
        private set
        get() = field

    override fun getPageTitle(position: Int): CharSequence? {
        return tabs[position].titleKey?.let { SupercellId.getSharedServices().localAssets.getString(it) }
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        super.setPrimaryItem(container, position, `object`)
        var fragmentView: View? = null

        val fragment = `object` as? Fragment
        if (fragment != null) {
            fragmentView = fragment.view
        }
        // The pager calls setPrimaryItem repeatedly for the same page, so only a changed view is
        // reported. A fragment whose view does not exist yet reports null.
        if (fragmentView != currentView) {
            currentView = fragmentView
            onPageSelected(fragmentView)
        }
    }

    override fun getItem(position: Int): Fragment {
        // Throws when fragmentClass is null or the class cannot be created with a no-argument
        // constructor.
        return tabs[position].fragmentClass!!.newInstance()
    }

    override fun getCount(): Int {
        return tabs.size
    }

    /**
     * Unlike getPageTitle, this returns the raw key, not the localized text, and gives null for an
     * out-of-range position instead of throwing.
     */
    fun getTabTitle(position: Int): String? {
        return tabs.getOrNull(position)?.titleKey
    }
}
