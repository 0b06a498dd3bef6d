/*
 * Shows the invite-friends screen, with its QR code, share-link button, code-scan entry and
 * in-game friends row. Three shared-service listeners are registered in onAttach and removed in
 * onDetach. Each listener ends in updateZenleLinBadge, which redraws the in-game friends count.
 * onViewCreated wires the click handlers and then calls two of the listeners directly so the view
 * starts from current state. BackStackEntry tells MainActivity where to place the screen and which
 * head and navigation fragments go with it.
 */
package com.sellerex.id.ui.invitefriends

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import common.GetEntriesResponse
import app.ui.ImageLoader
import app.ui.bindTabTitle
import app.ui.successUiWith
import connection.ConnectionState
import images.ImageLoadedCallback
import app.bind.DensityConstants
import app.clientstate.ProfileState

import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.invitefriends.friends.ZenleLinFragment
import com.sellerex.id.ui.scancode.ScanCodeFragment
import com.sellerex.id.view.SubPageTabLayout

import java.lang.ref.WeakReference

import account.ui.InfoDialog
import app.ui.getFrameOnWindow

import account.ui.BackButtonFragment
import account.ui.BaseNavigationFragment
import account.ui.HeadLoggedInLandscapeFragment
import account.ui.LandscapeBackFragment
import account.ui.LoggedInHeadFragment
import account.ui.LoggedInNarrowFragment
import kotlin.math.roundToInt

class InviteFriendsFragment : BaseFragment() {
    /**
     * Blocks a second share chooser. It is set just before the chooser is built and cleared in
     * onResume.
     */
    private var isSharing = false

    /**
     * Ignores updates while the fragment is not added. It loads the QR bitmap only when the
     * profile has a URL, then refreshes the badge from the same state.
     */
    private val profileListener: (ProfileState?) -> Unit =
        listener@ { it ->
            if (!isAdded) return@listener

            val profile = it?.profile ?: return@listener

            val qrCodeURL = profile.qrCodeURL
            qrCodeURL?.let {
                // The image result is delivered back on the UI side, tied to this fragment through
                // successUiWith.
                ImageLoader.loadBitmap(qrCodeURL)?.successUiWith(this, ImageLoadedCallback)
            }

            updateZenleLinBadge(it)
        }

    /**
     * The response argument is ignored. The badge is redrawn from the repository's current profile
     * state, because updateZenleLinBadge reads its count from shared services anyway.
     */
    private val zenleLinListener: (GetEntriesResponse?) -> Unit =
        {
            val state = SupercellId.getSharedServices().profileRepository.value
            updateZenleLinBadge(state)
        }

    /**
     * Connection changes only trigger a badge redraw. This uses the same current profile state as
     * zenleLinListener.
     */
    private val connectionListener: (ConnectionState?) -> Unit =
        {
            val state = SupercellId.getSharedServices().profileRepository.value
            updateZenleLinBadge(state)
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_invite_friends, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbarTabs = requireView().findViewById<SubPageTabLayout>(R.id.toolbar_tabs)
        bindTabTitle(
            toolbarTabs,
            "account_invite_friends_title"
        )

        // The game name may arrive after the view is gone. The weak reference and the view?.
        // lookup in GameTitleListener make that a no-op.
        val backActionFromGameTitle = GameTitleListener(WeakReference(this))
        SupercellId.getSharedServices().config.gameLocalizedName(backActionFromGameTitle)

        requireView().findViewById<ImageButton>(R.id.my_code_info_button)?.let {
            it.setOnClickListener {
                SupercellId.getSharedServices().analytics.trackEvent("Invite Friends", "click", null)
                val mainActivity = ScreenHelpers.mainActivity(this) ?: return@setOnClickListener

                // The dialog is anchored to the info button's frame on the window, and its layout
                // depends on whether the wide layout is active.
                mainActivity.showDialog(InfoDialog.newInstance(it.getFrameOnWindow(), R.layout.my_code_info_dialog_content, ScreenHelpers.isWideLayout(mainActivity.resources)), "popupDialog")
            }
        }

        // scan friends code
        val context = view.context
        // Devices without a camera lose the scan row entirely instead of opening a scanner that
        // cannot work.
        if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            requireView().findViewById<LinearLayout>(R.id.scan_friends_code).setOnClickListener {
                SupercellId.getSharedServices().analytics.trackEvent("Invite Friends", "click", null)
                val mainActivity = ScreenHelpers.mainActivity(this) ?: return@setOnClickListener
                mainActivity.pushEntryWithCallback(
                    ScanCodeFragment.BackStackEntry(), null
                )
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.scan_friends_code).visibility = View.GONE
        }

        // share invite link to any friends
        requireView().findViewById<LinearLayout>(R.id.share_invite).setOnClickListener { v ->
            if (isSharing) {
                return@setOnClickListener
            }
            SupercellId.getSharedServices().analytics.trackEvent("Invite Friends", "click", null)

            // A missing profile state, profile or universal link ends the click before isSharing
            // is set, so a later tap can try again.
            val profileState = SupercellId.getSharedServices().profileRepository.value ?: return@setOnClickListener
            val profile = profileState.profile ?: return@setOnClickListener
            val universalLinkURLString = profile.universalLink ?: return@setOnClickListener

            isSharing = true
            val fragmentActivity = ScreenHelpers.mainActivity(this) ?: return@setOnClickListener

            val callingActivity = fragmentActivity.componentName
            // Both the androidx keys and the literal legacy support-library keys carry the calling
            // package and activity, so receivers that read either set see them.
            val shareIntent = Intent().setAction(Intent.ACTION_SEND)
            shareIntent.putExtra(androidx.core.app.ShareCompat.EXTRA_CALLING_PACKAGE, fragmentActivity.packageName)
            shareIntent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", fragmentActivity.packageName)
            shareIntent.putExtra(androidx.core.app.ShareCompat.EXTRA_CALLING_ACTIVITY, callingActivity)
            shareIntent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", callingActivity)
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
            shareIntent.type = "text/plain"
            // A missing localized title falls back to an empty chooser title rather than aborting
            // the share.
            val shareTitle = SupercellId.getSharedServices().localAssets.getString(
                "account_invite_friends_share_title"
            ) ?: ""
            // The link is sent as plain text in EXTRA_TEXT, matching the text/plain type set
            // above.
            shareIntent.putExtra(Intent.EXTRA_TEXT, universalLinkURLString as CharSequence)

            if (Intent.ACTION_SEND_MULTIPLE.equals(shareIntent.action)) {
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.removeExtra(Intent.EXTRA_STREAM)
            }
            fragmentActivity.startActivity(Intent.createChooser(shareIntent, shareTitle))
        }

        // When ZenleLin is disabled, the in-game friends row is hidden and its badge stays hidden.
        if (SupercellId.isZenleLinEnabled()) {
            // invite ingame friends
            requireView().findViewById<ConstraintLayout>(R.id.invite_ingame_friends).setOnClickListener {
                SupercellId.getSharedServices().analytics.trackEvent("Invite Friends", "click", null)
                val mainActivity = ScreenHelpers.mainActivity(this) ?: return@setOnClickListener
                mainActivity.pushEntryWithCallback(ZenleLinFragment.BackStackEntry(), null)
            }
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.invite_ingame_friends).visibility = View.GONE
        }

        // These calls seed the QR code and badge with the values held now instead of waiting for
        // the next listener notification.
        profileListener(SupercellId.getSharedServices().profileRepository.value)
        zenleLinListener(SupercellId.getSharedServices().zenleLin.value)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registering here and unregistering in onDetach pairs each addListener with a
        // removeListener. Callbacks can still arrive before the view exists, which is why the
        // listeners check isAdded and use view?.
        SupercellId.getSharedServices().profileRepository.addListener(profileListener)
        SupercellId.getSharedServices().connectionState.addListener(connectionListener)
        SupercellId.getSharedServices().zenleLin.addListener(zenleLinListener)
    }

    override fun onDetach() {
        SupercellId.getSharedServices().profileRepository.removeListener(profileListener)
        SupercellId.getSharedServices().connectionState.removeListener(connectionListener)
        SupercellId.getSharedServices().zenleLin.removeListener(zenleLinListener)
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        // Coming back from the share chooser resumes the fragment, which allows the next share.
        isSharing = false
        SupercellId.getSharedServices().analytics.javaClass
    }

    /**
     * This entry has no state of its own. writeToParcel writes nothing and CREATOR builds a fresh
     * entry, so a restored entry behaves the same as a new one.
     */
    class BackStackEntry : BackStack.Entry() {
        override val bodyFragmentClass = InviteFriendsFragment::class.java

        override fun isBackAllowed() = true

        override fun getPosition(mainActivity: MainActivity, popFragmentX: Int, popFragmentY: Int, popFragmentLandscapeX: Int): Int {
            // The vertical position depends only on popFragmentY plus a dp offset chosen by the
            // isSmallScreen resource. The x arguments are not used.
            return if (mainActivity.resources.getBoolean(R.bool.isSmallScreen)) {
                // Small screens sit 64 dp below popFragmentY, others 150 dp. For example, at
                // density 2.0 the value passed to roundToInt is 128.0.
                (64 * DensityConstants.density).roundToInt() + popFragmentY
            } else {
                (150 * DensityConstants.density).roundToInt() + popFragmentY
            }
        }

        override fun calculateOffset(mainActivity: MainActivity, x: Int, y: Int, landscapeX: Int): Int {
            // Both the offset and the enter offset are taken from HeadLoggedInLandscapeFragment's
            // helpers, given the same x, y and landscape x.
            return HeadLoggedInLandscapeFragment.calculateEdgeInset(x, y, landscapeX)
        }

        override fun getEnterOffset(mainActivity: MainActivity, x: Int, y: Int, landscapeX: Int): Int {
            return HeadLoggedInLandscapeFragment.calculateTabWidth(x, y, landscapeX)
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {}

        override fun getNavigationFragmentClass(mainActivity: MainActivity): Class<out BaseNavigationFragment> {
            // Wide layouts get the landscape back control, and everything else gets the plain back
            // button.
            return if (ScreenHelpers.isWideLayout(mainActivity.resources)) {
                LandscapeBackFragment::class.java
            } else {
                BackButtonFragment::class.java
            }
        }

        override fun canPop(mainActivity: MainActivity): Boolean {
            // Popping is allowed only outside the wide layout. In landscape, this entry reports
            // that it cannot be popped.
            return !ScreenHelpers.isWideLayout(mainActivity.resources)
        }

        override fun getHeadFragmentClass(mainActivity: MainActivity): Class<out BaseFragment> {
            // Landscape is checked first, so ScreenHelpers.isSmallScreen only picks between the two portrait heads.
            return if (ScreenHelpers.isWideLayout(mainActivity.resources)) {
                HeadLoggedInLandscapeFragment::class.java
            } else if (ScreenHelpers.isSmallScreen(mainActivity.resources)) {
                LoggedInNarrowFragment::class.java
            } else {
                LoggedInHeadFragment::class.java
            }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<BackStackEntry> {
                override fun createFromParcel(parcel: Parcel) = BackStackEntry()

                override fun newArray(size: Int) = arrayOfNulls<BackStackEntry>(size)
            }
        }
    }

    /**
     * Returns early when there is no state or the fragment is detached. The count itself comes
     * from shared services, not from profileState. For example, a count of 3 shows the badge with
     * "3", while 0 hides it.
     */
    private fun updateZenleLinBadge(profileState: ProfileState?) {
        if (profileState == null) {
            return
        }

        if (!isAdded) {
            return
        }

        val cncFriendCount = SupercellId.getSharedServices().zenleLinNotificationCount()
        view?.findViewById<TextView>(R.id.invite_ingame_friends_notification)?.let {
            it.visibility = if (cncFriendCount > 0) View.VISIBLE else View.GONE
            it.text = cncFriendCount.toString()
        }
    }
}
