/*
 * Shows a messages screen as a tabbed page set with a single tab whose page is
 * MessagesFriendsFragment, and says where that screen sits in the main activity's back stack.
 * onCreateView inflates the tab layout and onViewCreated connects a TabPagerAdapter to the pager
 * and tab bar. The adapter's page callback stores the first RecyclerView found in the shown page,
 * so getRecyclerView returns it and scroll listeners move to it. onStart asks a landscape head
 * fragment, if one is present, to select a tab. The nested BackStackEntry picks the head and
 * navigation fragments by layout and computes the screen's position and offsets.
 */
package com.sellerex.id.ui.messages

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.R
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.ui.MainActivity
import app.bind.DensityConstants
import kotlinx.android.synthetic.main.fragment_body_tabs.*
import app.messages.MessagesFriendsFragment
import account.ui.BackButtonFragment
import account.ui.BaseNavigationFragment
import account.ui.CloseButtonFragment
import account.ui.HeadLoggedInLandscapeFragment
import account.ui.LoggedInHeadFragment
import account.ui.LoggedInNarrowFragment
import app.ui.SubPageTabData
import app.ui.TabPagerAdapter
import kotlin.math.roundToInt

class MessagesFragment : BaseFragment() {

    /**
     * The adapter is built with this one entry, so the pager holds a single
     * MessagesFriendsFragment page whose title comes from the "account_messages_heading" key.
     */
    companion object {
        //Tab Keys
        internal val HEADING_KEY = SubPageTabData("account_messages_heading", MessagesFriendsFragment::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_body_tabs, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //===========================ViewPager and tabs
        val adapter = TabPagerAdapter(childFragmentManager, listOf(HEADING_KEY)) {
            // Listeners are removed from the previously tracked list before the reference changes,
            // so they do not stay attached to a page that is no longer shown.
            recyclerView?.clearOnScrollListeners()

            // Track the first RecyclerView among the direct children of the shown page
            recyclerView = (it as? ViewGroup)?.let { group ->
                (0 until group.childCount)
                    .mapNotNull { index -> group.getChildAt(index) }
                    .firstOrNull { child -> child is RecyclerView }
            } as? RecyclerView
            // Only direct children of the page are searched, so a list nested deeper leaves
            // recyclerView null when the listeners are bound here.
            bindScrollListeners(true)
        }
        tab_pager?.adapter = adapter
        toolbar_tabs?.let {
            // Titles are read through the adapter, so the tab bar and the pager share one title
            // source.
            it.getTitleKey = adapter::getTabTitle
            it.setupWithViewPager(tab_pager, false)
        }
    }

    override fun onStart() {
        super.onStart()
        // The chain ends with no call when the head container holds no
        // HeadLoggedInLandscapeFragment.
        fragmentManager?.fragments
            ?.filter { it.id == R.id.head }
            ?.filterIsInstance<HeadLoggedInLandscapeFragment>()
            ?.firstOrNull()
            ?.selectTab(-2)
    }

    /**
     * Written only by the pager callback, and null until a page is shown or when the page has no
     * RecyclerView child.
     */
    private var recyclerView: RecyclerView? = null

    override fun getRecyclerView(): RecyclerView? = recyclerView

    override fun getHeaderView(): View? = toolbar_wrapper

    class BackStackEntry : BackStack.Entry() {

        override val bodyFragmentClass: Class<out BaseFragment> = MessagesFragment::class.java

        /**
         * Landscape is checked first, so ScreenHelpers.isSmallScreen only decides between the narrow and the standard
         * head in portrait.
         */
        override fun getHeadFragmentClass(activity: MainActivity): Class<out BaseFragment> =
            if (ScreenHelpers.isWideLayout(activity.resources)) {
                HeadLoggedInLandscapeFragment::class.java
            } else if (ScreenHelpers.isSmallScreen(activity.resources)) {
                LoggedInNarrowFragment::class.java
            } else {
                LoggedInHeadFragment::class.java
            }

        /**
         * This uses the same wide-layout test as the head choice, so the landscape head is always
         * paired with the close button.
         */
        override fun getNavigationFragmentClass(activity: MainActivity): Class<out BaseNavigationFragment> =
            if (ScreenHelpers.isWideLayout(activity.resources)) {
                CloseButtonFragment::class.java
            } else {
                BackButtonFragment::class.java
            }

        fun usesPortraitHead(activity: MainActivity): Boolean =
            !ScreenHelpers.isWideLayout(activity.resources)

        /**
         * For example, at density 2.0 with isSmallScreen true and top 40, the result is
         * round(128.0) + 40 = 168. When the screen is not small, it is 300 + 40 = 340.
         */
        override fun getPosition(mainActivity: MainActivity, width: Int, top: Int, bottom: Int): Int {
            val resources = mainActivity.resources
            return (if (resources.getBoolean(R.bool.isSmallScreen)) (64 * DensityConstants.density).roundToInt()
                    else (150 * DensityConstants.density).roundToInt()) + top
        }

        /**
         * The landscape head's helper computes this in every layout, not only the wide one.
         */
        override fun calculateOffset(activity: MainActivity, width: Int, bgActiveWidth: Int, bgRaiseMaxWidth: Int) =
            HeadLoggedInLandscapeFragment.calculateEdgeInset(width, bgActiveWidth, bgRaiseMaxWidth)

        override fun getEnterOffset(activity: MainActivity, width: Int, fgActiveWidth: Int, fgEnterMinWidth: Int) =
            HeadLoggedInLandscapeFragment.calculateTabWidth(width, fgActiveWidth, fgEnterMinWidth)

        override fun isBackAllowed() = true

        override fun describeContents() = 0

        /**
         * The entry has no state, so nothing is written and CREATOR rebuilds it as a fresh
         * instance.
         */
        override fun writeToParcel(dest: Parcel?, flags: Int) {}

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<BackStackEntry> {
                override fun createFromParcel(parcel: Parcel): BackStackEntry = BackStackEntry()

                override fun newArray(size: Int): Array<BackStackEntry?> = arrayOfNulls(size)
            }
        }
    }
}
