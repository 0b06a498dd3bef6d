/*
 * Builds the in-game add-friends screen: a back-stack entry that picks the head, navigation and
 * body fragments and their slide offsets, a narrow-layout head fragment, and the body that shows
 * the player's name, icon and pending friend-request count and offers invite sharing, code
 * scanning and the requests list. While attached, the body registers two handlers with the shared
 * profile and friends repositories, and it removes them on detach. Each handler redraws only its
 * part of the view when called. onViewCreated wires the click handlers, then calls both handlers
 * once with the repositories' current values so the view is filled before any update arrives. The
 * name-row icon loads asynchronously and is applied by AccountIconCallback, which holds the name
 * view only weakly.
 */
package com.sellerex.id.ui.ingame.addfriends

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.assets.ImageSource
import app.bind.DensityConstants.density
import app.clientstate.ProfileState
import app.ui.Either
import app.ui.ImageLoader
import app.ui.SpannableHelper
import app.ui.getFrameOnWindow
import app.ui.getMarginLayoutParams
import app.ui.runAfterLayout
import app.ui.successUiWith

import accounts.FriendsData
import com.sellerex.id.util.NormalizedError
import account.ui.BackLightButtonFragment
import account.ui.BaseNavigationFragment
import account.ui.CloseButtonFragment
import account.ui.HeadLoggedInLandscapeFragment
import account.ui.InfoDialog
import account.ui.LandscapeBackFragment
import account.ui.LightNavigationFragment

import com.android.billingclient.api.ScreenHelpers

import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.ingame.friendrequests.IngameFriendRequestsFragment
import com.sellerex.id.ui.scancode.ScanCodeFragment
import com.sellerex.id.view.MyAvatarView
import com.sellerex.id.view.WidthAdjustingMultilineTextView

import icons.IconUpdater


import java.lang.ref.WeakReference

import kotlin.math.roundToInt

internal class IngameAddFriendsFragment : BaseFragment() {
    /**
     * Describes this screen to the activity's back stack. It holds no state, so writeToParcel
     * writes nothing and CREATOR rebuilds a fresh entry.
     */
    open class BackStackEntry() : BackStack.Entry() {
        @JvmField
        val fragmentClass: Class<out BaseFragment>
                = IngameAddFriendsFragment::class.java

        /**
         * Wide layouts reuse the logged-in landscape head, and narrow ones use the head fragment
         * declared below.
         */
        override fun getHeadFragmentClass(activity: MainActivity): Class<out BaseFragment> {
            return if (ScreenHelpers.isWideLayout(activity.resources)) HeadLoggedInLandscapeFragment::class.java
            else IngameAddFriendsHeadFragment::class.java
        }

        override fun getNavigationFragmentClass(mainActivity: MainActivity): Class<out BaseNavigationFragment> {
            val backStackEntries = mainActivity.backStackEntries
            // hasBack is true when this entry is not the last one in the activity's back-stack
            // list.
            val hasBack = backStackEntries.last() != this

            // The combined case has to be tested first, because the next branch matches any ScreenHelpers.isWideLayout
            // result of true.
            return if (hasBack && ScreenHelpers.isWideLayout(mainActivity.resources)) {
                // For example, a wide layout with this entry last gets CloseButtonFragment, and a
                // narrow layout with another entry after it gets BackLightButtonFragment.
                LandscapeBackFragment::class.java
            } else if (ScreenHelpers.isWideLayout(mainActivity.resources)) {
                CloseButtonFragment::class.java
            } else if (hasBack) {
                BackLightButtonFragment::class.java
            } else {
                LightNavigationFragment::class.java
            }
        }

        override val bodyFragmentClass: Class<out BaseFragment> get() = fragmentClass
        /**
         * Popping through canPop is refused here, while isBackAllowed below reports true; the two
         * answers are separate overrides.
         */
        override fun canPop(mainActivity: MainActivity): Boolean = false

        override fun getPosition(mainActivity: MainActivity, width: Int, offset: Int, margin: Int): Int {
            // Places the panel 68 dp past the given offset. At density 2, an offset of 40 gives 40
            // + 136 = 176 px.
            return offset + (68 * density).roundToInt()
        }

        override fun calculateOffset(mainActivity: MainActivity, width: Int, offset: Int, margin: Int): Int {
            // Delegates to the landscape head so this entry uses the same edge inset and tab width
            // as that head.
            return HeadLoggedInLandscapeFragment.calculateEdgeInset(width, offset, margin)
        }

        override fun getEnterOffset(mainActivity: MainActivity, width: Int, offset: Int, margin: Int): Int {
            return HeadLoggedInLandscapeFragment.calculateTabWidth(width, offset, margin)
        }

        override fun getExitOffset(mainActivity: MainActivity, width: Int, offset: Int, margin: Int): Int {
            // The exit slide is 10% of the width only when the width is at least 600 dp. At
            // density 2, a width of 1400 px passes the 1200 px limit and gives 140, while a width
            // of 1000 px gives 0.
            return if (width >= (600 * density).roundToInt()) {
                (width * 0.1f).roundToInt()
            } else {
                0
            }
        }

        override fun isBackAllowed() = true

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
        }

        companion object CREATOR : Parcelable.Creator<BackStackEntry> {
            override fun createFromParcel(parcel: Parcel): BackStackEntry {
                return BackStackEntry()
            }

            override fun newArray(size: Int): Array<BackStackEntry?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The narrow-layout head inflates its own layout and hands its title and separator to the base
     * class as navigation views.
     */
    class IngameAddFriendsHeadFragment : BaseNavigationFragment() {
        companion object {
            // Read by TransitionUtils.sharedElements: views kept visible while the fragment changes.
            @JvmField
            val sharedElements = setOf(R.id.ingame_head_separator)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            // Assigned before super.onViewCreated runs, so the list is already set when the base
            // implementation executes.
            navigationViews = listOf(
                    requireView().findViewById<TextView>(R.id.ingame_head_title_text_view),
                    requireView().findViewById<View>(R.id.ingame_head_separator)
            )
            super.onViewCreated(view, savedInstanceState)
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.fragment_ingame_add_friend_head, container, false)
    }

    /**
     * Blocks repeated share taps once a chooser has been launched; onResume clears it when the
     * fragment returns to the foreground.
     */
    private var isSharing = false

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Registration is paired with removal in onDetach, so the repositories never keep calling
        // into a detached fragment.
        val sharedServices = SupercellId.getSharedServices()
        sharedServices.profileRepository.addListener(profileHandler)
        sharedServices.friendsRepository.addListener(friendRequestsHandler)
    }

    override fun onDetach() {
        super.onDetach()

        val sharedServices = SupercellId.getSharedServices()
        sharedServices.profileRepository.removeListener(profileHandler)
        sharedServices.friendsRepository.removeListener(friendRequestsHandler)
    }

    /**
     * Kotlin runs property initializers in the constructor, before onAttach, so both handlers
     * exist when they are registered, despite being declared below it.
     */
    private val profileHandler = ProfileUpdateHandler()
    private val friendRequestsHandler = FriendRequestsHandler()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = view.context
        val sharedServices = SupercellId.getSharedServices()
        val showDefaultAppIcon = !sharedServices.isLoggedIn()

        requireView().findViewById<WidthAdjustingMultilineTextView>(R.id.profile_name)?.let { profileName ->
            val name = if (showDefaultAppIcon) "AppIcon_${sharedServices.config.game}.png" else "AccountIcon.png"
            // A logged-out player sees the game's app icon, named from the configured game; a
            // logged-in player sees the account icon.
            sharedServices.localAssets.loadDrawable(name, AccountIconCallback(WeakReference(profileName), showDefaultAppIcon))
        }

        requireView().findViewById<ImageButton>(R.id.my_code_info_button)?.setOnClickListener { source ->
            SupercellId.getSharedServices().analytics.trackEvent("In-game - Invite Friends", "click", null)
            // The info dialog is anchored to the button's frame in window coordinates; with no
            // main activity the tap only records the analytics event.
            val activity = ScreenHelpers.mainActivity(this) ?: return@setOnClickListener
            activity.showDialog(InfoDialog.newInstance(
                    source.getFrameOnWindow(),
                    R.layout.my_code_info_dialog_content,
                    ScreenHelpers.isWideLayout(activity.resources)
            ), "popupDialog")
        }

        // Devices without a camera feature get the scan-code row hidden rather than a button that
        // cannot work.
        if (context.packageManager.hasSystemFeature("android.hardware.camera")) {
            requireView().findViewById<LinearLayout>(R.id.scan_friends_code).setOnClickListener {
                SupercellId.getSharedServices().analytics.trackEvent("In-game - Invite Friends", "click", null)
                ScreenHelpers.mainActivity(this)?.pushEntryWithCallback(ScanCodeFragment.BackStackEntry(), null)
            }
        } else {
            // Remove scan code button
            requireView().findViewById<LinearLayout>(R.id.scan_friends_code).visibility = View.GONE
        }

        requireView().findViewById<LinearLayout>(R.id.share_invite).setOnClickListener {
            // Ignores taps while a share is in progress.
            if (isSharing) return@setOnClickListener
            val services = SupercellId.getSharedServices()
            services.analytics.trackEvent("In-game - Invite Friends", "click", null)
            // Sharing needs a loaded profile with a universal link; without one the tap only
            // records the analytics event.
            val profile = services.profileRepository.value?.profile ?: return@setOnClickListener
            val deepLink = profile.universalLink ?: return@setOnClickListener
            // Raised before the chooser starts; onResume lowers it again.
            isSharing = true
            val activity = ScreenHelpers.mainActivity(this) ?: return@setOnClickListener

            // Share the profile link as plain text through the system chooser
            val componentName = activity.componentName
            val intent = Intent().setAction(Intent.ACTION_SEND)
            // The calling package and activity are put under both the androidx and the older
            // support-library key names, so receivers reading either key find them.
            intent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", activity.packageName)
            intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", activity.packageName)
            intent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName)
            intent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName)
            // FLAG_ACTIVITY_NEW_DOCUMENT lets the share target open as its own document task
            // instead of inside this task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
            intent.type = "text/plain"
            val title = services.localAssets.getString("account_invite_friends_share_title") ?: ""
            intent.putExtra(Intent.EXTRA_TEXT, deepLink as CharSequence)
            if (Intent.ACTION_SEND_MULTIPLE == intent.action) {
                intent.action = Intent.ACTION_SEND
                intent.removeExtra(Intent.EXTRA_STREAM)
            }
            activity.startActivity(Intent.createChooser(intent, title))
        }

        requireView().findViewById<ConstraintLayout>(R.id.friend_requests).setOnClickListener {
            SupercellId.getSharedServices().analytics.trackEvent("In-game - Invite Friends", "click", null)
            ScreenHelpers.mainActivity(this)?.pushEntryWithCallback(IngameFriendRequestsFragment.BackStackEntry(), null)
        }

        // Seeds the view from cached values, because the listeners only react to later updates.
        // getFriends is then requested, and any update the repository reports reaches
        // friendRequestsHandler.
        profileHandler(sharedServices.profileRepository.value)
        friendRequestsHandler(sharedServices.friendsRepository.value)
        sharedServices.friendsRepository.getFriends()
    }

    private inner class ProfileUpdateHandler() : (ProfileState?) -> Unit {
        override fun invoke(profileState: ProfileState?) {
            // Registered in onAttach, this handler can run while the fragment is not added or
            // before its view exists, hence this guard and the null-safe view lookups below.
            if (!isAdded || profileState == null) return
            val profile = profileState.profile ?: return
            view?.findViewById<MyAvatarView>(R.id.profile_image)?.let { profileImageView ->
                profileImageView.setProfileImage(profile.profileImage)
            }

            // The name falls back in order: profile name, stored nickname, formatted scid, then
            // the app account string; if all are null the text is cleared.
            view?.findViewById<TextView>(R.id.profile_name)?.let { nameView ->
                val name = profile.name ?: SupercellId.getSharedServices().nickname() ?: profile.account.scid?.let { SpannableHelper.formatSupercellId(it) }
                ?: profile.account.appAccount?.account

                nameView.text = name
            }

            profile.qrCodeURL?.let { qrCodeUrl ->
                val bitmap = ImageLoader.loadBitmap(qrCodeUrl)

                bitmap?.successUiWith(this@IngameAddFriendsFragment) { _, _ -> }
            }
        }
    }

    private inner class FriendRequestsHandler() : (Either<FriendsData, NormalizedError>?) -> Unit {
        override fun invoke(either: Either<FriendsData, NormalizedError>?) {
            // Only the left side carries data, so an error or a missing value gives a count of 0,
            // which hides the badge and removes the icon margin.
            val friendsData = either?.left
            // The count of received requests is 0 when there is no loaded list.
            val friendRequestCount = friendsData?.received?.size ?: 0

            view?.findViewById<TextView>(R.id.friend_requests_notification)?.also { v ->
                v.visibility = if (friendRequestCount > 0) View.VISIBLE else View.GONE
                v.text = friendRequestCount.toString()
            }

            // With requests pending, the icon gets a 4 dp end margin (8 px at density 2) to leave
            // room for the badge; for example, 3 requests show "3" next to it.
            val marginOverride = if (friendRequestCount > 0) (4 * density).roundToInt() else 0
            view?.findViewById<ImageView>(R.id.add_friends_friend_requests_icon)?.let { requestsIcon ->
                requestsIcon.layoutParams = requestsIcon.getMarginLayoutParams()?.apply { marginEnd = marginOverride }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The chooser has closed and the fragment is back in the foreground, so another share is
        // allowed.
        isSharing = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ingame_add_friend, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Holds the name view weakly so a pending asset load does not keep a destroyed view alive;
     * once it is cleared, invoke does nothing.
     */
    internal class AccountIconCallback(private val reference: WeakReference<WidthAdjustingMultilineTextView?>,
                                       private val showDefaultAppIcon: Boolean) : (Drawable, ImageSource) -> Unit {
        override fun invoke(drawable: Drawable, imageSource: ImageSource) {
            val nameView = reference.get() ?: return
            // Reads R.integer.id_icon_scale through TypedValue, resolving references, so the icon
            // size can scale per resource configuration.
            val nameScale = TypedValue().run {
                val context = nameView.context
                context.resources.getValue(R.integer.id_icon_scale, this, true)
                float
            }

            // Only bitmap drawables are rewrapped, in a new BitmapDrawable on the same bitmap, so
            // the bounds set below do not touch the loaded drawable; any other kind yields null.
            val sized = when {
                drawable !is BitmapDrawable -> null
                else -> BitmapDrawable(nameView.context.resources, drawable.bitmap)
            }

            // App icons are square and account icons are wider. At density 2 and scale 1, these
            // give 58×58 and 64×58 px.
            sized?.bounds = when {
                showDefaultAppIcon -> Rect(0, 0, (29f * density * nameScale).roundToInt(), (29f * density * nameScale).roundToInt())
                else -> Rect(0, 0, (32 * density * nameScale).roundToInt(), (29 * density * nameScale).roundToInt())
            }

            // The sized icon, or null, is handed to IconUpdater through runAfterLayout rather than
            // being applied right away.
            nameView.runAfterLayout(IconUpdater(nameView, sized))
        }
    }
}
