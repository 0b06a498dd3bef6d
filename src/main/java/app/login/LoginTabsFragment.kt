/*
 * Hosts the email and phone login tabs in a pager whose pages come from the factories, in order.
 * The tab strip gets its titles and icons from the index-based key functions in LoginNavigation. A
 * fresh instance with a known phone opens the phone tab. Tab selection is forwarded to the child
 * fragments so they can refresh their own state.
 */
package app.login

import account.ui.FocusClearingFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.FlowPager
import com.sellerex.id.R
import com.sellerex.id.view.FlatTabLayout

class LoginTabsFragment : LoginPageBase() {
    var tabsReady = false
    var refreshPending = false

    override fun onTabSelected() {
        // Only children that are FocusClearingFragment get the refresh, and the rest are skipped.
        childFragmentManager.fragments.filterIsInstance<FocusClearingFragment>().forEach {
            it.refreshTabSelection()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Initialize tab pager & tab strip
        view?.findViewById<FlowPager>(R.id.tab_pager)?.let { pager ->
            pager.adapter = TabsPagerAdapter(childFragmentManager)
        }
        // The strip reads its labels through the LoginNavigation lookups, so tab indexes must
        // match the pager order.
        view?.findViewById<FlatTabLayout>(R.id.tabs)?.let { tabs ->
            tabs.getTitleKey = ::getTitleKey
            tabs.getIconKey = ::getIconKey
            tabs.getIconDisabledKey = ::getIconDisabledKey
            tabs.setupWithViewPager(view?.findViewById<FlowPager>(R.id.tab_pager), false)
        }

        // Runs only on first creation, so a restored pager keeps its saved page. A non-empty phone
        // selects index 1, the phone tab.
        if (savedInstanceState == null) {
            if (!phone.isNullOrEmpty()) {
                requireView().findViewById<FlowPager>(R.id.tab_pager).currentItem = 1
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_login_enter_contact_details_page, container, false)
    }

    private class TabsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * Order matters: index 0 is email and index 1 is phone, matching the title and icon keys
         * and the currentItem = 1 choice.
         */
        private val pageFactories = arrayOf<() -> LoginPageBase>(
            EmailTabFactory,
            PhoneTabFactory
        )

        override fun getItem(position: Int): Fragment {
            // Creates a new fragment on each call. FragmentPagerAdapter calls this only when no
            // fragment exists yet for that position.
            return pageFactories[position]()
        }

        override fun getCount(): Int {
            return pageFactories.size
        }
    }

    object EmailTabFactory : () -> LoginEnterEmailTabFragment {
        override fun invoke(): LoginEnterEmailTabFragment {
            return LoginEnterEmailTabFragment()
        }
    }

    internal object PhoneTabFactory : () -> LoginEnterPhoneFragment {
        override fun invoke(): LoginEnterPhoneFragment {
            return LoginEnterPhoneFragment()
        }
    }
}
