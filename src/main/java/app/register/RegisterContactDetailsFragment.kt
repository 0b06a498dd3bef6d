/*
 * Hosts a two-tab pager for registering by email or by phone. onCreateView inflates the layout.
 * onActivityCreated attaches an adapter that builds a new child fragment per page, gives the tab
 * strip its title and icon key lookups, and links it to the pager. Views are looked up through a
 * lazily created id-to-view cache, which is cleared on tab pause and on view destruction so no
 * view from an old layout is returned.
 */
package app.register

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import account.ui.FocusClearingFragment
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.FlowPager
import com.sellerex.id.R
import com.sellerex.id.view.FlatTabLayout
import kotlin.jvm.internal.Lambda

class RegisterContactDetailsFragment : RegisterBaseFragment() {

	/**
	 * Created on first lookup. An entry can hold null when the id was not found, and a null entry
	 * is searched again on the next lookup.
	 */
	@JvmField
	var viewCache: HashMap<Int, View?>? = null

    @JvmField
    var tabsReady = false
    @JvmField
    var pendingSetup = false

    class TabPagerAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager)
    {

		/**
		 * Page order is fixed: index 0 is email and index 1 is phone, matching the positions used
		 * by the key functions below.
		 */
		@JvmField
		val pages: Array<() -> RegisterBaseFragment> = arrayOf(
                FirstTabFactory,
                SecondTabFactory
		)

		override fun getCount() = pages.size

		/**
		 * Builds a new fragment on each call; an index outside 0..1 throws
		 * ArrayIndexOutOfBoundsException.
		 */
		override fun getItem(i: Int) = pages[i].invoke()

        object FirstTabFactory: Lambda<RegisterBaseFragment>(0), () -> RegisterBaseFragment {

            override fun invoke() = EnterEmailFragment()

        }

        object SecondTabFactory: Lambda<RegisterBaseFragment>(0), () -> RegisterBaseFragment {

            override fun invoke() = PhoneEntryFragment()

        }

    }

    override fun onTabSelected() {
        // Only children that implement FocusClearingFragment are notified; all other children are
        // skipped.
        for (i in childFragmentManager.fragments.filterIsInstance<FocusClearingFragment>()) {
            i.refreshTabSelection()
        }
    }

    override fun onTabPaused() {
        // After this, the next lookup for any id searches the current view again.
        viewCache?.clear()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_register_enter_contact_details_page, container, false)
	}

    /**
     * Maps a tab position to its title key; any position other than 0 or 1 gives null.
     */
    object TitleKeyFunction : (Int) -> String? {
        override operator fun invoke(p1: Int): String? {
            val i = p1
            val result = when (i) {
                0 -> "register_tab_email"
                1 -> "register_tab_phone"
                else -> null
            }
            return result
        }
    }

    /**
     * Uses the same positions as the titles and returns the enabled icon file name.
     */
    object IconKeyFunction : (Int) -> String? {
        override operator fun invoke(p1: Int): String? {
            val i = p1
            val result = when (i) {
                0 -> "tab_icon_email.png"
                1 -> "tab_icon_phone.png"
                else -> null
            }
            return result
        }
    }

    /**
     * Uses the same positions and returns the disabled icon file name.
     */
    object IconDisabledKeyFunction : (Int) -> String? {
        override operator fun invoke(p1: Int): String? {
            val i = p1
            val result = when (i) {
                0 -> "tab_icon_email_disabled.png"
                1 -> "tab_icon_phone_disabled.png"
                else -> null
            }
            return result
        }
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
		// The cast is non-null, so a missing tab_pager view throws here. The tabs view below is
		// cast nullably, and its setup is skipped when it is absent.
		val pager = findCachedViewById(R.id.tab_pager) as FlowPager
        pager.adapter = TabPagerAdapter(childFragmentManager)
        val tabs = findCachedViewById(R.id.tabs) as FlatTabLayout?

        if (tabs != null) {
            tabs.getTitleKey = TitleKeyFunction
            tabs.getIconKey = IconKeyFunction
            tabs.getIconDisabledKey = IconDisabledKeyFunction
            tabs.setupWithViewPager(findCachedViewById(R.id.tab_pager) as FlowPager?, false)
        }
    }

    // Looks up a view of this fragment's layout, caching it until the cache is cleared
    fun findCachedViewById(i: Int): View? {
        // Example: the first call for R.id.tabs searches the view and stores the result. Later
        // calls return the stored view without searching until the cache is cleared.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cached = viewCache!![i]
        if (cached == null) {
            // Before the fragment has a view, this returns null and caches nothing.
            val root = this.view ?: return null
            cached = root.findViewById(i)
            viewCache!![i] = cached
        }
        return cached
    }

	fun getScrollView(): NestedScrollView? = findCachedViewById(
			R.id.registerEnterContactDetailsScrollView) as NestedScrollView?

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears cached views once the view is torn down, so a newly inflated layout never gets
        // the old views.
        onTabPaused()
    }
}
