/*
 * Builds the profile screen: an avatar, name and online status header above a two-tab pager of
 * FriendsFragment and ConnectedGamesFragment, with buttons that push settings, messages, image
 * editor and invite friends entries onto the main activity. Four handlers subscribe to the shared
 * profile, friends and shop repositories from onAttach to onDetach, and they update visibility and
 * badge counts even when no view exists. onActivityCreated wires the pager, tabs and clicks, then
 * runs the handlers once with the current values. The selected tab is kept through saved state and
 * is synced with a HeadLoggedInLandscapeFragment head, when one is present, between onStart and
 * onStop. BackStackEntry supplies the layout offsets and chooses which head and navigation
 * fragments go with this body.
 */
package com.sellerex.id.ui.profile

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.FlowPager
import app.animation.AnimationInterpolators
import com.android.billingclient.api.ScreenHelpers
import com.helpshift.util.a0_2
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.invitefriends.InviteFriendsFragment
import com.sellerex.id.ui.messages.MessagesFragment
import com.sellerex.id.ui.profileimageeditor.ProfileImageEditorFragment
import com.sellerex.id.ui.settings.SettingsFragment
import com.sellerex.id.util.KParcelable
import com.sellerex.id.view.EdgeAntialiasingImageView
import com.sellerex.id.view.MyAvatarView
import com.sellerex.id.view.WidthAdjustingMultilineTextView
import app.ui.Either
import app.ui.ViewUtil
import app.ui.getMarginLayoutParams
import app.ui.runAfterLayout
import app.ui.TabData
import app.ui.ProfileTabsAdapter
import app.ui.bindTabs
import app.ui.playIconBounce
import app.ui.setupTabPager
import app.ui.updateTabSelection
import common.ViewUtils
import app.bind.DensityConstants
import account.ui.BaseNavigationFragment
import account.ui.CloseButtonFragment
import account.ui.HeadLoggedInLandscapeFragment
import account.ui.NavigationFragment
import app.friends.FriendsFragment
import app.friends.ConnectedGamesFragment
import kotlinx.coroutines.CompletableDeferred
import sound.SoundPlayer
import app.clientstate.ShopData
import app.clientstate.ProfileState
import kotlin.math.abs
import kotlin.math.roundToInt

class ProfileFragment : BaseFragment()  {

    /**
     * AddFriendsPageListener updates this on every page change. onSaveInstanceState saves it under
     * "selectedTab" and onViewStateRestored reads it back.
     */
    var selectedTab: Int = 0

    companion object {
        /**
         * The list order sets the pager index, so friends is page 0 and games is page 1.
         * AddFriendsPageListener shows its button only at index 0, and TabListProvider returns
         * this same list to setupTabPager.
         */
        val tabs = listOf(
                TabData("account_friends_tab", "tab_icon_face_blue.png", "tab_icon_face_red.png",
                        "tab_icon_face_disabled.png", "tab_icon_face_disabled.png", FriendsFragment::class.java),
                TabData("account_games_tab", "tab_icon_star.png", "tab_icon_sword.png",
                        "tab_icon_star_disabled.png", "tab_icon_sword_disabled.png", ConnectedGamesFragment::class.java)
        )
    }

    /**
     * The handlers are kept in vals so that onDetach passes the same instances to unsubscribe that
     * onAttach subscribed. A fresh lambda would not match. They use view?. because an update can
     * arrive while there is no view.
     */
    private val profileUpdateHandler = { state: ProfileState? ->
        val profile = state?.profile
        if (profile != null && profile.isComplete) {
            // Content is shown only when a profile exists and isComplete. A null state or an
            // incomplete profile shows the progress bar instead.
            view?.findViewById<View>(R.id.profile_content)?.visibility = View.VISIBLE
            view?.findViewById<FrameLayout>(R.id.profile_progress_bar)?.visibility = View.GONE
        } else {
            view?.findViewById<View>(R.id.profile_content)?.visibility = View.GONE
            view?.findViewById<FrameLayout>(R.id.profile_progress_bar)?.visibility = View.VISIBLE
        }
        view?.findViewById<ImageView>(R.id.online_status_indicator)?.isEnabled = !(profile?.forcedOfflineStatus ?: false)
        view?.findViewById<TextView>(R.id.online_status_text)?.visibility = if (profile != null && !profile.forcedOfflineStatus) View.VISIBLE else View.GONE
        view?.findViewById<MyAvatarView>(R.id.profile_image)?.let {
            // A null profile passes null here. The name below falls back to the shared services
            // nickname.
            it.setProfileImage(profile?.profileImage)
        }
        view?.findViewById<WidthAdjustingMultilineTextView>(R.id.profile_name)?.text = (profile?.name ?: SupercellId.getSharedServices().nickname())
        updateMessagesIndicator()
    }

    /**
     * The argument is ignored. Both updates read the repositories directly, so they always use the
     * latest values.
     */
    private val friendsUpdateHandler = { _: Either<*, *>? ->
        updateZenleLinBadge()
        updateMessagesIndicator()
    }

    /**
     * This is a second listener on friendsRepository, so every friends update runs
     * updateMessagesIndicator twice, once here and once in friendsUpdateHandler.
     */
    private val notificationsUpdateHandler = { _: Either<*, *>? ->
        updateMessagesIndicator()
    }

    /**
     * This sets the badge on the games tab and then refreshes the messages button badge, which
     * also depends on badge data.
     */
    private val gamesBadgeHandler = { games: ShopData? ->
        view?.findViewById<View>(R.id.tabMyGames)?.findViewById<TextView>(R.id.tab_indicator)?.run {
            // A null shop value counts as 0 and hides the badge.
            val unreadNotifications = games?.let { a0_2.a(it) } ?: 0
            // For example, a count of 5 shows "5", 99 shows "99" and 100 shows "99+".
            if (unreadNotifications > 0) {
                visibility = View.VISIBLE
                // Counts above 99 are capped in the badge
                text = if (unreadNotifications > 99) "99+" else "$unreadNotifications"
            } else {
                visibility = View.GONE
            }
        }
        updateZenleLinBadge()
    }

    // Shows the combined count of friend requests and game invites on the messages button
    private fun updateZenleLinBadge() {
        // If the repository value is null, is not a left, or has null requests, this counts as 0.
        val friendRequests = SupercellId.getSharedServices().friendsRepository.value?.left?.requests?.size ?: 0
        val gameInvites = SupercellId.getSharedServices().badgeStore.value?.receivedInvites ?: 0
        // For example, 2 friend requests plus 3 received invites gives a badge of 5.
        val count = friendRequests + gameInvites
        view?.findViewById<TextView>(R.id.profile_messages_indicator)?.let {
            it.visibility = if (count > 0) View.VISIBLE else View.GONE
            // The text is set even when the count is 0, because the view is hidden then anyway.
            it.text = count.toString()
        }
    }

    // Replaces the plus sign of the add friends button with a count when there is one
    private fun updateMessagesIndicator() {
        // Nothing changes until a profile value exists and the fragment is added, so early updates
        // leave the button as it was.
        if (SupercellId.getSharedServices().profileRepository.value != null && isAdded) {
            val count = SupercellId.getSharedServices().friendNotificationCount()
            view?.findViewById<ImageView>(R.id.addFriendsButtonPlusSign)?.visibility = if (count > 0) View.GONE else View.VISIBLE
            view?.findViewById<TextView>(R.id.addFriendsButtonNotification)?.visibility = if (count > 0) View.VISIBLE else View.GONE
            view?.findViewById<TextView>(R.id.addFriendsButtonNotification)?.text = count.toString()
        }
    }

    /**
     * super runs first, and the per-view fades below are added on top of the base animation.
     */
    override fun applyEnterAnimation(view: View, enterAnimation: BaseFragment.EnterAnimation, hasSiblings: Boolean) {
        super.applyEnterAnimation(view, enterAnimation, hasSiblings)

        // These view animations run only when ScreenHelpers.isWideLayout(resources) is false. Otherwise only the base
        // class animation runs.
        if (!ScreenHelpers.isWideLayout(resources)) {
            when (enterAnimation) {
                BaseFragment.EnterAnimation.NONE, BaseFragment.EnterAnimation.PAGE_CHANGED -> {
                    // Do nothing
                }
                // The image container and both status views fade in from 175 ms to 350 ms. Any
                // view that is missing is left out by listOfNotNull.
                BaseFragment.EnterAnimation.FADE_IN -> {
                    listOfNotNull<View>(
                            this.view?.findViewById(R.id.profile_image_container),
                            this.view?.findViewById(R.id.online_status_indicator),
                            this.view?.findViewById(R.id.online_status_text)).forEach {
                        it.alpha = 0.0f
                        it.animate().alpha(1.0f).setStartDelay(175).setDuration(175).setInterpolator(AnimationInterpolators.easeInOut).start()
                    }
                }
                BaseFragment.EnterAnimation.SLIDE_IN -> {
                    // The frame animates in from 175 ms to 475 ms, and the status views fade in right after
                    // it, from 475 ms to 650 ms.
                    findCachedFrame()?.let { it -> ViewUtils.animateIn(it, 175L) }
                    listOfStatusViews().forEach {
                        it.alpha = 0.0f
                        it.animate().alpha(1.0f).setStartDelay(475).setDuration(175).setInterpolator(AnimationInterpolators.easeInOut).start()
                    }
                }
                // This follows the same pattern as SLIDE_IN, with 300 passed to animateIn and the
                // status fade running from 600 ms to 775 ms.
                BaseFragment.EnterAnimation.ENTER -> {
                    findCachedFrame()?.let { it -> ViewUtils.animateIn(it, 300L) }
                    listOfStatusViews().forEach {
                        it.alpha = 0.0f
                        it.animate().alpha(1.0f).setStartDelay(600).setDuration(175).setInterpolator(AnimationInterpolators.easeInOut).start()
                    }
                }
            }
        }
    }

    /**
     * The container is looked up again on every call, and the result is null when there is no
     * view.
     */
    private fun findCachedFrame(): FrameLayout? {
        return view?.findViewById(R.id.profile_image_container)
    }

    /**
     * Views that are not found are dropped, so the list may be empty.
     */
    private fun listOfStatusViews(): List<View> {
        return listOfNotNull<View>(view?.findViewById(R.id.online_status_indicator), view?.findViewById(R.id.online_status_text))
    }

    /**
     * Click targets push entries through the main activity. The ?. calls mean a click does nothing
     * if there is no MainActivity.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        view?.findViewById<ImageButton>(R.id.profile_settings_button)?.setOnClickListener {
            ScreenHelpers.mainActivity(this)?.pushEntryWithCallback(SettingsFragment.BackStackEntry(), null)
        }
        view?.findViewById<ImageButton>(R.id.profile_messages_button)?.setOnClickListener {
            ScreenHelpers.mainActivity(this)?.pushEntryWithCallback(MessagesFragment.BackStackEntry(), null)
        }
        view?.findViewById<MyAvatarView>(R.id.profile_image)?.setOnClickListener {
            ScreenHelpers.mainActivity(this)?.pushEntryWithCallback(ProfileImageEditorFragment.BackStackEntry(), null)
        }

        // The adapter uses childFragmentManager, so the tab fragments belong to this fragment.
        val profileTabsAdapter = ProfileTabsAdapter(childFragmentManager, tabs)
        val tabPager = requireView().findViewById<FlowPager>(R.id.tab_pager)
        tabPager.adapter = profileTabsAdapter

        // requireView throws if called without a view. The earlier view?. calls skip silently in
        // that case.
        val addFriendsButton = requireView().findViewById<View>(R.id.addFriendsButton)
        addFriendsButton.setOnClickListener {
            ScreenHelpers.mainActivity(this)?.pushEntryWithCallback(InviteFriendsFragment.BackStackEntry(), null)
        }

        // The listener writes selectedTab back into this fragment on every page change.
        tabPager.addOnPageChangeListener(AddFriendsPageListener(addFriendsButton, this))

        view?.findViewById<LinearLayout>(R.id.tabs)?.let { tabsLayout ->
            val tabViews = (0 until tabsLayout.childCount).mapNotNull { i -> tabsLayout.getChildAt(i) }
            bindTabs(context, tabViews, tabs)

            // The callback receives the tapped tab view and its index.
            setupTabPager(context, tabViews, TabListProvider, tabPager) { tabView: View, index: Int ->
                val viewPager = requireView().findViewById<FlowPager>(R.id.tab_pager)
                if (viewPager.currentItem != index) {
                    viewPager.currentItem = index
                } else {
                    // Tapping the selected tab again only plays feedback
                    SupercellId.getSharedServices().soundPlayer.playEffect(SoundPlayer.SoundEffect.TAB_SWITCH)
                    val tabIconLeft = tabView.findViewById<EdgeAntialiasingImageView>(R.id.tab_icon_left)
                    val tabIconRight = tabView.findViewById<EdgeAntialiasingImageView>(R.id.tab_icon_right)
                    playIconBounce(tabIconLeft, tabIconRight)
                }
            }
        }

        // These three calls draw the current repository values now instead of waiting for the next
        // update. notificationsUpdateHandler is not called here, because friendsUpdateHandler
        // already runs updateMessagesIndicator.
        profileUpdateHandler(SupercellId.getSharedServices().profileRepository.value)
        friendsUpdateHandler(SupercellId.getSharedServices().friendsRepository.value)
        gamesBadgeHandler(SupercellId.getSharedServices().shop.value)
    }

    /**
     * The fades start before super is called and are not awaited. completionHandler is passed to
     * super unchanged.
     */
    override fun runExitAnimation(view: View, exitAnimation: BaseFragment.ExitAnimation, hasSiblings: Boolean, completionHandler: CompletableDeferred<Boolean>) {
        if (!ScreenHelpers.isWideLayout(resources)) {
            if (exitAnimation == BaseFragment.ExitAnimation.SLIDE_OUT) {
                listOfNotNull<View>(
                        this.view?.findViewById<FrameLayout>(R.id.profile_image_container),
                        this.view?.findViewById(R.id.online_status_indicator),
                        this.view?.findViewById(R.id.online_status_text)
                ).forEach {
                    it.alpha = 1.0f
                    it.animate().alpha(0.0f).setStartDelay(0).setDuration(175).setInterpolator(AnimationInterpolators.easeInOut).start()
                }
            }
        }
        super.runExitAnimation(view, exitAnimation, hasSiblings, completionHandler)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Subscribed here and released in onDetach, so updates keep arriving while no view exists in
        // between.
        SupercellId.getSharedServices().profileRepository.addListener(profileUpdateHandler)
        // friendsRepository gets two listeners, and onDetach must remove both.
        SupercellId.getSharedServices().friendsRepository.addListener(friendsUpdateHandler)
        SupercellId.getSharedServices().friendsRepository.addListener(notificationsUpdateHandler)
        SupercellId.getSharedServices().shop.addListener(gamesBadgeHandler)
    }

    /**
     * The same handler instances are removed here before super.onDetach, which pairs each one with
     * its addListener call.
     */
    override fun onDetach() {
        SupercellId.getSharedServices().friendsRepository.removeListener(friendsUpdateHandler)
        SupercellId.getSharedServices().profileRepository.removeListener(profileUpdateHandler)
        SupercellId.getSharedServices().friendsRepository.removeListener(notificationsUpdateHandler)
        SupercellId.getSharedServices().shop.removeListener(gamesBadgeHandler)
        super.onDetach()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The key must match the one onViewStateRestored reads.
        outState.putInt("selectedTab", selectedTab)
        super.onSaveInstanceState(outState)
    }

    /**
     * The head is the first HeadLoggedInLandscapeFragment among the fragments whose container id
     * is R.id.head. If there is none, only the tab strip below is updated.
     */
    override fun onStart() {
        super.onStart()

        // The tabbed head fragment placed in the head container, if any
        val head = fragmentManager?.fragments
                ?.filter { it.id == R.id.head }
                ?.filterIsInstance<HeadLoggedInLandscapeFragment>()
                ?.firstOrNull()
        head?.let {
            // A non-negative pendingTab moves the pager. It is cleared afterwards, so it applies
            // only once. This runs after onViewStateRestored, so a pending tab overrides the
            // restored one.
            it.pendingTab?.let { index ->
                if (index >= 0) {
                    requireView().findViewById<FlowPager>(R.id.tab_pager).currentItem = index
                }
            }
            it.pendingTab = null
            // onStop detaches this again with null.
            it.bindTabPager(view?.findViewById(R.id.tab_pager))
            // The head's tabs are synced to whichever page is now current.
            it.selectTab(requireView().findViewById<FlowPager>(R.id.tab_pager).currentItem)
        }

        view?.findViewById<LinearLayout>(R.id.tabs)?.let { tabsLayout ->
            val tabViews = (0 until tabsLayout.childCount).mapNotNull { i -> tabsLayout.getChildAt(i) }
            // The final false is passed to updateTabSelection along with the current page index.
            updateTabSelection(context, tabViews, tabs, requireView().findViewById<FlowPager>(R.id.tab_pager).currentItem, false)
        }
    }

    override fun onStop() {
        val head = fragmentManager?.fragments
                ?.filter { it.id == R.id.head }
                ?.filterIsInstance<HeadLoggedInLandscapeFragment>()
                ?.firstOrNull()
        // This unbinds the pager that onStart bound to the head.
        head?.bindTabPager(null)

        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // On non-wide layouts the view is pulled up by the overdraw amount and its padding is
        // increased by the same amount. For example, 24 px gives topMargin -24 and 24 px more top
        // padding, so the background extends upward while the content stays in place. abs makes
        // the sign of the dimension irrelevant.
        if (!ScreenHelpers.isWideLayout(resources)) {
            val overdraw = abs(resources.getDimensionPixelSize(R.dimen.body_overdraw))
            view.getMarginLayoutParams()?.topMargin = -overdraw
            view.setPadding(view.paddingLeft, view.paddingTop + overdraw, view.paddingRight, view.paddingBottom)
        }

        // The status indicator is sized against the avatar only after layout, when the avatar's
        // size is known.
        this.view?.findViewById<MyAvatarView>(R.id.profile_image)?.let {
            it.runAfterLayout { imageView: MyAvatarView ->
                this.view?.findViewById<ImageView>(R.id.online_status_indicator)?.let { statusIndicator ->
                    ViewUtil.adjustSizeTo(statusIndicator, imageView)
                }
            }
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // The tab is restored only when the key is present. Otherwise the pager keeps whatever
        // state it already has.
        savedInstanceState?.takeIf { it.containsKey("selectedTab") }?.let {
            val tabIndex = it.getInt("selectedTab")
            requireView().findViewById<FlowPager>(R.id.tab_pager).currentItem = tabIndex
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    /**
     * The entry holds no fields, so it writes nothing to the parcel and CREATOR builds a fresh
     * instance.
     */
    class BackStackEntry : BackStack.Entry(), KParcelable {

        /**
         * With density 2 and sidebarWidth 100, a small screen gives 100 + 160 = 260, a tablet
         * gives 100 + 300 = 400, and any other screen gives 174.
         */
        override fun getPosition(mainActivity: MainActivity, preferredColumnWidth: Int, sidebarWidth: Int, _padding: Int): Int {
            val useSmallDeviceLayout = mainActivity.resources.getBoolean(R.bool.isSmallScreen)
            if (useSmallDeviceLayout) {
                return sidebarWidth + (80 * DensityConstants.density).roundToInt()
            }
            val useTabletLayout = mainActivity.resources.getBoolean(R.bool.isSortOfATablet)
            // The phone layout ignores the sidebar width
            return if (useTabletLayout) sidebarWidth + (150 * DensityConstants.density).roundToInt() else (87 * DensityConstants.density).roundToInt()
        }

        override fun getExitOffset(mainActivity: MainActivity, preferredColumnWidth: Int, sidebarWidth: Int, _padding: Int): Int {
            val useSmallDeviceLayout = mainActivity.resources.getBoolean(R.bool.isSmallScreen)
            if (useSmallDeviceLayout) {
                return 0
            } else {
                // With density 2 and sidebarWidth 100, this gives 300 + 100 - 174 = 226, which is
                // the tablet position minus the phone position.
                return (150 * DensityConstants.density).roundToInt() + sidebarWidth - (87 * DensityConstants.density).roundToInt()
            }
        }

        /**
         * Both offsets are computed by HeadLoggedInLandscapeFragment helpers from the same three
         * inputs.
         */
        override fun getEnterOffset(mainActivity: MainActivity, preferredColumnWidth: Int, sidebarWidth: Int, _padding: Int): Int {
            return HeadLoggedInLandscapeFragment.calculateTabWidth(preferredColumnWidth, sidebarWidth, _padding)
        }

        override fun calculateOffset(mainActivity: MainActivity, preferredColumnWidth: Int, sidebarWidth: Int, _padding: Int): Int {
            return HeadLoggedInLandscapeFragment.calculateEdgeInset(preferredColumnWidth, sidebarWidth, _padding)
        }

        override val bodyFragmentClass: Class<out BaseFragment> = ProfileFragment::class.java

        /**
         * A wide layout pairs this body with the landscape head, and any other layout uses
         * ProfileHeadFragment.
         */
        override fun getHeadFragmentClass(mainActivity: MainActivity): Class<out BaseFragment> {
            val useTabletLayout = ScreenHelpers.isWideLayout(mainActivity.resources)
            return if (useTabletLayout) HeadLoggedInLandscapeFragment::class.java else ProfileHeadFragment::class.java
        }

        override fun getNavigationFragmentClass(mainActivity: MainActivity): Class<out BaseNavigationFragment> {
            val useTabletLayout = ScreenHelpers.isWideLayout(mainActivity.resources)
            return if (useTabletLayout) CloseButtonFragment::class.java else NavigationFragment::class.java
        }

        /**
         * The entry can be popped only outside wide layouts.
         */
        override fun canPop(mainActivity: MainActivity): Boolean {
            return !ScreenHelpers.isWideLayout(mainActivity.resources)
        }

        override fun isBackAllowed() = false

        override fun writeToParcel(dest: Parcel, flags: Int) { }

        override fun describeContents() = 0

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<BackStackEntry> = object : Parcelable.Creator<BackStackEntry> {
                override fun createFromParcel(source: Parcel): BackStackEntry = BackStackEntry()
                override fun newArray(size: Int): Array<BackStackEntry?> = arrayOfNulls(size)
            }
        }

    }

    /**
     * The head used on non-wide layouts. It only inflates fragment_profile_head.
     */
    class ProfileHeadFragment : BaseFragment() {

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            return inflater.inflate(com.sellerex.id.R.layout.fragment_profile_head, container, false)
        }

    }

}
