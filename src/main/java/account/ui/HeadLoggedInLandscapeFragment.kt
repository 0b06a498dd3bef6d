/*
 * Drives the landscape header of the logged-in account screen: profile name and avatar, online
 * status, QR code, badge counts, a tab bar, and settings and messages buttons that replace the
 * main activity's back stack. onViewCreated wires clicks, the name icon, wide-layout shadow
 * margins and three listeners on the shared repositories, and onDestroyView removes those
 * listeners. Every view lookup goes through findCachedView, whose cache must be cleared when the
 * view hierarchy goes away. The selected tab survives through saved state and is reapplied in
 * onResume. applyEnterAnimation switches an overlay mode while a friends screen is on the back
 * stack.
 */
package account.ui

import kotlin.math.roundToInt
import app.animation.AnimationInterpolators
import app.bind.DensityConstants
import app.clientstate.ProfileState
import app.clientstate.ShopData
import app.ui.Either
import app.ui.SpannableHelper
import app.ui.ImageLoader
import app.ui.ViewUtil
import app.ui.bindTabs
import app.ui.getMarginLayoutParams
import app.ui.playIconBounce
import app.ui.runAfterLayout
import app.ui.setEndMargin
import app.ui.setPaddingEnd
import app.ui.setupTabPager
import app.ui.successUiWith
import app.ui.updateTabSelection
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.android.billingclient.api.ScreenHelpers
import com.helpshift.util.a0_2
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.ui.ingame.addfriends.IngameAddFriendsFragment
import com.sellerex.id.ui.invitefriends.InviteFriendsFragment
import com.sellerex.id.ui.messages.MessagesFragment
import com.sellerex.id.ui.profile.ProfileFragment
import com.sellerex.id.ui.profileimageeditor.ProfileImageEditorFragment
import com.sellerex.id.ui.settings.SettingsFragment
import com.sellerex.id.view.EdgeAntialiasingImageView
import com.sellerex.id.view.MyAvatarView
import com.sellerex.id.view.WidthAdjustingMultilineTextView
import app.ui.getFrameOnWindow
import sound.SoundPlayer
import java.lang.ref.WeakReference

class HeadLoggedInLandscapeFragment : BaseFragment() {
    /**
     * Both helpers depend only on their arguments and the global density, not on fragment state.
     */
    companion object {
        // Extra inset at the start edge; zero when the space would be narrower than 57dp.
        fun calculateEdgeInset(frameWidth: Int, insetStart: Int, insetEnd: Int): Int {
            // Example: a 1000px frame with no insets gives 1000 * 0.107 = 107 before rounding.
            val addedInset = ((frameWidth - insetStart - insetEnd) * 0.107f).roundToInt()
            // When the added inset is below the 57dp limit, insetStart is dropped too, so the
            // result is 0 rather than insetStart. At density 2 the limit is 114f rounded, so the
            // 107px example returns 0.
            return if (addedInset >= (57f * DensityConstants.density).roundToInt()) insetStart + addedInset else 0
        }

        // A third of the available width, kept between 160dp and 220dp.
        fun calculateTabWidth(frameWidth: Int, insetStart: Int, insetEnd: Int): Int {
            val addedWidth = (frameWidth - insetStart - insetEnd) * 0.33f
            val minWidth = 160f * DensityConstants.density
            val maxWidth = 220f * DensityConstants.density
            // insetStart is added after clamping, so it is not part of the 160 to 220dp range. At
            // density 2 the bounds are 320 and 440px: a 1000px frame with no insets gives 330 and
            // is kept, while a 900px frame gives 297 and is raised to 320.
            return insetStart + (when {
                (addedWidth < minWidth) -> minWidth
                (addedWidth > maxWidth) -> maxWidth
                else -> addedWidth
            }).roundToInt()
        }
    }

    /**
     * Created lazily by findCachedView. Entries may hold null, and such entries are looked up
     * again on the next call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * A tab index, or -1 for settings and -2 for messages, as selectTab treats it. It is saved
     * under "selectedTab".
     */
    private var selectedTab = 0

    /**
     * Set only by the tab click handler when no pager is bound.
     */
    var pendingTab: Int? = null

    /**
     * Kept so a running margin animation can be cancelled before another starts on the same layout
     * params.
     */
    private var topMarginAnimator: ValueAnimator? = null

    /**
     * Compared with the new value in applyEnterAnimation to decide whether the two button groups
     * swap.
     */
    private var overlayVisible = false

    /**
     * Registered on profileRepository in onViewCreated. Each view is cast with as?, so a missing
     * view is skipped rather than failing.
     */
    private val profileListener = { state: ProfileState? ->
        val profile = state?.profile

        val profileContent = findCachedView(R.id.head_profile_content) as? RelativeLayout
        if (profile != null && profile.isComplete) {
            // Shown only for a loaded profile that is complete. A null profile hides it.
            profileContent?.visibility = View.VISIBLE
        } else {
            // Covers both a missing profile and an incomplete one.
            profileContent?.visibility = View.GONE
        }

        val onlineStatusIndicator = findCachedView(R.id.head_online_status_indicator) as? ImageView
        onlineStatusIndicator?.isEnabled = !(profile?.forcedOfflineStatus ?: false)

        val onlineStatusText = findCachedView(R.id.head_online_status_text) as? TextView
        val onlineStatusVisible = profile != null && !profile.forcedOfflineStatus
        val onlineStatusTargetAlpha = if (onlineStatusVisible) 1f else 0f
        val onlineStatusStartDelay = if (onlineStatusVisible) 50L else 0L

        onlineStatusText?.animate()?.alpha(onlineStatusTargetAlpha)?.setStartDelay(onlineStatusStartDelay)
                ?.setDuration(100L)?.setInterpolator(AnimationInterpolators.linearInterpolator)
                ?.start()

        (findCachedView(R.id.head_profile_image) as? MyAvatarView)?.setProfileImage(profile?.profileImage)

        (findCachedView(R.id.head_profile_name) as? WidthAdjustingMultilineTextView)?.apply {
            // Falls back from the profile name to the shared nickname, then the formatted scid,
            // then the app account. If all are absent, the text is set to null.
            text = profile?.name ?: SupercellId.getSharedServices().nickname()
                    ?: profile?.account?.scid?.let { SpannableHelper.formatSupercellId(it) }
                    ?: profile?.account?.appAccount?.account
        }

        val qrCodeUrl = profile?.qrCodeURL
        if (qrCodeUrl != null) {
            // Without a QR URL, the current QR image is left as it is.
            ImageLoader.loadBitmap(qrCodeUrl)?.successUiWith(this, HeadQrCodeSetter)
        }
    }

    /**
     * Ignores its argument and recomputes the counts from both repositories.
     */
    private val notificationListener: (Either<*, *>?) -> Unit = {
        updateMessagesIndicator()
    }

    /**
     * Registered on the shop. It updates the tab badge and then the messages count, because that
     * count includes shop donations.
     */
    private val tabCountListener = { shopData: ShopData? ->
        val today = findCachedView(R.id.head_tab_my_games)
        if (today != null) {
            val tabIndicatorView = today.findViewById<TextView>(R.id.tab_indicator)
            if (tabIndicatorView != null) {
                // A null shopData counts as 0, which hides the badge.
                val badgeCount = shopData?.let { a0_2.a(it) } ?: 0
                if (badgeCount > 0) {
                    tabIndicatorView.visibility = View.VISIBLE
                    // Counts above 99 are capped in the label: 150 shows "99+", 42 shows "42".
                    tabIndicatorView.text = if (badgeCount > 99) "99+" else badgeCount.toString()
                } else {
                    tabIndicatorView.visibility = View.GONE
                }
            }
        }

        updateMessagesIndicator()
    }

    /**
     * Adds the received friend requests to the received donations. A null at any step counts as 0,
     * so 3 requests and no shop data show 3.
     */
    private fun updateMessagesIndicator() {
        val notificationsCount = SupercellId.getSharedServices().friendsRepository.value?.left?.received?.size
                ?: 0
        val donationsCount = SupercellId.getSharedServices().shop.value?.shopItems?.left?.donationsReceived?.size
                ?: 0
        val totalCount = notificationsCount + donationsCount

        (findCachedView(R.id.head_messages_indicator) as? TextView)?.apply {
            visibility = if (totalCount > 0) View.VISIBLE else View.GONE
            // The text is set even while hidden, so it is already current when the indicator
            // reappears.
            text = totalCount.toString()
        }
    }

    override fun applyEnterAnimation(view: View, enterAnimation: EnterAnimation, hasAnimated: Boolean) {
        super.applyEnterAnimation(view, enterAnimation, hasAnimated)
        // Deferred until after layout, so the back stack and the margin layout params are read
        // once the view is laid out.
        view.runAfterLayout {
            // Captures the previous overlay state before it is recomputed below.
            val lastOverlayVisible = overlayVisible
            // Only a page change animates. Every other enter animation snaps straight to the final
            // state.
            val fade = enterAnimation == EnterAnimation.PAGE_CHANGED

            // The overlay is on while either friends screen is on the back stack. It is off when
            // ScreenHelpers.mainActivity(this) is null.
            overlayVisible = ScreenHelpers.mainActivity(this)?.backStackEntries?.any { it is InviteFriendsFragment.BackStackEntry || it is IngameAddFriendsFragment.BackStackEntry }
                    ?: false

            (findCachedView(R.id.toolbarGuide) as? Space)?.let { spaceView ->
                spaceView.getMarginLayoutParams()?.let { marginLayoutParams ->
                    val nextTopMargin =
                        if (overlayVisible) {
                            // In overlay mode the guide sits at the top.
                            0
                        } else if (this.view?.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                            // RTL layouts always get the navigation height as top margin.
                            resources.getDimensionPixelSize(R.dimen.landscape_navigation_height)
                        } else if (ScreenHelpers.mainActivity(this)?.hasNoLeftInset() == true) {
                            // An activity reporting no left inset also gets the navigation height.
                            // A null activity falls through to 0.
                            resources.getDimensionPixelSize(R.dimen.landscape_navigation_height)
                        } else 0
                    val lastTopMargin = marginLayoutParams.topMargin
                    // Nothing is animated or reassigned when the margin is already at its target.
                    if (nextTopMargin != lastTopMargin) {
                        // Cancelling first stops an older animation from writing the margin after
                        // the new one starts.
                        topMarginAnimator?.cancel()
                        topMarginAnimator = null
                        if (fade) {
                            // Runs from the current margin to the target over 350ms.
                            // TopMarginUpdateListener receives the params and the view.
                            val va = ValueAnimator.ofInt(lastTopMargin, nextTopMargin)
                                    .setDuration(350L)
                            va.addUpdateListener(TopMarginUpdateListener(marginLayoutParams, spaceView))
                            va.start()
                            topMarginAnimator = va
                        } else {
                            marginLayoutParams.topMargin = nextTopMargin
                            // Reassigning the layout params makes the view lay out again with the
                            // new margin.
                            spaceView.layoutParams = marginLayoutParams
                        }
                    }
                }
            }

            // The button groups swap only when overlay mode actually changes.
            if (overlayVisible != lastOverlayVisible) {
                val viewsToHide = listOfNotNull(
                    findCachedView(R.id.head_messages_button) as? View,
                    findCachedView(R.id.head_messages_indicator_container) as? View,
                    findCachedView(R.id.head_settings_button) as? View,
                    findCachedView(R.id.head_tab_bar_divider) as? View,
                    findCachedView(R.id.head_tab_bar_background) as? View,
                    findCachedView(R.id.head_tab_bar) as? View)

                val viewsToShow = listOfNotNull(
                    findCachedView(R.id.head_my_code_info_button) as? ImageView,
                    findCachedView(R.id.head_qr_code) as? ImageView)

                // Turning the overlay on hides the navigation buttons and shows the code info
                // button and the QR code. Turning it off does the reverse.
                val visibilityToHide = if (overlayVisible) View.INVISIBLE else View.VISIBLE
                val visibilityToShow = if (overlayVisible) View.VISIBLE else View.INVISIBLE
                if (fade) {
                    val alphaToHide = if (overlayVisible) 0f else 1f
                    val alphaToShow = 1f - alphaToHide
                    // The outgoing group fades first and the incoming one starts after it. Overlay
                    // on gives a hide delay of 0 and a show delay of 175. Overlay off gives the
                    // reverse, so each swap spans 350ms, like the margin animation.
                    val startDelayToHide = if (overlayVisible) 0L else 175L
                    val startDelayToShow = 175L - startDelayToHide

                    viewsToHide.forEach {
                        // Made visible and set to the opposite alpha first, so the fade is seen
                        // even from an invisible state.
                        it.visibility = View.VISIBLE
                        it.alpha = alphaToShow
                        it.animate()
                                .alpha(alphaToHide)
                                .setStartDelay(startDelayToHide)
                                .setDuration(175L)
                                .setInterpolator(AnimationInterpolators.linearInterpolator)
                                .setListener(SetVisibilityOnEndListener(it, visibilityToHide))
                                .start()
                    }
                    viewsToShow.forEach {
                        // The incoming views start from alphaToHide, the value the outgoing views
                        // fade to.
                        it.visibility = View.VISIBLE
                        it.alpha = alphaToHide
                        it.animate()
                                .alpha(alphaToShow)
                                .setStartDelay(startDelayToShow)
                                .setDuration(175L)
                                .setInterpolator(AnimationInterpolators.linearInterpolator)
                                .setListener(ImageViewVisibilityListener(it, visibilityToShow))
                                .start()
                    }
                } else {
                    // Alpha is reset to 1 because an earlier fade leaves the hidden group at alpha
                    // 0.
                    viewsToHide.forEach { it.visibility = visibilityToHide; it.alpha = 1f }
                    viewsToShow.forEach { it.visibility = visibilityToShow; it.alpha = 1f }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_head_logged_in_landscape, container, false).apply {
                // Each new view hierarchy starts outside overlay mode.
                overlayVisible = false
            }

    /**
     * The listeners are removed before the views go away, so later repository updates do not reach
     * this fragment. The cache is cleared last, so views from the destroyed hierarchy are not
     * returned.
     */
    override fun onDestroyView() {
        SupercellId.getSharedServices().shop.removeListener(tabCountListener)
        SupercellId.getSharedServices().friendsRepository.removeListener(notificationListener)

        SupercellId.getSharedServices().profileRepository.removeListener(profileListener)

        super.onDestroyView()
        viewCache?.clear()
    }

    /**
     * Returns null without caching when the fragment has no view. A null result is stored but
     * looked up again next time, because get returns null for it too.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null)
            viewCache = HashMap()

        var view = viewCache!!.get(id)
        if (view == null) {
            val fragmentView = this.view ?: return null
            view = fragmentView.findViewById(id)
            viewCache!!.put(id, view)
        }
        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The key must match the one read in onViewStateRestored.
        outState.putInt("selectedTab", selectedTab)
        super.onSaveInstanceState(outState)
    }

    /**
     * With a pager, tapping another tab moves the pager, and tapping the current tab plays the
     * sound and the icon bounce. Without a pager, the tap records pendingTab, selects and animates
     * the tab, and switches the back stack to the profile screen.
     */
    fun bindTabPager(viewPager: ViewPager?) {
        val tabBar = findCachedView(R.id.head_tab_bar) as? FrameLayout ?: return
        val tabs = (0 until tabBar.childCount).mapNotNull { tabBar.getChildAt(it) }
        bindTabs(context, tabs, ProfileFragment.tabs)
        setupTabPager(context, tabs, { ProfileFragment.tabs }, viewPager) { view, pos ->
            if (viewPager != null) {
                selectedTab = pos
                // Changing currentItem is left to the pager. Only a repeat tap gives feedback
                // here.
                if (viewPager.currentItem != pos) {
                    viewPager.currentItem = pos
                } else {
                    SupercellId.getSharedServices().soundPlayer.playEffect(SoundPlayer.SoundEffect.TAB_SWITCH)
                    val imageViewLeft = view.findViewById<EdgeAntialiasingImageView>(R.id.tab_icon_left)
                    val imageViewRight = view.findViewById<EdgeAntialiasingImageView>(R.id.tab_icon_right)
                    playIconBounce(imageViewLeft, imageViewRight)
                }
            } else {
                pendingTab = pos

                selectTab(pos)
                SupercellId.getSharedServices().soundPlayer.playEffect(SoundPlayer.SoundEffect.TAB_SWITCH)
                val imageViewLeft = view.findViewById<EdgeAntialiasingImageView>(R.id.tab_icon_left)
                val imageViewRight = view.findViewById<EdgeAntialiasingImageView>(R.id.tab_icon_right)
                playIconBounce(imageViewLeft, imageViewRight)

                ScreenHelpers.mainActivity(this)?.apply {
                    // Reuses the top entry when it is already a profile entry. Otherwise a new one
                    // is created.
                    setBackStack(backStackEntries.lastOrNull() as? ProfileFragment.BackStackEntry
                            ?: ProfileFragment.BackStackEntry())
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Reapplies the tab, which onViewStateRestored may have restored.
        selectTab(selectedTab)
    }

    /**
     * Returns before updating selectedTab when the tab bar is missing. For example, selectTab(-1)
     * marks settings as selected, clears messages, and passes -1 on to updateTabSelection.
     */
    fun selectTab(tab: Int) {
        val tabBar = findCachedView(R.id.head_tab_bar) as? FrameLayout ?: return
        val tabs = (0 until tabBar.childCount).mapNotNull { tabBar.getChildAt(it) }

        selectedTab = tab
        (findCachedView(R.id.head_settings_button) as? ImageButton)?.isSelected = tab == -1
        (findCachedView(R.id.head_messages_button) as? ImageButton)?.isSelected = tab == -2
        updateTabSelection(context, tabs, ProfileFragment.tabs, tab, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (findCachedView(R.id.head_settings_button) as? ImageButton)?.apply {
            setOnClickListener {
                // Selecting -1 first makes the settings button the only selected control.
                selectTab(-1)

                ScreenHelpers.mainActivity(this@HeadLoggedInLandscapeFragment)?.apply {
                    setBackStack(backStackEntries.lastOrNull() as? SettingsFragment.BackStackEntry
                            ?: SettingsFragment.BackStackEntry())
                }
            }
        }
        (findCachedView(R.id.head_messages_button) as? ImageButton)?.apply {
            setOnClickListener {
                // Selecting -2 first makes the messages button the only selected control.
                selectTab(-2)

                ScreenHelpers.mainActivity(this@HeadLoggedInLandscapeFragment)?.apply {
                    setBackStack(backStackEntries.lastOrNull() as? MessagesFragment.BackStackEntry
                            ?: MessagesFragment.BackStackEntry())
                }
            }
        }
        (findCachedView(R.id.head_my_code_info_button) as? ImageButton)?.apply {
            setOnClickListener { v ->
                SupercellId.getSharedServices().analytics.trackEvent("Invite Friends", "click", null)

                // The dialog is given the button's window frame and the wide-layout flag from the
                // activity's resources.
                ScreenHelpers.mainActivity(this@HeadLoggedInLandscapeFragment)?.let { it.showDialog(InfoDialog.newInstance(v.getFrameOnWindow(), R.layout.my_code_info_dialog_content, ScreenHelpers.isWideLayout(it.resources)), "popupDialog") }
            }
        }
        // Avatar editing is wired only when logged in.
        if (SupercellId.getSharedServices().isLoggedIn())
            (findCachedView(R.id.head_profile_image) as? MyAvatarView)?.setOnClickListener {
                ScreenHelpers.mainActivity(this)?.apply {
                    pushEntryWithCallback(ProfileImageEditorFragment.BackStackEntry(), null)
                }
            }

        // When not logged in, the game's app icon is loaded with compact sizing. When logged in,
        // the account icon uses the wider bounds.
        val isSupercellid = !SupercellId.getSharedServices().isLoggedIn()
        (findCachedView(R.id.head_profile_name) as? WidthAdjustingMultilineTextView)?.let { textView ->
            SupercellId.getSharedServices().localAssets.loadDrawable(
                    if (isSupercellid) "AppIcon_${SupercellId.getSharedServices().config.game}.png" else "AccountIcon.png",
                    AvatarIconCallback(WeakReference(textView), isSupercellid))
        }

        // Tabs start with no pager, so taps go through the back-stack branch of bindTabPager.
        bindTabPager(null)

        // In wide layouts the containers are pulled past the end edge by the shadow width, and the
        // end padding grows by the same amount, so the content stays where it was. A 10px shadow
        // gives an end margin of -10 and 10 more px of padding.
        if (ScreenHelpers.isWideLayout(resources))
            resources.getDimensionPixelSize(R.dimen.head_shadow_width).also { shadowWidth ->
                (view.findViewById<ViewGroup>(R.id.root))?.apply {
                    setEndMargin(-shadowWidth)
                    setPaddingEnd(paddingEnd + shadowWidth)
                }
                (view.findViewById<ViewGroup>(R.id.head_profile_content))?.apply {
                    setEndMargin(-shadowWidth)
                    setPaddingEnd(paddingEnd + shadowWidth)
                }
                (view.findViewById<ViewGroup>(R.id.head_tab_bar))?.apply {
                    setEndMargin(-shadowWidth)
                }

                val insetEndTabButton = view.resources.getDimensionPixelSize(R.dimen.tab_button_inset_end)
                view.findViewById<ViewGroup>(R.id.head_tab_bar)?.let { tabBar ->
                    (0 until tabBar.childCount).mapNotNull { tabBar.getChildAt(it) }.forEach {
                        // Each tab button gets the shadow width minus its own end inset. A 10px
                        // shadow with a 4px inset gives 6.
                        it.setEndMargin(-insetEndTabButton + shadowWidth)
                    }
                }
            }

        // Registered only after the views are set up. onDestroyView removes all three.
        SupercellId.getSharedServices().profileRepository.addListener(profileListener)
        SupercellId.getSharedServices().friendsRepository.addListener(notificationListener)
        SupercellId.getSharedServices().shop.addListener(tabCountListener)

        // Friends are always requested. Shop items are requested only when logged in.
        SupercellId.getSharedServices().friendsRepository.getFriends()

        if (SupercellId.getSharedServices().isLoggedIn())
            SupercellId.getSharedServices().shop.getItems()

        (findCachedView(R.id.head_profile_image) as MyAvatarView).addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
            ViewUtil.adjustSizeTo(findCachedView(R.id.head_online_status_indicator) as ImageView, v)
        }

        (findCachedView(R.id.head_profile_content) as RelativeLayout).addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom)
                (findCachedView(R.id.head_profile_image) as MyAvatarView).post {
                    (findCachedView(R.id.head_profile_image) as? MyAvatarView)?.requestLayout()
                }
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        if (savedInstanceState?.containsKey("selectedTab") == true) {
            // Restores the tab. onResume then applies it to the views.
            selectedTab = savedInstanceState.getInt("selectedTab")
        }
    }

    /**
     * Clears cached lookups so the next findCachedView reads fresh views.
     */
    fun clearFindViewByIdCache() {
        viewCache?.clear()
    }
}
