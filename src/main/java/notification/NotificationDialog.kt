/*
 * Shows incoming notifications as a stack of cards in a non-modal, untitled window pinned to the
 * top of the activity. showNotification turns a notification into a NotificationView and adds it
 * to notificationViews and the root layout. The card is only positioned after layout, through
 * PostLayoutAction. Each card's list position becomes its index, which drives its scale, offset,
 * visibility, touch handling and expiry timer. Cards leave through the front card's touch handler,
 * an expiry slide-out or a fade-out, and every path ends in removeNotificationView, which brings
 * in the next queued notification and dismisses the dialog when nothing is left.
 */
package notification

import account.ui.WindowClientDialog
import accounts.Notification2
import accounts.Notification2.VisibleNotification
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import app.animation.AnimationInterpolators
import app.bind.DensityConstants
import kotlinx.coroutines.Deferred
import app.ui.getFrameOnWindow
import com.android.billingclient.api.ScreenHelpers
import app.ui.ofDelay
import app.ui.runAfterLayout
import app.ui.successUiWith
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import java.util.LinkedList

class NotificationDialog(val activity: Activity) :
    WindowClientDialog(activity, R.style.SupercellIdNonModalDialog) {
    /**
     * Set in onCreate from a context carrying the configured locale; using it earlier throws, so
     * notifications can only be shown after the dialog has been created.
     */
    internal lateinit var inflater: LayoutInflater

    /**
     * Notifications waiting for a slot; removeNotificationView polls one each time a card leaves.
     */
    internal val queue = LinkedList<Notification2.VisibleNotification>()
    /**
     * Cards currently attached, front first; updateIndices copies each card's position in this
     * list into its index.
     */
    internal val notificationViews = mutableListOf<NotificationView>()

    /**
     * Read by PostLayoutAction so that no card is positioned sooner than 150 ms after the dialog
     * was built.
     */
    val createdAt = System.currentTimeMillis()

    /**
     * One card in the stack. Subclasses build and fill its view and react to onShown, which fires
     * whenever the card is assigned index 0. onClick and onDismiss are optional hooks used by the
     * front card's touch handler and by expiry.
     */
    abstract class NotificationView(
        val dialog: NotificationDialog,
        val notification: Notification2.VisibleNotification
    ) {
        protected open fun onClick() = Unit
        protected open fun onDismiss() = Unit

        // Stays null until the card has been laid out and attached by PositionUpdater or
        // ShowAnimationAction; updateLayout does nothing while it is null.
        var view: View? = null
        abstract fun createView(inflater: LayoutInflater, parent: ViewGroup): View
        abstract fun bindView(view: View)

        protected abstract fun onShown()
        // Computed once per card, on its first use in resetExpiry; a value of 0 or less turns
        // expiry off for that card.
        private val displayDuration by lazy(TimeoutProvider)
        // Wall-clock time at which the card should slide out; resetExpiry moves it forward without
        // cancelling the pending job.
        private var expiryTime: Long = 0
        // The single pending delay. While it is set, scheduleExpiry starts no other, and
        // ExpiryHandler clears it when it fires.
        private var expiryJob: Deferred<Unit>? = null

        // Stack position, -1 until first assigned. A changed value re-lays out the card. Any
        // assignment of 0, even an unchanged one, restarts the timer and calls onShown, which is
        // why updateIndices skips equal values.
        var index: Int = -1
            set(value) {
                if (field != value) {
                    field = value
                    updateLayout()
                }
                if (value != 0) return

                resetExpiry()
                onShown()
            }

        fun updateLayout() {
            val view = view ?: return
            val index = index
            // Before the first index is assigned, there is no stack position to apply.
            if (index < 0) return

            // Only the front card reacts to touch. The first callback dismisses the card and
            // removes it from the dialog, and the second forwards to onClick. Cards further back
            // lose their listener.
            view.setOnTouchListener(
                if (index == 0) {
                    TapDetector(view, {
                        onDismiss()
                        dialog.removeNotificationView(this)
                    }, { onClick() })
                } else null
            )

            // Clamped to 1 so that a view measured at zero size does not cause a division by zero.
            val width = Math.max(1, view.width).toFloat()
            val height = Math.max(1, view.height).toFloat()
            val scale = index.toFloat()
            // Each step back shrinks the card by 10 dp of its width and pushes it down 8 dp plus
            // the height it lost. Example: width 1000 px, height 200 px, density 2 and index 1
            // give scale (1000 - 20) / 1000 = 0.98, lost height 200 - 196 = 4 and translationY 16
            // + 4 = 20. The scale never drops below 0.
            val viewScale = Math.max(0f, (width - 10 * DensityConstants.density * scale) / width)
            val viewHeight = height - viewScale * height
            val viewY = 8 * DensityConstants.density * scale + viewHeight
            // Only the front three cards are shown and animated. Deeper cards get the same
            // transform at once but stay invisible and transparent, so they start from the right
            // place when they move up.
            if (index < 3) {
                view.visibility = View.VISIBLE
                view.animate().alpha(1f).setDuration(300).setInterpolator(AnimationInterpolators.easeOut)
                    .scaleX(viewScale).scaleY(viewScale).translationY(viewY).start()
            } else {
                view.visibility = View.INVISIBLE
                view.alpha = 0f
                view.scaleX = viewScale
                view.scaleY = viewScale
                view.translationY = viewY
            }
        }

        // Pushes expiry a full display time away from now. A job that is already pending is kept,
        // and it finds the later time when it fires.
        fun resetExpiry() {
            if (displayDuration <= 0) return

            val now = System.currentTimeMillis()
            expiryTime = now + displayDuration

            scheduleExpiry()
        }

        // Example: with a display time of 15000 ms, a card shown at t=0 and touched at t=10000
        // gets expiryTime 25000. The job started at t=0 fires at 15000, sees 10000 ms left and
        // waits again.
        private fun scheduleExpiry() {
            if (expiryJob != null) return

            // The delay covers only what remains until expiryTime, so a rescheduled wait lasts
            // just the remainder.
            val delay = expiryTime - System.currentTimeMillis()
            val job = ofDelay(delay)
            job.successUiWith(this, ExpiryHandler)
            expiryJob = job
        }

        // Display time in ms from remote configuration, or 15000 when no value is returned.
        private object TimeoutProvider : Function0<Long> {
            override fun invoke(): Long {
                return SupercellId.getRemoteConfiguration().getLong(5) ?: 15000L
            }
        }

        // Slides the notification out once its display time has passed, otherwise waits again
        private object ExpiryHandler : Function2<NotificationView, Unit, Unit> {
            override fun invoke(scope: NotificationView, value: Unit) {
                // Cleared first so that scheduleExpiry below can start a new wait.
                scope.expiryJob = null
                // A notification already removed from the dialog has nothing left to expire.
                if (scope !in scope.dialog.notificationViews) return

                val now = System.currentTimeMillis()
                if (scope.expiryTime <= now) {
                    scope.onDismiss()

                    val dialog = scope.dialog
                    val view = scope.view
                    // Slides the card up by its bottom edge in window coordinates so that it
                    // leaves above the top; DismissListener removes it when the animation ends.
                    view?.animate()?.setDuration(300)?.setInterpolator(AnimationInterpolators.easeInStrong)
                        ?.translationY(-view.getFrameOnWindow().bottom.toFloat())
                        ?.setListener(DismissListener(dialog, scope))
                        ?.start()
                } else {
                    scope.scheduleExpiry()
                }
            }
        }
    }

    /**
     * The when has no else branch, so every VisibleNotification subtype needs a card class here.
     */
    fun createNotificationView(notification: VisibleNotification): NotificationView {
        return when (notification) {
            is Notification2.InviteToPlay -> InviteToPlayDialog(this, notification)
            is Notification2.FriendRequestCreated -> FriendRequestReceivedNotification(this, notification)
            is Notification2.Custom -> CustomNotification(this, notification)
            is Notification2.Promotion -> PromotionNotificationDialog(this, notification)
            is Notification2.DonationReceived -> DonationDialogContent(this, notification)
            is Notification2.PurchasesReceived -> PurchasesReceivedNotification(this, notification)
            is Notification2.AddZenleLin -> AddZenleLinNotification(this, notification)
            is Notification2.FriendRequestsPending -> PendingFriendRequestsNotification(this, notification)
            is Notification2.ItemAddedToInventory -> ItemAddedDialog(this, notification)
            is Notification2.RequestFailed -> RequestFailedNotification(this, notification)
        }
    }

    /**
     * The new card goes to the back of the stack. Its index is assigned before it has a view, so
     * its layout waits until PostLayoutAction attaches the view. If it is the only card, index 0
     * already starts its timer and calls onShown here.
     */
    fun showNotification(notification: VisibleNotification) {
        val notificationView = createNotificationView(notification)
        notificationViews.add(notificationView)
        updateIndices()

        val view = notificationView.createView(inflater, findViewById<FrameLayout>(R.id.root))
        // Inserted at child position 0, so newer cards are drawn beneath the cards in front of
        // them.
        findViewById<FrameLayout>(R.id.root).addView(view, 0)

        notificationView.bindView(view)

        // Stays hidden until it has been laid out and positioned
        view.alpha = 0f

        view.runAfterLayout(PostLayoutAction(view, this, notificationView, view))
    }

    /**
     * Removes notificationView from list of notifications and shows any pending notification if queue is not empty.
     * If queue is empty and there is no other shown notification then the dialog will be dismissed.
     */
    fun removeNotificationView(notificationView: NotificationView) {
        // A card that is no longer in the list returns here, so a second removal neither polls the
        // queue nor dismisses the dialog.
        if (!notificationViews.remove(notificationView)) return

        notificationView.view?.let { findViewById<FrameLayout>(R.id.root).removeView(it) }

        val next = queue.poll()
        // showNotification renumbers every card itself, so only the other branch needs
        // updateIndices.
        if (next != null) {
            showNotification(next)
        } else {
            // No next queued notification, move to front of existing ones
            updateIndices()
        }

        if (queue.isEmpty() && notificationViews.isEmpty()) {
            dismiss()
        }
    }

    /**
     * Plays fade out animation and removes notification view from list of notifications and shows any pending
     * notification if queue is not empty.
     */
    fun fadeOutNotification(notificationView: NotificationView) {
        // Does nothing when the card has no view yet.
        notificationView.view?.apply {
            animate().setDuration(150).setInterpolator(AnimationInterpolators.easeOut).alpha(0f)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        removeNotificationView(notificationView)
                    }
                })
                .start()
        }
    }

    /**
     * Any touch the dialog handles extends the display time of the front notification in the list.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // The handled result is returned unchanged; only handled events extend the front card's
        // time.
        if (super.dispatchTouchEvent(event)) {
            notificationViews.firstOrNull()?.resetExpiry()
            return true
        }
        return false
    }

    /**
     * Assigns each card its list position, front first, so that the remaining cards move up after
     * a removal.
     */
    fun updateIndices() {
        notificationViews.forEachIndexed { i, notificationView ->
            if (notificationView.index == i) return@forEachIndexed

            notificationView.index = i
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The inflater's context carries the locale from the shared services config, so
        // notification layouts use it rather than the activity's own locale.
        val locale = SupercellId.getSharedServices().config.locale
        val dialogConfiguration = Configuration(activity.resources.configuration).apply {
            setLocale(locale)
        }
        val activityContext = activity.createConfigurationContext(dialogConfiguration)
        inflater = LayoutInflater.from(activityContext)
        val view = inflater.inflate(R.layout.dialog_notification, null, false)

        // Direction comes from the same config flag rather than from the locale.
        view.layoutDirection = if (SupercellId.getSharedServices().config.isRTL) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
        setContentView(view)

        // Full width, only as tall as its content, and not closable by cancel.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        setCancelable(false)
    }

    override fun show() {
        // Must come before super.show, which creates the dialog and sets its content in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        window?.apply {
            // Keep the window unfocusable while it is being shown
            addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)

            // Start the notification from the very top
            setGravity(Gravity.CENTER_HORIZONTAL or Gravity.TOP)

            // Touches outside the dialog window pass to the activity underneath instead of being
            // held by the dialog.
            addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
            if (ScreenHelpers.isFullScreen(activity)) {
                addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            }
        }

        super.show()

        // After showing, the dialog's decor view takes the activity's system UI flags. When the
        // activity is full screen it also gets the hide and immersive flags, so the bars stay as
        // the activity has them.
        window?.apply {
            val activityWindow = activity.window
            val activityDecorView = activityWindow.decorView
            val systemUiVisibility = activityDecorView.systemUiVisibility
            var newUiVisibility = systemUiVisibility
            if (ScreenHelpers.isFullScreen(activity)) {
                newUiVisibility = newUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    newUiVisibility = newUiVisibility or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                }
            }
            decorView.systemUiVisibility = newUiVisibility
        }

        // Return back to default
        window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }

    /**
     * Back presses go to the activity instead of closing the dialog, which is also not cancelable.
     */
    override fun onBackPressed() {
        activity.onBackPressed()
    }
}
