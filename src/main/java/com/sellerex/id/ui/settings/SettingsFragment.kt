/*
 * Settings body screen that shows account settings tabs in a pager, plus the back stack entry that
 * says how the screen is placed in the main activity. When the view is created, a TabPagerAdapter
 * is built with one or two tabs, chosen from the shared account and config. The adapter's callback
 * hands back a page view, which getScrollView then exposes. Views are found through a lazily
 * created id-to-view map, which is emptied when the exit transition finishes and on destroy. The
 * entry picks its navigation and head fragments, back behaviour and offsets from checks on the
 * activity's resources.
 */
package com.sellerex.id.ui.settings

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.FlowPager
import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.util.KParcelable
import com.sellerex.id.view.SubPageTabLayout
import account.ui.BackButtonFragment
import account.ui.BaseNavigationFragment
import account.ui.CloseButtonFragment
import account.ui.HeadLoggedInLandscapeFragment
import account.ui.LoggedInHeadFragment
import account.ui.LoggedInNarrowFragment
import app.bind.DensityConstants
import app.subscriptions.GeneralSettingsFragment
import app.subscriptions.SubscriptionsFragment
import app.ui.SubPageTabData
import app.ui.TabPagerAdapter
import kotlin.math.roundToInt

class SettingsFragment : BaseFragment() {
    /**
     * Created on first use by findCachedView and emptied in onExitFinished and onDestroy.
     */
    private var viewCache: MutableMap<Int, View?>? = null

    /**
     * Returns whatever the tab adapter's callback last stored, so it stays null until that
     * callback has run.
     */
    override fun getScrollView(): NestedScrollView? {
        return scrollView
    }

    override fun getHeaderView(): View? = findCachedView(R.id.toolbar_wrapper) as FrameLayout?

    fun <T : View> findCachedView(id: Int): T? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        // A miss, whether no entry or a stored null, falls through to findViewById, so an id that
        // was not found is looked up again on the next call.
        var view = viewCache?.get(id)
        if (view == null) {
            // Before a root view exists, returns null without caching anything.
            val root = getView() ?: return null
            view = root.findViewById<View>(id)
            viewCache?.put(id, view)
        }
        // T is erased, so this cast checks nothing here; the type is only checked where the caller
        // uses the view as T.
        @Suppress("UNCHECKED_CAST")
        return view as T?
    }

    // Clears the cached view lookups
    override fun onExitFinished() {
        viewCache?.clear()
    }

    /**
     * Holds no fields, so nothing is written to the parcel and CREATOR simply builds a new
     * instance.
     */
    class BackStackEntry : BackStack.Entry(), KParcelable {
        override val bodyFragmentClass: Class<out BaseFragment>
            get() = SettingsFragment::class.java

        override fun isBackAllowed() = true

        override fun getNavigationFragmentClass(activity: MainActivity): Class<out BaseNavigationFragment> {
            // Goes with canPop: on wide layouts, where popping is refused, the navigation shows a
            // close button instead of a back button.
            return if (ScreenHelpers.isWideLayout(activity.resources)) {
                CloseButtonFragment::class.java
            } else {
                BackButtonFragment::class.java
            }
        }

        /**
         * Wide layouts always get the landscape head. Otherwise ScreenHelpers.isSmallScreen picks the narrow or the
         * standard head.
         */
        override fun getHeadFragmentClass(activity: MainActivity): Class<out BaseFragment> {
            return if (ScreenHelpers.isWideLayout(activity.resources)) {
                HeadLoggedInLandscapeFragment::class.java
            } else if (ScreenHelpers.isSmallScreen(activity.resources)) {
                LoggedInNarrowFragment::class.java
            } else {
                LoggedInHeadFragment::class.java
            }
        }

        override fun canPop(activity: MainActivity): Boolean {
            return !ScreenHelpers.isWideLayout(activity.resources)
        }

        /**
         * Both offset hooks pass their arguments unchanged to HeadLoggedInLandscapeFragment
         * helpers.
         */
        override fun calculateOffset(mainActivity: MainActivity, position: Int, offset: Int, size: Int): Int {
            return HeadLoggedInLandscapeFragment.calculateEdgeInset(position, offset, size)
        }

        override fun getEnterOffset(mainActivity: MainActivity, position: Int, offset: Int, size: Int): Int {
            return HeadLoggedInLandscapeFragment.calculateTabWidth(position, offset, size)
        }

        /**
         * Gap is 150 dp (64 dp on small screens) scaled by density, converted by roundToInt, then
         * shifted by offset. At density 2 that is 300f (128f) before conversion.
         */
        override fun getPosition(mainActivity: MainActivity, position: Int, offset: Int, size: Int): Int {
            val resources = mainActivity.resources
            var offsetFactor = 150f
            // This small-screen choice reads the R.bool.isSmallScreen resource directly, unlike
            // getHeadFragmentClass, which asks ScreenHelpers. At density 1.5 a normal screen gives
            // 225, so an offset of 10 returns 235.
            if (resources.getBoolean(R.bool.isSmallScreen)) {
                offsetFactor = 64f
            }

            return (offsetFactor * DensityConstants.density).roundToInt() + offset
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<BackStackEntry> {
                override fun createFromParcel(source: Parcel): BackStackEntry {
                    return BackStackEntry()
                }

                override fun newArray(size: Int): Array<BackStackEntry?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    private var scrollView: NestedScrollView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The tab list is chosen once per view creation. The callback keeps the view it receives
        // only if it is a NestedScrollView; otherwise scrollView becomes null before
        // bindScrollListeners is called.
        val adapter = TabPagerAdapter(
            childFragmentManager,
            if (SupercellId.getSharedServices().account?.email.isNullOrBlank() || SupercellId.getSharedServices().config.isDorbeVel) {
                listOf(accountSettingsHeading) // Without an email or for young players only the account settings are shown
            } else {
                listOf(accountSettingsHeading, subscriptionsHeading)
            }
        ) {
            scrollView = it as? NestedScrollView
            bindScrollListeners()
        }
        // The pager gets its adapter before the tab layout is bound to the same cached pager, and
        // tab titles come from the adapter's getTabTitle.
        findCachedView<FlowPager>(R.id.tab_pager)?.adapter = adapter
        findCachedView<SubPageTabLayout>(R.id.toolbar_tabs)?.apply {
            getTitleKey = adapter::getTabTitle
            setupWithViewPager(findCachedView(R.id.tab_pager), false)
        }
    }

    override fun onStart() {
        super.onStart()
        // singleOrNull gives null when no fragment, or more than one, in the head container is a
        // HeadLoggedInLandscapeFragment. So selectTab(-1) runs only when exactly one matches, and
        // not when the narrow or standard head is shown.
        val headFragment = fragmentManager?.fragments?.filter { it.id == R.id.head }
            ?.filterIsInstance<HeadLoggedInLandscapeFragment>()
            ?.singleOrNull()
        headFragment?.selectTab(-1)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_body_tabs, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        viewCache?.clear()
    }

    companion object {

        /**
         * Shared by all instances; onViewCreated always lists account settings first and
         * subscriptions second.
         */
        private val accountSettingsHeading = SubPageTabData(
            titleKey = "account_settings_heading",
            fragmentClass = GeneralSettingsFragment::class.java
        )
        private val subscriptionsHeading = SubPageTabData(
            titleKey = "account_settings_subscriptions_heading",
            fragmentClass = SubscriptionsFragment::class.java
        )
    }
}
