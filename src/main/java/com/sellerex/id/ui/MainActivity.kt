/*
 * Hosts the account UI as a head bar over a sliding panel whose screens are BackStack entries.
 * onCreate finishes any earlier instance, publishes itself through getInstance, then restores the
 * stack from saved state or builds it from presentationInfo, the account lists and any pending
 * login or registration. While remote flag 1 is on, pushEntry, setBackStack and onFeatureChanged
 * put the maintenance entry in place of entries that aren't available in maintenance. Panel and
 * head geometry is worked out from the top entry and root_layout's system window insets, and is
 * recomputed after layout through animatePanelChange. Dialogs go through showDialog, which
 * replaces any fragment with the same tag.
 */
package com.sellerex.id.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import app.animation.AnimationInterpolators
import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.IdLoginDetails
import com.sellerex.id.IdPendingRegistration
import com.sellerex.id.PresentationInfo
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.authentication.AuthenticationFragment
import com.sellerex.id.ui.ingame.addfriends.IngameAddFriendsFragment
import com.sellerex.id.ui.ingame.friendrequests.IngameFriendRequestsFragment
import com.sellerex.id.ui.ingame.invite.IngameInviteToPlayFragment
import com.sellerex.id.ui.ingamechat.ChatFragment
import com.sellerex.id.ui.invitefriends.InviteFriendsFragment
import com.sellerex.id.ui.invitefriends.friends.ZenleLinFragment
import com.sellerex.id.ui.login.LoginFlowFragment
import com.sellerex.id.ui.messages.MessagesFragment
import com.sellerex.id.ui.profile.ProfileFragment
import com.sellerex.id.ui.profileselector.ProfileSelectorFragment
import com.sellerex.id.ui.publicprofile.PublicProfileFragment
import com.sellerex.id.ui.register.RegisterFlowFragment
import com.sellerex.id.ui.settings.SettingsFragment
import com.sellerex.id.ui.tutorial.TutorialFragment
import com.sellerex.id.ui.dorbevel.login.DorbeVelLoginFlowFragment
import com.sellerex.id.ui.dorbevel.register.DorbeVelRegisterFlowFragment
import com.sellerex.id.util.NormalizedError
import account.ui.BaseDialogFragment
import account.ui.DialogResultListener
import account.ui.ErrorDialog
import account.ui.ErrorDialogFragment
import account.ui.FinishOnAnimationEnd
import common.GenericErrorDialogFragment
import account.ui.OkDialogFragment
import account.ui.PanelLayoutAction
import account.ui.PanelShowAction
import common.PopupDialog
import account.ui.ShowPanelAction
import app.bind.DensityConstants
import drawables.HeadDrawable
import app.ui.getMarginLayoutParams
import app.ui.runAfterLayout
import app.ui.subscribeUiWith
import java.lang.ref.WeakReference
import java.util.WeakHashMap
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.roundToInt
import kotlinx.android.synthetic.main.activity_main.*
import profile.image.ProfileImageHandler
import io.github.inflationx.viewpump.ViewPumpContextWrapper

/**
 * Durations in milliseconds for panelAnimatorSet: 300 for the vertical slide-out, 500 for the
 * horizontal slide-out used in landscape or on isSortOfATablet.
 */
private const val ANIMATION_CHANGE_DURATION = 300L
private const val LARGE_SLIDE_ANIMATION_CHANGE_DURATION = 500L
/**
 * As a ConfigurationListener it receives maintenance-mode changes in onFeatureChanged; it
 * registers at the end of onCreate and unregisters in onDestroy.
 */
class MainActivity : AppCompatActivity(), SupercellId.ConfigurationListener {

    /**
     * Read first from the saved state and otherwise from the intent extra "INFO", and saved again
     * in onSaveInstanceState. getInitialEntries and loadProfile branch on it; when it is null,
     * getInitialEntries falls through to the hasGameAccountToken or account-list branches.
     */
    internal var presentationInfo: PresentationInfo? = null
    /**
     * Assigned in onCreate only after the initialization check passes; navigation, geometry and
     * head methods all read its top entry through peek.
     */
    internal lateinit var backStack: BackStack

    var panelBounds: Rect? = null
        internal set
    internal var panelAnimator: Animator? = null
    internal var dimmerAnimator: Animator? = null

    /**
     * Used as a weak set: the value 0 has no meaning, a listener added twice is kept once, and a
     * listener that nothing else references can be collected without a removeDialogListener call.
     */
    private val listeners = WeakHashMap<DialogResultListener, Int>()

    /**
     * Profile image handlers waiting for a cropped image, held weakly like the listeners.
     */
    internal val profileImageHandlers = WeakHashMap<ProfileImageHandler, Int>()

    companion object {
        private const val INFO = "INFO"
        private const val BACKSTACK = "backstack"

        // Weak, so the companion never keeps a destroyed activity alive; it points at the instance
        // that ran onCreate last.
        private var activityRef: WeakReference<MainActivity>? = null

        // Returns null when no instance was created, when it has been collected, or when it is
        // finishing.
        fun getInstance(): MainActivity? {
            val activity = activityRef?.get()
            return if (activity == null || activity.isFinishing) null else activity
        }

        // Uses the same "errorDialog" tag as the other error dialogs, so showDialog replaces
        // whichever of them is showing.
        fun showDefaultErrorDialog(activity: MainActivity) {
            activity.showDialog(ErrorDialog.newInstance(), "errorDialog")
        }
    }

    /**
     * Created on first use; onCreate installs it as head_background's background, and onStart,
     * onStop and updatePanelMargins set its modal state, title and corner radius.
     */
    val headDrawable: HeadDrawable by lazy { HeadDrawable(this) }

    /**
     * Read only through headRightPadding, which uses it in wide layouts.
     */
    private val headShadowWidth: Int by lazy { resources.getDimensionPixelSize(R.dimen.head_shadow_width) }

    /**
     * Registered with root_layout only in wide layouts and removed again in onDestroy.
     */
    private val rootLayoutListener: InsetsListener by lazy { InsetsListener(this) }

    // Keeps the head drawable's padding in sync with the head view's padding
    private val headLayoutListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
        val drawable = headDrawable
        val paddingLeft = head.paddingLeft
        val paddingTop = head.paddingTop
        val paddingRight = head.paddingRight
        val paddingBottom = head.paddingBottom
        // The shape is rebuilt only when at least one side's padding differs, so layout passes
        // that leave the padding unchanged skip updateShape.
        if (paddingLeft != drawable.paddingLeft || paddingTop != drawable.paddingTop
            || paddingRight != drawable.paddingRight || paddingBottom != drawable.paddingBottom) {
            drawable.paddingLeft = paddingLeft
            drawable.paddingTop = paddingTop
            drawable.paddingRight = paddingRight
            drawable.paddingBottom = paddingBottom
            // Reshapes with the current bounds so the new padding takes effect without waiting for
            // a bounds change.
            drawable.updateShape(drawable.bounds)
        }
    }

    /**
     * Once the SDK is initialized, the base context gets the configured locale and is wrapped by
     * ViewPump. Before that the plain context is used, and onCreate dismisses the activity right
     * away.
     */
    override fun attachBaseContext(newBase: Context) {
        if (!SupercellId.isInitialized()) {
            super.attachBaseContext(newBase)
        } else {
            val locale = SupercellId.getSharedServices().config.locale
            val configuration = Configuration(newBase.resources.configuration)
            configuration.setLocale(locale)

            val newContext = newBase.createConfigurationContext(configuration)
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newContext))
        }
    }

    /**
     * A touch that lands while a back stack transition can be cancelled is consumed here and never
     * reaches the views.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return if (backStack.cancelTransition()) {
            true
        } else {
            super.dispatchTouchEvent(ev)
        }
    }

    /**
     * The keyboard is hidden before the stack changes. When pop returns false, the whole UI is
     * dismissed.
     */
    fun handleBackNavigation() {
        ScreenHelpers.hideKeyboard(this)
        if (!backStack.pop()) {
            SupercellId.dismiss()
        }
    }

    /**
     * Zero animations after finishing, so no window transition plays after panelAnimatorSet's
     * slide-out, which finishes the activity when it ends.
     */
    override fun finish() {
        super.finish()
        @Suppress("DEPRECATION")
        overridePendingTransition(0, 0)
    }

    /**
     * The top entry's calculateOffset receives the height below the top inset, the part of the
     * status inset not already covered by that inset, and the bottom inset. Example: with a top
     * inset of 300 and a system top inset of 80, max(0, 80 - 300) passes 0. Returns null when the
     * stack is empty.
     */
    fun getPanelHeight(): Int? {
        val entry = backStack.peek()
        return entry?.calculateOffset(this,
            root_layout.height - getTopInset(),
            max(0, root_layout.systemWindowInsets.top - getTopInset()),
            root_layout.systemWindowInsets.bottom)
    }

    /**
     * Wide-layout counterpart of getPanelHeight. Start and end insets swap under RTL, and
     * headRightPadding is added so the head also spans its shadow. Example: LTR, system left inset
     * 40, getLeftInset 0 gives startInset 40 and endInset equal to the right system inset.
     */
    fun getPanelWidth(): Int? {
        val entry = backStack.peek()
        return entry?.run {
            val inset = getLeftInset()
            val minPanelWidth = max(0, root_layout.systemWindowInsets.left - inset)
            val minPanelRight = root_layout.systemWindowInsets.right
            val (startInset, endInset) = if (
                root_layout.layoutDirection == View.LAYOUT_DIRECTION_RTL
            ) {
                minPanelRight to minPanelWidth
            } else {
                minPanelWidth to minPanelRight
            }
            this.getEnterOffset(this@MainActivity,
                root_layout.width - inset,
                startInset, endInset) + headRightPadding
        }
    }

    /**
     * Picks the panel's top edge: the space left after 240dp is kept at the bottom, limited to no
     * less than the point halfway between the 65dp head and the bottom, and no more than two
     * thirds of the height. Example at density 2 with a 2000px root and 100px insets: available
     * 1800, n 1320, center 965, max 1200, so 1200 + 100 = 1300. The center check comes first, so
     * it wins when center exceeds max.
     */
    fun getPanelTop(): Int {
        return root_layout.run {
            val bodyHeight = height
            val topInset = systemWindowInsets.top
            val bottomInset = systemWindowInsets.bottom
            val headHeight = (65 * DensityConstants.density).roundToInt()
            val availableHeight = bodyHeight - topInset - bottomInset
            val n = availableHeight - (240 * DensityConstants.density).roundToInt()
            val centerHeight = (availableHeight - headHeight) / 2 + headHeight
            val maxHeight = availableHeight * 2 / 3
            when {
                n < centerHeight -> centerHeight
                n > maxHeight -> maxHeight
                else -> n
            }
        } + root_layout.systemWindowInsets.top
    }

    /**
     * Non-zero only in wide layouts: the top entry's exit offset across the full root width. It is
     * 0 when the stack is empty.
     */
    internal fun getLeftInset(): Int {
        return if (ScreenHelpers.isWideLayout(resources)) {
            backStack.peek()?.getExitOffset(this,
                root_layout.width,
                root_layout.systemWindowInsets.left,
                root_layout.systemWindowInsets.right
            ) ?: 0
        } else 0
    }

    /**
     * Zero when ScreenHelpers.isLandscape or ScreenHelpers.isTabletLike holds or the stack is empty.
     */
    internal fun getTopInset(): Int {
        if (ScreenHelpers.isLandscape(resources) || ScreenHelpers.isTabletLike(resources)) return 0
        val entry = backStack.peek()
        return entry?.run {
            this@MainActivity.root_layout.run {
                // Unlike getPanelHeight, this passes the full root height together with both
                // system insets.
                getPosition(this@MainActivity,
                    height,
                    systemWindowInsets.top,
                    systemWindowInsets.bottom)
            }
        } ?: 0
    }

    /**
     * Gives 12dp corners only when the panel is pushed down by a top inset; a panel flush with the
     * top gets square corners. updatePanelMargins applies the same rule.
     */
    fun getHeadCornerRadius(): Float = if (getTopInset() == 0) 0f else 12 * DensityConstants.density

    /**
     * Wide layouts size the head's width and other layouts its height. With an empty stack the
     * size is left as it is.
     */
    fun updateHeadSize() {
        if (ScreenHelpers.isWideLayout(resources)) {
            getPanelWidth()?.let {
                head.layoutParams.width = it
                head.requestLayout()
            }
        } else {
            getPanelHeight()?.let {
                head.layoutParams.height = it
                head.requestLayout()
            }
        }
    }

    /**
     * Wide layouts move the panel by a left margin; narrow, non-tablet layouts move it by a top
     * margin and update the head corner radius. Narrow tablet-like layouts change nothing here.
     */
    fun updatePanelMargins() {
        if (ScreenHelpers.isWideLayout(resources)) {
            panel.getMarginLayoutParams()?.leftMargin = getLeftInset()
            panel.requestLayout()
        } else if (!ScreenHelpers.isTabletLike(resources)) {
            panel.getMarginLayoutParams()?.topMargin = getTopInset()
            headDrawable.setCornerRadius(if (getTopInset() == 0) 0f else 12 * DensityConstants.density)
            panel.requestLayout()
        }
    }

    /**
     * Non-zero only in wide layouts. onCreate then pulls the head past the right edge by this
     * amount and pads it back, so the shadow draws outside the panel.
     */
    val headRightPadding: Int
        get() = if (ScreenHelpers.isWideLayout(resources)) headShadowWidth else 0

    /**
     * abs makes a negative dimension work the same as a positive one. onCreate raises the body by
     * this amount and pads it back, in narrow layouts only.
     */
    val bodyOverdraw: Int
        get() = if (!ScreenHelpers.isWideLayout(resources)) abs(resources.getDimensionPixelSize(R.dimen.body_overdraw)) else 0

    val bodyDimmer: View
        get() = body_dimmer

    fun hasNoLeftInset(): Boolean = getLeftInset() == 0

    /**
     * Built once, on first access, using the panel size at that moment, after ending any running
     * stack transition. It slides the panel out sideways by its width or down by its height while
     * the dimmer fades from 1 to 0, and FinishOnAnimationEnd finishes the activity when it ends.
     */
    val panelAnimatorSet: AnimatorSet by lazy {
        backStack.endTransition()
        val (panelAnimator, duration) = if (ScreenHelpers.isLandscape(resources) || resources.getBoolean(R.bool.isSortOfATablet)) {
            Pair(ObjectAnimator.ofFloat(panel, "translationX",
                0F, panel.width.toFloat()).apply {
                interpolator = AnimationInterpolators.easeOut
            }, LARGE_SLIDE_ANIMATION_CHANGE_DURATION)
        } else {
            Pair(ObjectAnimator.ofFloat(panel, "translationY",
                0F, panel.height.toFloat()).apply {
                interpolator = AnimationInterpolators.easeOut
            }, ANIMATION_CHANGE_DURATION)
        }
        val dimmerAnimator = ObjectAnimator.ofFloat(dimmer, "alpha", 1f, 0f)
        AnimatorSet().apply {
            this.duration = duration
            playTogether(panelAnimator, dimmerAnimator)
            addListener(FinishOnAnimationEnd(this@MainActivity))
        }
    }

    override fun onBackPressed() {
        // The top fragment can handle back itself. If the stack is empty or no BaseFragment has
        // the entry's tag, the result falls back to true and back does nothing.
        val result = backStack.peek()?.let { (supportFragmentManager.findFragmentByTag(it.fragmentTag()) as? BaseFragment?)?.handleBackPressed() } ?: true
        if (!result) {
            handleBackNavigation()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Finishes any different instance that is still referenced, so only the newest activity
        // stays on screen.
        activityRef?.get()?.let { activity ->
            if (activity != this@MainActivity) {
                activity.finish()
            }
        }
        activityRef = WeakReference(this@MainActivity)

        super.onCreate(savedInstanceState)

        // Returns before setContentView, so the views and backStack stay unset on this path;
        // onDestroy reaches root_layout through a safe call.
        if (!SupercellId.isInitialized()) {
            SupercellId.dismissWithoutAnimation(this@MainActivity)
            return
        }

        setContentView(R.layout.activity_main)

        if (!SupercellId.getSharedServices().config.productionScidEnabled) {
            envTextView.visibility = View.VISIBLE
        }

        head_background.background = headDrawable
        panel.addOnLayoutChangeListener(root_layout.layoutChangeListener)
        head.addOnLayoutChangeListener(headLayoutListener)

        // The intent's orientation is applied except on API level 26 exactly.
        if (intent.hasExtra("ORIENTATION") && Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = intent.getIntExtra("ORIENTATION", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
        }

        @Suppress("DEPRECATION")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

        if (ScreenHelpers.isWideLayout(resources)) {
            @Suppress("DEPRECATION")
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        } else {
            @Suppress("DEPRECATION")
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }

        // Saved state comes first, so a recreated activity keeps its presentation even when the
        // intent carries another one.
        presentationInfo = savedInstanceState?.getParcelable(INFO) ?: intent.run { getParcelableExtra(INFO) }

        // Restores the saved entries. A missing list throws IllegalStateException, and that or any
        // other failure falls back to getInitialEntries.
        fun createBackstack(): BackStack {
            if (savedInstanceState != null) {
                try {
                    return BackStack(this@MainActivity, supportFragmentManager, ::animatePanelChange,
                        *(savedInstanceState.getParcelableArrayList<BackStack.Entry>(BACKSTACK)?.toTypedArray()
                            ?: throw IllegalStateException()))
                } catch (ex: Exception) {
                }
            }
            return BackStack(this@MainActivity, supportFragmentManager, ::animatePanelChange, *getInitialEntries())
        }

        backStack = createBackstack()
        backStack.removeOrphanFragments()

        // A fresh start animates the stack in and runs ShowPanelAction after layout; a restore
        // only runs PanelShowAction.
        if (savedInstanceState == null) {
            backStack.animateIn()
            root_layout.runAfterLayout(ShowPanelAction(this@MainActivity))
        } else {
            root_layout.runAfterLayout(PanelShowAction(this@MainActivity))
        }

        loadProfile(firstStart = false)

        SupercellId.addConfigurationListener(this@MainActivity)

        // Only wide layouts have a positive headRightPadding. The head_background margin leaves
        // the shadow strip outside the drawn background.
        if (headRightPadding > 0) {
            head.let {
                it.getMarginLayoutParams()?.rightMargin = -headRightPadding
                it.setPadding(it.paddingLeft, it.paddingTop, headRightPadding + it.paddingRight, it.paddingBottom)
            }
            head_background.let {
                it.getMarginLayoutParams()?.rightMargin = headRightPadding
            }
        }

        if (bodyOverdraw > 0) {
            body.let {
                it.getMarginLayoutParams()?.topMargin = -bodyOverdraw
                it.setPadding(it.paddingLeft, bodyOverdraw + it.paddingTop, it.paddingRight, it.paddingBottom)
            }
        }

        // Safe call, so layouts that have no close_panel view are handled.
        close_panel?.setOnClickListener(DismissClickListener)

        val location = ScreenHelpers.isWideLayout(resources)
        if (location) {
            // Current insets are applied right away instead of waiting for the next insets change.
            root_layout.run {
                insetsListeners.add(rootLayoutListener)
                rootLayoutListener.applyInsets(systemWindowInsets)
            }
        }
    }

    override fun onDestroy() {
        SupercellId.removeConfigurationListener(this@MainActivity)
        // Safe call, because an early return from onCreate leaves the content view unset.
        root_layout?.run { insetsListeners.remove(rootLayoutListener) }
        super.onDestroy()
    }

    fun loadProfile(firstStart: Boolean) {
        // Fetching needs all of these: flag 1 is off, the presentation is not Login or
        // ProfileSelector, and the user is logged in or the presentation is AddFriends. Success
        // goes to ProfileOnboardingHandler on the UI thread and failure goes to
        // ErrorDialogHandler.
        if (!(SupercellId.getRemoteConfiguration().getBoolean(1) || presentationInfo == PresentationInfo.Login || presentationInfo == PresentationInfo.ProfileSelector
            || !SupercellId.getSharedServices().isLoggedIn() && presentationInfo != PresentationInfo.AddFriends)) {
            SupercellId.getSharedServices().profileRepository.fetchMyProfile().subscribeUiWith(this, ProfileOnboardingHandler(firstStart), ErrorDialogHandler)
        }
    }

    /**
     * Passed to BackStack as its change callback; it runs PanelLayoutAction after the panel's next
     * layout.
     */
    private fun animatePanelChange() {
        panel.runAfterLayout(PanelLayoutAction(this@MainActivity))
    }

    fun addDialogListener(listener: DialogResultListener) {
        listeners[listener] = 0
    }

    fun removeDialogListener(listener: DialogResultListener) {
        if (listeners.containsKey(listener)) {
            listeners.remove(listener)
        }
    }

    /**
     * A null onDismiss is allowed. The shared "errorDialog" tag keeps at most one error dialog
     * showing.
     */
    fun showErrorDialog(error: Exception, onDismiss: ((BaseDialogFragment) -> Unit)? = null) {
        Log.getStackTraceString(error)
        val dialog = ErrorDialogFragment.create(NormalizedError.fromException(error))
        dialog.setOnDismissListener(onDismiss)
        showDialog(dialog, "errorDialog")
    }

    fun showErrorMessageDialog(message: String?, onDismiss: ((BaseDialogFragment) -> Unit)?) {
        val dialog = ErrorDialogFragment.create(NormalizedError.fromErrorCode(message.orEmpty()))
        dialog.setOnDismissListener(onDismiss)
        showDialog(dialog, "errorDialog")
    }

    fun showGenericErrorDialog() {
        val dialog = GenericErrorDialogFragment.newInstance()
        dialog.setOnDismissListener(null)
        showDialog(dialog, "errorDialog")
    }

    /**
     * Returns the dialog so the caller can keep it. It shares the "popupDialog" tag with the
     * donate dialog, which dismissPopup looks up.
     */
    fun showPopupDialog(layoutId: Int, title: String, titlex: String, buttonText: String, onViewCreated: ((PopupDialog, View) -> Unit)? = null, onCancel: (() -> Unit)? = null): PopupDialog {
        val dialog = PopupDialog.newInstance(layoutId, title, titlex, buttonText)
        dialog.setContentHandler(onViewCreated)
        dialog.setCancelHandler(onCancel)
        dialog.setOnDismissListener(null)
        showDialog(dialog, "popupDialog")
        return dialog
    }

    fun showDonateDialog(game: String, friendName: String?, analyticsName: String, onConfirm: () -> Unit) {
        // The game is built into the heading key, so game "x" gives
        // "account_friend_profile_dialog_donate_x_confirmation_heading". The "friend" title
        // placeholder gets an empty string when friendName is null.
        val builder = OkDialogFragment.Builder(
            "account_friend_profile_dialog_donate_${game}_confirmation_heading",
            "account_friend_profile_dialog_donate_confirmation_ok",
            "account_friend_profile_dialog_donate_confirmation_cancel")
        builder.setTitleStrings("friend" to friendName.orEmpty())
        val dialog = builder.build()
        dialog.setOkCallback(DonateConfirmHandler(analyticsName, onConfirm))
        showDialog(dialog, "popupDialog")
    }

    fun dismissPopup() {
        (supportFragmentManager.findFragmentByTag("popupDialog") as? DialogFragment)?.dismiss()
    }

    fun showDialog(dialog: BaseDialogFragment, tag: String) {
        // After state is saved, the dialog is dropped, not queued. Otherwise the old dialog with
        // the same tag is removed in the same transaction that shows the new one.
        if (supportFragmentManager.isStateSaved) return
        val ft = supportFragmentManager.beginTransaction()
        val prev = supportFragmentManager.findFragmentByTag(tag)
        if (prev != null) ft.remove(prev)
        dialog.show(ft, tag)
    }

    fun notifyDialogListeners(dialog: BaseDialogFragment) {
        // Reaches only listeners that are still referenced elsewhere, since the map holds them
        // weakly.
        listeners.forEach { it.key.onResult(dialog) }
    }

    // Remote configuration flag 1 puts the UI into maintenance mode
    fun isMaintenanceMode(): Boolean = SupercellId.getRemoteConfiguration().getBoolean(1)

    /**
     * While maintenance is on, an entry that isn't available in maintenance is replaced by a new
     * maintenance entry.
     */
    fun pushEntry(entry: BackStack.Entry) {
        if (isMaintenanceMode() && !entry.isAvailableInMaintenance()) {
            backStack.push(MaintenanceModeFragment.BackStackEntry())
        } else {
            backStack.push(entry)
        }
    }

    /**
     * When maintenance replaces the entry, the callback is not passed, and nothing is pushed if
     * the maintenance entry is already on top.
     */
    fun pushEntryWithCallback(entry: BackStack.Entry, callback: BackStack.TransitionHandle?) {
        if (isMaintenanceMode() && !entry.isAvailableInMaintenance()) {
            if ((backStack.peek() is MaintenanceModeFragment.BackStackEntry)) {
                return
            }
            backStack.push(MaintenanceModeFragment.BackStackEntry())
        } else {
            backStack.push(entry, callback)
        }
    }

    val backStackSize: Int
        get() = backStack.entries.size

    /**
     * Exposes backStack.entries itself. ProfileOnboardingHandler reads it to check the top entry
     * and to carry the current entries into onboarding.
     */
    val backStackEntries: List<BackStack.Entry>
        get() = backStack.entries

    override fun onFeatureChanged(isMaintenanceMode: Boolean) {
        // Runs on the UI thread before touching the stack. Entering maintenance is skipped while
        // the top entry is the maintenance entry or is available in maintenance. Leaving it
        // rebuilds the initial entries only when the maintenance entry is on top.
        runOnUiThread {
            val isOnMaintenace = (backStack.peek() is MaintenanceModeFragment.BackStackEntry)
            val isOnNotificationsDialog = (backStack.peek()?.isAvailableInMaintenance() ?: false)
            if (isMaintenanceMode && !isOnMaintenace && !isOnNotificationsDialog) {
                setBackStack(MaintenanceModeFragment.BackStackEntry())
            } else if (!isMaintenanceMode && isOnMaintenace) {
                setBackStack(*getInitialEntries())
            }
        }
    }

    fun setBackStack(vararg stack: BackStack.Entry) {
        // While maintenance is on, unavailable entries become one maintenance entry per run.
        // Example: [A available, B, C] gives [A, maintenance]. With maintenance off the entries
        // pass unchanged.
        backStack.setEntries(*stack.fold(arrayOf<BackStack.Entry>()) { acc, entry ->
            if (!isMaintenanceMode() || entry.isAvailableInMaintenance()) {
                acc + entry
            } else if ((acc.lastOrNull() is MaintenanceModeFragment.BackStackEntry)) {
                acc
            } else {
                acc + MaintenanceModeFragment.BackStackEntry()
            }
        })
    }

    /**
     * The checks run in order: Login, FriendRequests, AddFriends and ProfileSelector
     * presentations, then having a game account token, then the account lists.
     */
    fun getInitialEntries(): Array<BackStack.Entry> = when {
        presentationInfo == PresentationInfo.Login -> {
            // With no accounts of either kind, login is the only entry; otherwise a pending login
            // sits above the profile selector.
            if (SupercellId.getSharedServices().sharedAccountList.isEmpty() && SupercellId.getAccounts().isEmpty()) {
                arrayOf(createLoginEntry(SupercellId.getPendingLogin(), firstLogin = true))
            } else {
                val pendingLogin = SupercellId.getPendingLogin()
                if (pendingLogin != null) {
                    arrayOf(ProfileSelectorFragment.BackStackEntry(true), createLoginEntry(pendingLogin, firstLogin = true))
                } else {
                    arrayOf(ProfileSelectorFragment.BackStackEntry(true))
                }
            }
        }
        presentationInfo == PresentationInfo.FriendRequests -> {
            arrayOf(IngameFriendRequestsFragment.BackStackEntry())
        }
        presentationInfo == PresentationInfo.AddFriends -> {
            arrayOf(IngameAddFriendsFragment.BackStackEntry())
        }
        presentationInfo == PresentationInfo.ProfileSelector -> {
            val hasGameAccountToken = SupercellId.getSharedServices().config.hasGameAccountToken
            val account = SupercellId.getSharedServices().account
            // The selector's flag is true only with a game account token and an account that can
            // show its profile.
            arrayOf(ProfileSelectorFragment.BackStackEntry(hasGameAccountToken && account != null && account.canShowProfile))
        }
        SupercellId.getSharedServices().config.hasGameAccountToken -> {
            val account = SupercellId.getSharedServices().account
            val canShowProfile = account != null && account.canShowProfile
            if (canShowProfile) {
                when (presentationInfo) {
                    is PresentationInfo.InviteToPlay -> arrayOf(IngameInviteToPlayFragment.BackStackEntry((presentationInfo as PresentationInfo.InviteToPlay).type, (presentationInfo as PresentationInfo.InviteToPlay).payload))
                    PresentationInfo.ZenleLin -> {
                        // Three entries, so back from ZenleLin goes to invite friends and then to
                        // the profile.
                        arrayOf(ProfileFragment.BackStackEntry(), InviteFriendsFragment.BackStackEntry(), ZenleLinFragment.BackStackEntry())
                    }
                    is PresentationInfo.Chat -> {
                        arrayOf(ChatFragment.BackStackEntry((presentationInfo as PresentationInfo.Chat).feedId))
                    }
                    else -> {
                        var publicProfileEntry: BackStack.Entry? = null
                        if (presentationInfo is PresentationInfo.PublicProfile) {
                            publicProfileEntry = (presentationInfo as PresentationInfo.PublicProfile).run { PublicProfileFragment.BackStackEntry(userId, socialAccount, displayName, image, null, null, false, token) }
                        } else if (presentationInfo is PresentationInfo.Messages) {
                            publicProfileEntry = MessagesFragment.BackStackEntry()
                        }

                        // When ScreenHelpers.isWideLayout holds, Messages is shown alone, without a ProfileFragment
                        // beneath it.
                        val entries: List<BackStack.Entry> = if (ScreenHelpers.isWideLayout(this@MainActivity.resources)) {
                            if (publicProfileEntry is MessagesFragment.BackStackEntry || publicProfileEntry is SettingsFragment.BackStackEntry) {
                                listOfNotNull(publicProfileEntry)
                            } else {
                                // Example: a PublicProfile presentation gives [profile, public
                                // profile], and any presentation with no matching entry gives just
                                // [profile].
                                arrayOf(ProfileFragment.BackStackEntry(), publicProfileEntry).filterNotNull()
                            }
                        } else {
                            arrayOf(ProfileFragment.BackStackEntry(), publicProfileEntry).filterNotNull()
                        }
                        entries.toTypedArray()
                    }
                }
            } else {
                // Without a showable profile, in-game presentations still open their target
                // directly; everything else gets defaultEntries.
                val isPhone = ScreenHelpers.isInGamePresentation(this@MainActivity)
                if (isPhone) {
                    when (presentationInfo) {
                        is PresentationInfo.InviteToPlay -> arrayOf(IngameInviteToPlayFragment.BackStackEntry((presentationInfo as PresentationInfo.InviteToPlay).type, (presentationInfo as PresentationInfo.InviteToPlay).payload))
                        is PresentationInfo.PublicProfile -> arrayOf((presentationInfo as PresentationInfo.PublicProfile).run { PublicProfileFragment.BackStackEntry(userId, socialAccount, displayName, image, null, null, false, token) })
                        is PresentationInfo.Chat -> arrayOf(ChatFragment.BackStackEntry((presentationInfo as PresentationInfo.Chat).feedId))
                        else -> defaultEntries
                    }
                } else defaultEntries
            }
        }
        else -> {
            val pendingLogin = SupercellId.getPendingLogin()
            val guestAccounts = SupercellId.getSharedServices().sharedAccountList
            // A pending login with any account puts the selector under the login flow, so back
            // from login leads to it. With no accounts, login comes alone and pendingLogin may be
            // null.
            if (pendingLogin != null && (SupercellId.getAccounts().isNotEmpty() || guestAccounts.isNotEmpty())) {
                arrayOf(ProfileSelectorFragment.BackStackEntry(), createLoginEntry(pendingLogin))
            } else if (SupercellId.getAccounts().isEmpty() && guestAccounts.isEmpty()) {
                arrayOf(createLoginEntry(pendingLogin))
            } else {
                arrayOf(ProfileSelectorFragment.BackStackEntry())
            }
        }
    }

    /**
     * Recomputed on every read. Its base entry is authentication when there are no accounts and
     * the profile selector otherwise. A pending login wins over a pending registration, and an
     * unfinished tutorial replaces the base entry.
     */
    val defaultEntries: Array<BackStack.Entry>
        get() {
            val pendingLogin = SupercellId.getPendingLogin()
            val pendingRegistration = SupercellId.getPendingRegistration()
            val profileEntry: BackStack.Entry = if (SupercellId.getAccounts().isEmpty()
                && SupercellId.getSharedServices().sharedAccountList.isEmpty()
            ) {
                AuthenticationFragment.BackStackEntry(false)
            } else {
                ProfileSelectorFragment.BackStackEntry()
            }
            return when {
                pendingLogin != null -> {
                    arrayOf(profileEntry, createLoginEntry(pendingLogin, firstLogin = false))
                }
                pendingRegistration != null -> {
                    arrayOf(profileEntry, createRegistrationEntry(pendingRegistration))
                }
                !SupercellId.isTutorialComplete() -> {
                    arrayOf(TutorialFragment.BackStackEntry(true))
                }
                else -> arrayOf(profileEntry)
            }
        }

    /**
     * Syncs the head with the top entry before super.onStart. With an empty stack the title is
     * null.
     */
    override fun onStart() {
        SupercellId.onWindowClientStart()
        val entry = backStack.peek()
        // Modal only when ScreenHelpers.isHeadAbovePanel holds and the top entry is modal. With an empty stack the back
        // button stays visible.
        headDrawable.isModal = (ScreenHelpers.isHeadAbovePanel(this) && (entry?.isModal(this) ?: false))
        headDrawable.setBackVisible(entry?.canPop(this) ?: true, false)
        headDrawable.setTitle(entry?.getTitle(this), false)
        super.onStart()
    }

    override fun onStop() {
        // Modal state is cleared on stop, and onStart sets it again from the top entry.
        headDrawable.isModal = false
        SupercellId.onWindowClientStop()
        super.onStop()
    }

    /**
     * Saves under the keys that onCreate reads back, so the restore path can rebuild the same
     * stack.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(INFO, presentationInfo)
        outState.putParcelableArrayList(BACKSTACK, backStack.entries)
        super.onSaveInstanceState(outState)
    }

    /**
     * isDorbeVel selects the young-player flow for both login and registration.
     */
    fun createLoginEntry(pendingLogin: IdLoginDetails? = null, firstLogin: Boolean = false): BackStack.Entry =
        if (SupercellId.getSharedServices().config.isDorbeVel) {
            DorbeVelLoginFlowFragment.BackStackEntry(pendingLogin, firstLogin)
        } else {
            LoginFlowFragment.BackStackEntry(pendingLogin, firstLogin)
        }

    fun createRegistrationEntry(pendingRegistration: IdPendingRegistration?): BackStack.Entry =
        if (SupercellId.getSharedServices().config.isDorbeVel) {
            DorbeVelRegisterFlowFragment.BackStackEntry(pendingRegistration)
        } else {
            RegisterFlowFragment.BackStackEntry(pendingRegistration)
        }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Each listed level clears the image cache; any other level does nothing beyond super.
        when (level) {
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE, ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL, ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW,
            ComponentCallbacks2.TRIM_MEMORY_COMPLETE, ComponentCallbacks2.TRIM_MEMORY_BACKGROUND, ComponentCallbacks2.TRIM_MEMORY_MODERATE, ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN -> {
                SupercellId.clearImageAssetsFromMemoryCache()
            }
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyUp(keyCode, event)
    }
}
