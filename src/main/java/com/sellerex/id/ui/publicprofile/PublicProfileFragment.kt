/*
 * Shows another player's public profile: name, tag, picture, presence, the friendship status
 * button and a tab pager with a games page and, for confirmed friends, a friends page. The screen
 * first renders whatever its back-stack entry carries, then asks the social API for the full
 * profile, and the repository listener callbacks rebind it as server data or relationship changes
 * arrive. Every screen update goes through bindState, which replaces pageModel and redraws all
 * views from it. Friend actions bind an optimistic FriendEntry.LocalChange first and hand the
 * request to profileRequests, whose error handler rebinds the base entry. The nested
 * BackStackEntry carries the launch arguments through a Parcel and picks head, navigation and
 * offset behaviour for the host activity.
 */
package com.sellerex.id.ui.publicprofile

import app.core.TransitionUtils
import app.bind.DensityConstants
import app.ui.AsyncLoader
import app.ui.SubPageTabData
import app.ui.TabPagerAdapter
import app.ui.ViewUtil
import app.ui.animateScaleInOnLayout
import app.ui.getFrameOnScreen
import app.ui.getMarginLayoutParams
import app.ui.success
import app.ui.runAfterLayout
import app.ui.subscribeUiWith
import app.clientstate.FriendsRepository
import app.clientstate.PresenceRefreshHandler
import app.clientstate.PresenceUpdateHandler
import app.friends2.PublicProfileFriendsFragment
import app.friends2.PublicProfileGamesFragment
import app.friends2.ReportDropDownDialog
import app.friends2.CancelRequestAction
import app.friends2.RemoveFriendAction
import app.friends2.SendRequestAction
import app.friends2.ProfileStateUpdater
import app.friends2.ShowExceptionAction
import app.friends2.FriendEntry
import app.animation.AnimationInterpolators
import app.assets.setProfileImage
import app.assets.setSrcKey
import app.assets.setTextKey
import app.assets.textCallbacks
import accounts.PublicProfile
import account.ui.ConfirmDialogFragment
import account.ui.ConfirmDialog
import account.ui.OkDialogFragment
import account.ui.LoggedInNarrowFragment
import account.ui.HeadNoneFragment
import account.ui.BackButtonFragment
import account.ui.NavigationBackFragment
import account.ui.BackLightButtonFragment
import account.ui.CloseButtonFragment
import account.ui.LandscapeBackFragment
import account.ui.LightNavigationFragment
import account.ui.NavigationFragment
import account.ui.BaseNavigationFragment
import app.icons.PathIcon
import app.icons.IconDrawableBuilder
import com.android.billingclient.api.ScreenHelpers
import com.google.android.material.internal.DpPath
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdPresenceStatus
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.model.ProfileImage
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.ingame.addfriends.IngameAddFriendsFragment
import com.sellerex.id.ui.ingame.friendrequests.IngameFriendRequestsFragment
import com.sellerex.id.ui.ingame.invite.IngameInviteToPlayFragment
import com.sellerex.id.ui.invitefriends.InviteFriendsFragment
import com.sellerex.id.ui.profile.ProfileFragment
import com.sellerex.id.util.KParcelable
import com.sellerex.id.view.SubPageTabLayout
import android.graphics.Paint
import android.graphics.Path
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.FragmentArgs
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.FlowPager
import androidx.viewpager.widget.ViewPager
import com.google.android.material.imageview.ShapeableImageView
import java.util.Date
import java.util.HashMap
import kotlin.math.roundToInt
import kotlinx.coroutines.CompletableDeferred

/**
 * Body fragment for the profile screen, registered as a public profile listener on the friends
 * repository so server updates for the shown account reach bindState.
 */
class PublicProfileFragment : BaseFragment(), FriendsRepository.PublicProfileListener {
    companion object {
        internal val gamesTabKey = SubPageTabData("account_friend_profile_games_tab", PublicProfileGamesFragment::class.java)
        internal val friendsTabKey = SubPageTabData("account_friend_profile_friends_tab", PublicProfileFriendsFragment::class.java)

        /**
         * Returns the tab list for a model: both tabs only for a confirmed, server-backed friend;
         * a LocalChange, null model or any other relationship gets the games tab alone. So an
         * optimistic accept does not show the friends tab until real data arrives.
         */
        internal fun getTabKeys(pageModel: FriendEntry?): List<SubPageTabData> {
            return if (pageModel != null && pageModel !is FriendEntry.LocalChange && pageModel.relationship is IdRelationshipStatus.Acquaintance.Friends) {
                listOf(gamesTabKey, friendsTabKey)
            } else {
                listOf(gamesTabKey)
            }
        }
    }

    /**
     * On a failed friend request this shows the error and rebinds pageModel?.baseEntry, which rolls
     * the optimistic LocalChange back to the last server-backed state.
     */
    internal val profileRequests = AsyncLoader<Any>({}, {
		ScreenHelpers.mainActivity(this@PublicProfileFragment)?.showErrorDialog(it, null)
		bindState(pageModel?.baseEntry)
	})
	/**
	 * Model currently on screen; null means nothing is loaded yet and bindState shows the progress
	 * bar instead of the content.
	 */
	internal var pageModel: FriendEntry? = null
	/**
	 * Completed with the shown account the first time bindState sees one; a CompletableDeferred
	 * completes only once, so later accounts are ignored. accountResult exposes the same object to
	 * callers.
	 */
	private val viewModel: CompletableDeferred<IdSocialAccount> = CompletableDeferred()
	val accountResult: CompletableDeferred<IdSocialAccount> = viewModel
	/**
	 * One-shot flag from the back-stack entry: the send-request or pending-received dialog is
	 * offered on the first bind that has a model, then the flag is cleared.
	 */
	private var openAddFriendDialog: Boolean = false
	private var scrollView: NestedScrollView? = null
	private var recyclerView: RecyclerView? = null
	/**
	 * Lookups keyed by view id for findCachedView; cleared whenever the view hierarchy is
	 * destroyed or the exit finishes so no stale views from an old inflation are returned.
	 */
	private var viewCache = HashMap<Int, View>()

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.fragment_public_profile, container, false)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Only the dialog flag is read here; the rest of the entry is consumed in onViewCreated
		// once views exist.
		openAddFriendDialog =
			(TransitionUtils.backStackEntry(this) as BackStackEntry?)?.openAddFriendDialog
				?: false
	}

	override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
	}

	override fun runExitAnimation(
		view: View,
		animation: BaseFragment.ExitAnimation,
		transitionMoreOnTop: Boolean,
		result: CompletableDeferred<Boolean>
	) {
		// Header pieces fade out over 175 ms only on narrow layouts when this screen slides out
		// with another screen coming on top; the base exit animation still runs afterwards.
		if (!ScreenHelpers.isWideLayout(resources) && animation == BaseFragment.ExitAnimation.SLIDE_OUT && transitionMoreOnTop) {
			for (it in listOfNotNull(
				findCachedView<FrameLayout>(R.id.profile_image_container),
				findCachedView<ImageView>(R.id.online_status_indicator),
				findCachedView<TextView>(R.id.online_status_text)
			)) {
				it.alpha = 1f
				it.animate().alpha(0f)
					.setStartDelay(0)
					.setDuration(175)
					.setInterpolator(AnimationInterpolators.easeInOut)
					.start()
			}
		}

		super.runExitAnimation(view, animation, transitionMoreOnTop, result)
	}

	override fun onExitFinished() {
        viewCache.clear()
    }

	override fun applyEnterAnimation(
		view: View,
		animation: BaseFragment.EnterAnimation,
		transitionLessOnTop: Boolean
	) {
		super.applyEnterAnimation(view, animation, transitionLessOnTop)
		// On narrow layouts, a slide-in with nothing less on top fades the header pieces in after
		// a 175 ms delay, matching the exit fade length. A plain ENTER scales the picture in over
		// 300 ms and fades the presence views in after 600 ms.
		if (!ScreenHelpers.isWideLayout(resources)) {
			if (animation == BaseFragment.EnterAnimation.SLIDE_IN && !transitionLessOnTop) {
				for (it in listOfNotNull(
					findCachedView<FrameLayout>(R.id.profile_image_container),
					findCachedView<ImageView>(R.id.online_status_indicator),
					findCachedView<TextView>(R.id.online_status_text)
				)) {
					it.alpha = 0f
					it.animate().alpha(1f)
						.setStartDelay(175)
						.setDuration(175)
						.setInterpolator(AnimationInterpolators.easeInOut)
						.start()
				}
			} else if (animation == BaseFragment.EnterAnimation.ENTER) {
				findCachedView<FrameLayout>(R.id.profile_image_container)?.animateScaleInOnLayout(300)

				for (it in listOfNotNull(
					findCachedView<ImageView>(R.id.online_status_indicator),
					findCachedView<TextView>(R.id.online_status_text)
				)) {
					it.alpha = 0f
	                it.animate().alpha(1f)
	                    .setStartDelay(600)
	                    .setDuration(175)
	                    .setInterpolator(AnimationInterpolators.easeInOut)
	                    .start()
				}
			}
		}
	}

	/**
	 * Both scroll getters return whichever page the tab adapter last reported, so the base class
	 * tracks the visible tab's scrolling.
	 */
	override fun getScrollView(): NestedScrollView? {
		return scrollView
	}

	override fun getRecyclerView(): RecyclerView? {
		return recyclerView
	}

	override fun getHeaderView(): View? {
		return findCachedView<RelativeLayout>(R.id.toolbar_wrapper)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// The adapter callback receives a page's root view each time it reports one. A
		// NestedScrollView root becomes the scroll view; otherwise the first direct RecyclerView
		// child is taken. Listeners on the previous recycler are cleared first so two pages never
		// drive the header at once.
		val tabAdapter = TabPagerAdapter(childFragmentManager, getTabKeys(pageModel)) {
			scrollView = it as? NestedScrollView
			recyclerView?.clearOnScrollListeners()

			recyclerView = (it as? ViewGroup)?.let { group ->
				(0 until group.childCount).mapNotNull { i ->
					group.getChildAt(i)
				}.firstOrNull { child -> child is RecyclerView }
			} as? RecyclerView

			bindScrollListeners(true)
		}
		tabAdapter.let { tabPager?.adapter = it }

		findCachedView<SubPageTabLayout>(R.id.tabs)?.let {
			it.getTitleKey = tabAdapter::getTabTitle
			it.setupWithViewPager(tabPager, true)
		}

		// On narrow layouts the root is pulled up by the absolute profile_margin_top and padded
		// down by the same amount, so the content stays put while the view's top extends upward.
		if (!ScreenHelpers.isWideLayout(resources)) {
			val toolbarWrapperTopDiff = Math.abs(resources.getDimensionPixelSize(R.dimen.profile_margin_top))

			view.getMarginLayoutParams()?.topMargin = -toolbarWrapperTopDiff
			view.setPadding(
				view.paddingLeft, view.paddingTop + toolbarWrapperTopDiff,
				view.paddingRight, view.paddingBottom
			)
		}

		val mainActivity = ScreenHelpers.mainActivity(this)
		// In game mode the profile block gets a fixed 20 dp top margin; at density 2.625 that is
		// 52.5, rounded to 53 px.
		if (mainActivity != null && ScreenHelpers.isGameMode(mainActivity)) {
			findCachedView<View>(R.id.profile_container)?.let {
				it.layoutParams = findCachedView<View>(R.id.profile_container)?.getMarginLayoutParams()?.apply {
					topMargin = (20 * DensityConstants.density).roundToInt()
				}
			}
		}

		// Uses the field when it is already set; otherwise builds a FromEntry from the back-stack
		// entry, but only when both account and relationship are present. A profile opened by id
		// alone stays null and shows the progress bar until the server answers.
		val pageModel = pageModel ?: (TransitionUtils.backStackEntry(this) as BackStackEntry?)?.let { entry ->
			entry.account?.let { account ->
				entry.relationship?.let { relationship ->
					FriendEntry.FromEntry(
						account,
						entry.nickname,
						entry.image,
						relationship,
						entry.presence,
						entry.blockIncomingFriendRequests
					)
				}
			}
		}

		bindState(pageModel)

		// The listener is registered before the request starts so updates pushed by the repository
		// while it is in flight are not missed.
		SupercellId.getSharedServices().friendsRepository.addPublicProfileListener(this)
		val account = account
		// With a known account the profile is fetched by account; otherwise by the entry's
		// profileId, or an empty string when there is none. Each path attaches its own success
		// handler built on the friends repository.
		val promise = if (account != null) {
			val friendsRepository = SupercellId.getSharedServices().friendsRepository
			SupercellId.getSharedServices().socialApi.getProfileForAccount(account).also {
				it.success(PresenceRefreshHandler(friendsRepository))
			}
		} else {
			val friendsRepository = SupercellId.getSharedServices().friendsRepository
			val profileId = (TransitionUtils.backStackEntry(this) as BackStackEntry?)?.profileId ?: ""
			SupercellId.getSharedServices().socialApi.getProfileById(profileId).also {
				it.success(PresenceUpdateHandler(friendsRepository))
			}
		}

		// Hands the result to this fragment through ProfileStateUpdater, and failures to
		// ShowExceptionAction, on the UI side.
		promise.subscribeUiWith(
			this,
			ProfileStateUpdater,
			ShowExceptionAction
		)

		// The presence dot is sized from the profile picture only after layout, when the picture's
		// measured size is known.
		findCachedView<ShapeableImageView>(R.id.profile_image)?.runAfterLayout { imageView ->
			findCachedView<ImageView>(R.id.online_status_indicator)?.let { ViewUtil.adjustSizeTo(it, imageView) }
		}
	}

	/**
	 * Redraws the whole screen from the given model and stores it as pageModel. Does nothing if
	 * there is no view, in which case pageModel is not updated either.
	 */
	internal fun bindState(pageModel: FriendEntry?) {
		view ?: return

		// Taken before pageModel is replaced, so the tab refresh further down runs only when the
		// tab set changes.
		val previousTabData = getTabKeys(this.pageModel)

		this.pageModel = pageModel

		// A non-null model shows the content and hides the progress bar; null does the reverse.
		if (pageModel != null) {
			findCachedView<FrameLayout>(R.id.tab_container)?.visibility = View.VISIBLE
			findCachedView<View>(R.id.profile_container_shadow)?.visibility = View.VISIBLE
			findCachedView<View>(R.id.profile_container_background)?.visibility = View.VISIBLE
			findCachedView<View>(R.id.profile_container)?.visibility = View.VISIBLE
			findCachedView<RelativeLayout>(R.id.public_profile_content)?.visibility = View.VISIBLE
			findCachedView<FrameLayout>(R.id.public_profile_progress_bar)!!.visibility = View.GONE
		} else {
			findCachedView<FrameLayout>(R.id.tab_container)?.visibility = View.GONE
			findCachedView<View>(R.id.profile_container_shadow)?.visibility = View.GONE
			findCachedView<View>(R.id.profile_container_background)?.visibility = View.GONE
			findCachedView<View>(R.id.profile_container)?.visibility = View.GONE
			findCachedView<RelativeLayout>(R.id.public_profile_content)?.visibility = View.GONE
			findCachedView<FrameLayout>(R.id.public_profile_progress_bar)!!.visibility = View.VISIBLE
		}

		// True only when the account has an scid and no display name; then the plain name is shown
		// in gray and the tag shows the not-updated text key.
		val displayNameNotFound =
			pageModel?.account?.scid?.let { pageModel?.displayName == null } ?: false

		findCachedView<TextView>(R.id.profile_name)?.let {
			if (displayNameNotFound) {
				it.text = pageModel?.name
				it.setTextColor(ContextCompat.getColor(it.context, R.color.gray40))
			} else {
				it.text = pageModel?.displayName
				it.setTextColor(ContextCompat.getColor(it.context, R.color.black))
			}
		}

		findCachedView<TextView>(R.id.profile_tag)?.let {
			if (displayNameNotFound) {
				it.setTextKey("account_friend_not_updated", null)
			} else {
				// The view is removed from textCallbacks, which setTextKey in the other branch may
				// have registered, before plain text is assigned.
				textCallbacks.remove(it)
				it.text = pageModel?.name
			}
		}

		findCachedView<ShapeableImageView>(R.id.profile_image)?.let {
			it.setProfileImage(pageModel?.image ?: ProfileImage.Empty)
		}

		findCachedView<ImageView>(R.id.online_status_indicator)?.let {
			// Enabled state of the presence dot follows hasPresence, while its visibility below
			// depends only on friendship; the presence text needs both.
			it.isEnabled = pageModel?.hasPresence ?: false
		}

		findCachedView<ImageView>(R.id.online_status_indicator)?.let {
			it.visibility =
				if (pageModel?.relationship is IdRelationshipStatus.Acquaintance.Friends) View.VISIBLE else View.GONE
		}

		findCachedView<TextView>(R.id.online_status_text)?.let {
			it.visibility =
				if (pageModel?.relationship is IdRelationshipStatus.Acquaintance.Friends && pageModel.hasPresence) View.VISIBLE else View.GONE
		}

		// Picture, name and tag all open the report dropdown, anchored to the tag's screen frame.
		// They are wired only when the tag view exists.
		findCachedView<TextView>(R.id.profile_tag)?.let { profileTag ->
			listOfNotNull(
				findCachedView<ShapeableImageView>(R.id.profile_image),
				findCachedView<TextView>(R.id.profile_name),
				findCachedView<TextView>(R.id.profile_tag)
			).forEach {
				it.setOnClickListener {
					// The dropdown opens only if there is something to show: an account with an
					// scid plus a display name or a real image, or a QR code URL, or a universal
					// link.
					if ((pageModel?.account?.scid?.let { pageModel?.displayName != null || pageModel?.image is ProfileImage.Image } == true) ||
							(pageModel?.qrCodeUrl != null) || (pageModel?.universalLink != null)
					) {
						ScreenHelpers.mainActivity(this)?.let { mainActivity ->
							SupercellId.getSharedServices().analytics.trackEvent("Public Profile", "click", null)
							val rect = profileTag.getFrameOnScreen()
							val dialog = ReportDropDownDialog()
							val args = dialog.arguments ?: Bundle()
							args.putParcelable("rect", rect)
							args.putParcelable("account", pageModel!!.account)
							args.putString("name", pageModel.displayName)
							args.putString("imageUrl", (pageModel.image as? ProfileImage.Image)?.url)
							args.putString("qrCodeUrl", pageModel.qrCodeUrl)
							args.putString("universalLink", pageModel.universalLink)
							dialog.arguments = args
							mainActivity.showDialog(dialog, "popupDialog")
						}
					}
				}
			}
		}

		findCachedView<FrameLayout>(R.id.profile_status_button)?.setOnClickListener {
			val relationship = pageModel?.relationship
			// Action depends on the model bound when this listener ran: strangers send a request
			// at once, a sent request offers cancelling, friends offer removal and a received
			// request opens the accept or reject dialog. A null relationship does nothing.
			when (relationship) {
				is IdRelationshipStatus.Strangers -> {
					SupercellId.getSharedServices().analytics.trackEvent("Public Profile", "click", null)
					sendFriendRequest()
				}
				is IdRelationshipStatus.Acquaintance.RequestSent -> {
					SupercellId.getSharedServices().analytics.trackEvent("Public Profile", "click", null)
					ScreenHelpers.mainActivity(this)?.showDialog(
						OkDialogFragment.Builder(
							"account_friend_profile_dialog_pending_sent_heading",
							"account_friend_profile_dialog_pending_sent_ok",
							"account_friend_profile_dialog_pending_sent_cancel"
						).build().apply {
							onOkClick = CancelRequestAction(this@PublicProfileFragment)
						},
						"popupDialog"
					)
				}
				is IdRelationshipStatus.Acquaintance.Friends -> {
					SupercellId.getSharedServices().analytics.trackEvent("Public Profile", "click", null)
					ScreenHelpers.mainActivity(this)?.showDialog(
						OkDialogFragment.Builder(
							"account_friend_profile_dialog_remove_heading",
							"account_friend_profile_dialog_remove_ok",
							"account_friend_profile_dialog_remove_cancel"
						).build().apply {
							onOkClick = RemoveFriendAction(this@PublicProfileFragment)
						},
						"popupDialog"
					)
				}
				is IdRelationshipStatus.Acquaintance.RequestReceived -> {
					SupercellId.getSharedServices().analytics.trackEvent("Public Profile", "click", null)
					ScreenHelpers.mainActivity(this)?.let {
						showPendingReceivedDialog(it)
					}
				}
				null -> {}
			}
		}

		// Builds the small badge icon for the relationship on an 18 dp square. Each path is drawn
		// in dp units and scaled by DpPath.scaleByDensity; stroke icons use a 2 dp line, the
		// received icon is filled and also gets its own background drawable.
		findCachedView<ImageView>(R.id.profile_status_indicator)?.let { statusIndicator ->
			pageModel?.relationship?.let { relationship ->
				val size = 18 * DensityConstants.density
				statusIndicator.setImageDrawable(
					when (relationship) {
						is IdRelationshipStatus.Strangers -> {
							val path = Path()
							DpPath.moveTo(path, 4, 9)
							DpPath.rLineTo(path, 10, 0)
							DpPath.moveTo(path, 9, 4)
							DpPath.rLineTo(path, 0, 10)
							DpPath.scaleByDensity(path)
							val paint = Paint()
							paint.isAntiAlias = true
							paint.style = Paint.Style.STROKE
							paint.strokeWidth = 2 * DensityConstants.density
							PathIcon(
								"IconFriendStatusAdd", size, size,
								IconDrawableBuilder.build(statusIndicator.context, R.color.white, paint, path, paint)
							)
						}
						is IdRelationshipStatus.Acquaintance.RequestSent -> {
							val path = Path()
							DpPath.moveTo(path, 4, 9)
							DpPath.rLineTo(path, 10, 0)
							DpPath.moveTo(path, 10, 5)
							DpPath.rLineTo(path, 4, 4)
							DpPath.rLineTo(path, -4, 4)
							DpPath.scaleByDensity(path)
							val paint = Paint()
							paint.isAntiAlias = true
							paint.style = Paint.Style.STROKE
							paint.strokeWidth = 2 * DensityConstants.density
							PathIcon(
								"IconFriendStatusPending", size, size,
								IconDrawableBuilder.build(statusIndicator.context, R.color.white, paint, path, paint)
							)
						}
						is IdRelationshipStatus.Acquaintance.Friends -> {
							val path = Path()
							DpPath.moveTo(path, 5, 8.6282f)
							DpPath.rLineTo(path, 2.8957f, 2.3718f)
							DpPath.rLineTo(path, 6.1043f, -5)
							DpPath.scaleByDensity(path)
							val paint = Paint()
							paint.isAntiAlias = true
							paint.style = Paint.Style.STROKE
							paint.strokeWidth = 2 * DensityConstants.density
							PathIcon(
								"IconFriendStatus", size, size,
								IconDrawableBuilder.build(statusIndicator.context, R.color.white, paint, path, paint)
							)
						}
						is IdRelationshipStatus.Acquaintance.RequestReceived -> {
							val path = Path()
							DpPath.moveTo(path, 8.1f, 14)
							DpPath.rHorizontalLineTo(path, 1.8f)
							DpPath.rLineTo(path, 0, -2)
							DpPath.rHorizontalLineTo(path, -1.8f)
							path.close()
							DpPath.moveTo(path, 8.15f, 10.8f)
							DpPath.rLineTo(path, -0.25f, -6.8f)
							DpPath.rHorizontalLineTo(path, 2.2f)
							DpPath.rLineTo(path, -0.25f, 6.8f)
							path.close()
							DpPath.scaleByDensity(path)
							val paint = Paint()
							paint.isAntiAlias = true
							paint.style = Paint.Style.FILL
							PathIcon(
								"IconFriendStatusReceived", size, size,
								IconDrawableBuilder.build(statusIndicator.context, R.color.white, paint, path, paint)
							)
						}
					}
				)

				val backgroundRes = if (relationship is IdRelationshipStatus.Acquaintance.RequestReceived)
					R.drawable.friend_status_received_indicator_background else R.drawable.friend_status_indicator_background

				statusIndicator.background = ContextCompat.getDrawable(statusIndicator.context, backgroundRes)
			}
		}

		// A stranger who blocks incoming requests has the status button and text dimmed to 40%
		// alpha.
		if (pageModel?.relationship is IdRelationshipStatus.Strangers && pageModel.isBlockingIncomingRequests) {
			findCachedView<TextView>(R.id.profile_status_text)?.alpha = 0.4f
			findCachedView<FrameLayout>(R.id.profile_status_button)?.alpha = 0.4f
		} else {
			findCachedView<TextView>(R.id.profile_status_text)?.alpha = 1.0f
			findCachedView<FrameLayout>(R.id.profile_status_button)?.alpha = 1.0f
		}

		// Only friends get the colour face icon; every other relationship gets the grayscale one,
		// and no relationship clears the image.
		findCachedView<ImageView>(R.id.profile_status_image)?.let {
			val relationship = pageModel?.relationship
			if (relationship != null) {
				it.setSrcKey(
					if (relationship is IdRelationshipStatus.Acquaintance.Friends) {
						"friend_face_icon.png"
					} else {
						"friend_face_icon_grayscale.png"
					},
					true
				)
			} else {
				it.setImageDrawable(null)
			}
		}

		findCachedView<TextView>(R.id.profile_status_text)?.let {
			val relationship = pageModel?.relationship
			if (relationship != null) {
				val textKey = when (relationship) {
					is IdRelationshipStatus.Strangers -> "account_friend_profile_status_add"
					is IdRelationshipStatus.Acquaintance.RequestSent -> "account_friend_profile_status_pending_invite_sent"
					is IdRelationshipStatus.Acquaintance.Friends -> "account_friend_profile_status_friend"
					is IdRelationshipStatus.Acquaintance.RequestReceived -> "account_friend_profile_status_pending_invite_received"
				}
				it.setTextKey(textKey, null)
			} else {
				it.text = null
			}
		}

		// When the tab set changes, the tab strip is shown only for more than one tab, the adapter
		// gets the new list and the pager returns to the first page.
		val currentTabData = getTabKeys(pageModel)
		if (previousTabData != currentTabData) {
			findCachedView<SubPageTabLayout>(R.id.tabs)?.visibility = if (currentTabData.size > 1) View.VISIBLE else View.GONE
			tabPager?.let {
				(it.adapter as? TabPagerAdapter)?.let {
					it.tabs = currentTabData
					it.notifyDataSetChanged()
				}
				it.currentItem = 0
			}
		}

		// childFragmentManager throws IllegalStateException when the fragment has no host; that
		// case is treated as no games page. Otherwise the last games page found receives the
		// model.
		try {
			childFragmentManager.fragments.mapNotNull { it as? PublicProfileGamesFragment }.lastOrNull()
		} catch (e: IllegalStateException) {
			null
		}?.let {
			it.updateGames(pageModel)
		}
		
		// Runs at most once: the flag is cleared before the dialog is shown. Strangers get a
		// send-request confirmation titled with the display name, else the name, else an empty
		// string; a received request gets the accept or reject dialog; other relationships get
		// nothing.
		if (openAddFriendDialog && pageModel != null) {
			openAddFriendDialog = false
			val currentPageModel = pageModel
            val relationship = currentPageModel.relationship
            if (relationship == IdRelationshipStatus.Strangers) {
				ScreenHelpers.mainActivity(this)?.showDialog( 
				    OkDialogFragment.Builder(
				        "account_friend_profile_dialog_send_request_heading",
				        "account_friend_profile_dialog_send_request_ok",
				        "account_friend_profile_dialog_send_request_cancel").apply {
                        titleStrings = "name" to (currentPageModel.displayName ?: currentPageModel.name ?: "")
				    }.build().apply {
				        onOkClick = SendRequestAction(this@PublicProfileFragment)
				    },
				    "popupDialog"
				)
			} else if (relationship is IdRelationshipStatus.Acquaintance.RequestReceived) {
                ScreenHelpers.mainActivity(this)?.let {
                    showPendingReceivedDialog(it)
                }
            }
		}

		pageModel?.account?.let { account ->
			viewModel.complete(account)
		}
	}
	
	/**
	 * Sets tab strip visibility again from the current model, since bindState changes it only when
	 * the tab set changes.
	 */
	override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        val currentTabData = getTabKeys(pageModel)
        findCachedView<SubPageTabLayout>(R.id.tabs)?.visibility = if (currentTabData.size > 1) View.VISIBLE else View.GONE
    }

	/**
	 * Needs both an account and a model; otherwise returns silently. The screen flips to a local
	 * RequestSent stamped now before the request starts, and the back-stack entry's sourceUrl is
	 * passed along with it.
	 */
	fun sendFriendRequest() {
		val account = this.account ?: return
		val currentPageModel = pageModel ?: return
		bindState(FriendEntry.LocalChange(currentPageModel, IdRelationshipStatus.Acquaintance.RequestSent(Date())))
		profileRequests.load(
			SupercellId.getSharedServices().friendsRepository.sendFriendRequest(
				account,
				(TransitionUtils.backStackEntry(this) as BackStackEntry?)?.sourceUrl
			)
		)
	}
	
	/**
	 * Returns the cached view for the id, or looks it up in the current root and caches it. A
	 * failed lookup is not cached, so it is repeated on the next call; the cast to T is unchecked.
	 */
	internal fun <T : View> findCachedView(id: Int): T? {
		return (viewCache[id] as? T) ?: (view?.findViewById<View>(id) as? T)?.also {
			viewCache[id] = it
		}
	}

	/**
	 * The pager is looked up as a FlowPager and handled through the ViewPager type.
	 */
	private val tabPager: ViewPager?
		get() = findCachedView<FlowPager>(R.id.tab_pager)

	/**
	 * Prefers the bound model's account and falls back to the back-stack entry, so it is usable
	 * before any model is bound.
	 */
	internal val account: IdSocialAccount?
		get() = pageModel?.account ?: (TransitionUtils.backStackEntry(this) as BackStackEntry?)?.account
	
	/**
	 * Head fragment used for game mode and in-game presentation; its only navigation view is the
	 * head separator, which is also its shared element.
	 */
	internal class IngamePublicProfileHeadFragment : BaseNavigationFragment() {
		companion object {
			// Read by TransitionUtils.sharedElements: views kept visible while the fragment changes.
			@JvmField
			val sharedElements = setOf(R.id.ingame_head_separator)
		}
		
		private var headViewCache = HashMap<Int, View>()

		override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
			return inflater.inflate(R.layout.fragment_ingame_public_profile_head, container, false)
		}

		/**
		 * this.view is already set while onViewCreated runs, so the separator can be found here
		 * and cached.
		 */
		override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
			val separatorId = R.id.ingame_head_separator
			// Resolved before super.onViewCreated so navigationViews is set before the base setup
			// runs.
			navigationViews = listOfNotNull(headViewCache[separatorId]
				?: this.view?.findViewById<View>(separatorId)?.also {
					headViewCache[separatorId] = it
				})
	
			super.onViewCreated(view, savedInstanceState)
		}

		/**
		 * Clears the head cache through onExitFinished, so teardown and exit finish share one
		 * path.
		 */
		override fun onDestroyView() {
			super.onDestroyView()
	
			onExitFinished()
		}
		
		override fun onExitFinished() {
			headViewCache.clear()
		}
	}
	
	data class BackStackEntry @JvmOverloads constructor(
		val profileId: String?,
		val account: IdSocialAccount?,
		val nickname: String?,
		val image: ProfileImage,
		val relationship: IdRelationshipStatus?,
		val presence: IdPresenceStatus?,
		val blockIncomingFriendRequests: Boolean,
		val sourceUrl: String?,
		val openAddFriendDialog: Boolean = false
	) : BackStack.Entry(), KParcelable {

		companion object {
			@JvmField
			val CREATOR: Parcelable.Creator<BackStackEntry> = object : Parcelable.Creator<BackStackEntry> {
				// Fields are read in exactly the order writeToParcel writes them; changing one
				// side without the other shifts every later field. A missing image becomes
				// ProfileImage.Empty and the ints decode to booleans as nonzero.
				override fun createFromParcel(source: Parcel): BackStackEntry {
					return BackStackEntry(
						source.readString(),
						FragmentArgs.readSocialAccount(source),
						source.readString(),
						source.readParcelable<ProfileImage>(ProfileImage::class.java.classLoader) ?: ProfileImage.Empty,
						source.readParcelable<IdRelationshipStatus>(IdRelationshipStatus::class.java.classLoader),
						source.readParcelable<IdPresenceStatus>(IdPresenceStatus::class.java.classLoader),
						source.readInt() != 0,
						source.readString(),
						source.readInt() != 0
					)
				}

				override fun newArray(size: Int): Array<BackStackEntry?> {
					return arrayOfNulls(size)
				}
			}
		}

		override val bodyFragmentClass: Class<out BaseFragment>
			get() = PublicProfileFragment::class.java

		/**
		 * Wide layouts reuse the head of the nearest profile-like entry below, or no head. Narrow
		 * non-game screens use the landscape back head on small screens and the logged-in narrow
		 * head otherwise; game mode and in-game presentation use the in-game head.
		 */
		override fun getHeadFragmentClass(mainActivity: MainActivity): Class<out BaseFragment> {
			return if (ScreenHelpers.isWideLayout(mainActivity.resources)) {
				findPreviousProfileEntry(mainActivity)?.getHeadFragmentClass(mainActivity) ?: HeadNoneFragment::class.java
			} else if (!ScreenHelpers.isGameMode(mainActivity) && !ScreenHelpers.isInGamePresentation(mainActivity)) {
				if (ScreenHelpers.isSmallScreen(mainActivity.resources)) {
					LandscapeBackFragment::class.java
				} else {
					LoggedInNarrowFragment::class.java
				}
			} else {
				IngamePublicProfileHeadFragment::class.java
			}
		}

		/**
		 * isNotRoot is true when the last back-stack entry is not equal to this one. Wide: back
		 * button if true, else close. Narrow in-game or game mode: light back button if true, else
		 * light navigation. Narrow normal mode: back navigation if true, else plain navigation.
		 */
		override fun getNavigationFragmentClass(mainActivity: MainActivity): Class<out BaseNavigationFragment> {
			val isNotRoot =
				mainActivity.backStackEntries.lastOrNull() != this

			return if (ScreenHelpers.isWideLayout(mainActivity.resources) && isNotRoot) {
				BackButtonFragment::class.java
			} else {
				if (ScreenHelpers.isWideLayout(mainActivity.resources)) {
					CloseButtonFragment::class.java
				} else if ((ScreenHelpers.isGameMode(mainActivity) || ScreenHelpers.isInGamePresentation(mainActivity)) && isNotRoot) {
					BackLightButtonFragment::class.java
				} else if (!ScreenHelpers.isGameMode(mainActivity) && !ScreenHelpers.isInGamePresentation(mainActivity)) {
					if (isNotRoot) NavigationBackFragment::class.java else NavigationFragment::class.java
				} else {
					LightNavigationFragment::class.java
				}
			}
		}

		/**
		 * Distinguishes bodies per profile: for profileId null and scid "x" the suffix is
		 * "/null-x"; without an scid the app account's full key is used instead.
		 */
		override val bodyTag: String
			get() = super.bodyTag + "/" + profileId + "-" + (account?.scid ?: account?.appAccount?.toFullKey())

		override fun isModal(mainActivity: MainActivity): Boolean {
			return false
		}

		override fun isSingleTop() = true

		override fun isBackAllowed() = true
		
		/**
		 * Walks the back stack from the top down and returns the first of the five profile-like
		 * entry types, or null when none is present.
		 */
		private fun findPreviousProfileEntry(mainActivity: MainActivity): BackStack.Entry? {
			fun isProfileLikeFragment(entry: BackStack.Entry): Boolean {
				return entry is ProfileFragment.BackStackEntry ||
					entry is InviteFriendsFragment.BackStackEntry ||
					entry is IngameAddFriendsFragment.BackStackEntry ||
					entry is IngameFriendRequestsFragment.BackStackEntry ||
					entry is IngameInviteToPlayFragment.BackStackEntry
			}
		
			for (entry in mainActivity.backStackEntries.asReversed()) {
				if (isProfileLikeFragment(entry)) {
					return entry
				}
			}
			
			return null
		}
		
		/**
		 * No offset in in-game presentation; otherwise the offset of the profile-like entry below,
		 * or 0.
		 */
		override fun calculateOffset(mainActivity: MainActivity, screenWidth: Int, padding: Int, screenHeight: Int): Int {
			return if (ScreenHelpers.isInGamePresentation(mainActivity)) {
				0
			} else {
				findPreviousProfileEntry(mainActivity)?.calculateOffset(mainActivity, screenWidth, padding, screenHeight) ?: 0
			}
		}
		
		/**
		 * In-game: with density 2, width 2000 and height 1000, max(640 + 1000, 1112) is 1640, so
		 * the offset is 360. That is kept only if it is at least 80 plus padding, else 0. Outside
		 * in-game the entry below decides.
		 */
		override fun getEnterOffset(mainActivity: MainActivity, screenWidth: Int, padding: Int, screenHeight: Int): Int {
			return if (ScreenHelpers.isInGamePresentation(mainActivity)) {
				val offset = screenWidth - maxOf(320 * DensityConstants.density + screenHeight, screenWidth * 0.556f).roundToInt()
				if (offset >= (40 * DensityConstants.density).roundToInt() + padding) offset else 0
			} else {
				findPreviousProfileEntry(mainActivity)?.getEnterOffset(mainActivity, screenWidth, padding, screenHeight) ?: 0
			}
		}

		/**
		 * Normal mode uses 80 dp on small screens and 150 dp otherwise; game or in-game uses 68
		 * dp; padding is added to each. At density 2 on a small screen that gives 160 plus
		 * padding.
		 */
		override fun getPosition(mainActivity: MainActivity, screenWidth: Int, padding: Int, screenHeight: Int): Int {
			return (if (!ScreenHelpers.isGameMode(mainActivity) && !ScreenHelpers.isInGamePresentation(mainActivity)) {
				if (mainActivity.resources.getBoolean(R.bool.isSmallScreen)) (80 * DensityConstants.density).roundToInt() else (150 * DensityConstants.density).roundToInt()
			} else {
				(68 * DensityConstants.density).roundToInt()
			}) + padding
		}
		
		/**
		 * Game mode defers to the entry below. In-game presentation on a width of at least 600 dp
		 * uses a tenth of the width: 1400 px at density 2 passes the 1200 px test and gives 140.
		 * Everything else gives 0.
		 */
		override fun getExitOffset(mainActivity: MainActivity, screenWidth: Int, padding: Int, screenHeight: Int): Int {
			return if (ScreenHelpers.isGameMode(mainActivity)) {
				findPreviousProfileEntry(mainActivity)?.getExitOffset(mainActivity, screenWidth, padding, screenHeight) ?: 0
			} else {
				if (ScreenHelpers.isInGamePresentation(mainActivity) && screenWidth >= (600 * DensityConstants.density).roundToInt()) (screenWidth * 0.1f).roundToInt() else 0
			}
		}

		/**
		 * Popping is allowed only on narrow layouts outside game mode and in-game presentation.
		 */
		override fun canPop(mainActivity: MainActivity): Boolean {
			return !ScreenHelpers.isWideLayout(mainActivity.resources) && !ScreenHelpers.isGameMode(mainActivity) && !ScreenHelpers.isInGamePresentation(mainActivity)
		}

		/**
		 * Booleans are written as 1 or 0 ints; the order here must match createFromParcel.
		 */
		override fun writeToParcel(dest: Parcel, flags: Int) {
			dest.writeString(profileId)
			FragmentArgs.writeSocialAccount(dest, account)
			dest.writeString(nickname)
			dest.writeParcelable(image, flags)
			dest.writeParcelable(relationship, flags)
			dest.writeParcelable(presence, flags)
			dest.writeInt(if (blockIncomingFriendRequests) 1 else 0)
			dest.writeString(sourceUrl)
			dest.writeInt(if (openAddFriendDialog) 1 else 0)
		}

		override fun describeContents(): Int {
			return 0
		}
	}

	/**
	 * Updates for other accounts are ignored. A server profile replaces the model entirely,
	 * including any pending LocalChange.
	 */
	override fun onPublicProfileChanged(publicProfile: PublicProfile) {
		if (account == publicProfile.account) {
			bindState(FriendEntry.FromServer(publicProfile))
		}
	}
	/**
	 * Keeps the base entry and swaps only its relationship, dropping any LocalChange layered on
	 * top. A base entry of any other type is ignored.
	 */
	override fun onRelationshipStatusChanged(
		account: IdSocialAccount,
		relationship: IdRelationshipStatus
	) {
		if (this.account == account) {
			val updated = when (val original = pageModel?.baseEntry) {
				is FriendEntry.FromEntry -> original.copy(relationship = relationship)
				is FriendEntry.FromServer -> original.copy(relationship = relationship)
				else -> null
			}
			updated?.let {
				bindState(it)
			}
		}
	}

	/**
	 * Confirms a received request. The arguments carry only text keys, with body and format
	 * arguments set to null explicitly.
	 */
	private fun showPendingReceivedDialog(mainActivity: MainActivity) {
		val dialog = ConfirmDialogFragment().apply {
			arguments = (arguments ?: Bundle()).apply {
				putString(
					"titleKey",
					"account_friend_profile_dialog_pending_received_heading"
				)
				putString("textKey", null)
				putString(
					"okButtonKey",
					"account_friend_profile_dialog_pending_received_ok"
				)
				putString(
					"cancelButtonKey",
					"account_friend_profile_dialog_pending_received_cancel"
				)
				putStringArrayList("titleStringKey", null)
				putStringArrayList("textStringKey", null)
			}
		}

		// first button accepts the request, second one rejects it
		dialog.resultCallback = { _, decision ->
			when (decision.ordinal) {
				// Accept: binds a local Friends state stamped now, then loads the account's public
				// profile through profileRequests, so a failure rolls back to the base entry.
				0 -> {
					SupercellId.getSharedServices().analytics.trackEvent("Public Profile - Friend Request Dialog", "click", null)
					val account = this.account
					val currentPageModel = pageModel
					if (account != null && currentPageModel != null) {
						bindState(FriendEntry.LocalChange(currentPageModel, IdRelationshipStatus.Acquaintance.Friends(Date())))
						profileRequests.load(SupercellId.getSharedServices().friendsRepository.getPublicProfileFor(account))
					}
				}
				// Reject: binds a local Strangers state and sends the rejection through
				// profileRequests; other button ordinals do nothing.
				1 -> {
					SupercellId.getSharedServices().analytics.trackEvent("Public Profile - Friend Request Dialog", "click", null)
					val account = this.account
					val currentPageModel = pageModel
					if (account != null && currentPageModel != null) {
						bindState(FriendEntry.LocalChange(currentPageModel, IdRelationshipStatus.Strangers))
						profileRequests.load(SupercellId.getSharedServices().friendsRepository.rejectRequest(account))
					}
				}
			}
		}

		mainActivity.showDialog(dialog, "popupDialog")
	}
}
