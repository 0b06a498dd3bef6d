/*
 * Queues pop-up notifications and shows them one at a time through a dialog. Before queueing, it
 * applies each notification's side effects to the shared friend, badge and shop stores, but only
 * when the notification targets the current game account. offer() drops expired notifications,
 * applies those side effects, and then either prepares a visible notification at once (when
 * active) or appends it to the queue. prepare() waits until notBefore, refreshes shared services,
 * re-runs the filters, preloads images and hands the result to a dialog shower. showNext() drains
 * the queue in notBefore order, and the two listener callbacks prune dialog entries that no longer
 * apply.
 */
package app.ui

import accounts.ItemStatus
import accounts.Notification2
import accounts.PublicProfile
import app.clientstate.BadgeStore
import android.app.Activity
import android.content.Context
import kotlinx.coroutines.CompletableDeferred
import app.clientstate.FriendsRepository
import app.clientstate.FriendsStore
import app.clientstate.SharedServicesShop
import com.sellerex.id.IdShopProduct
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.util.NotificationsNoMoreAllowedError
import java.lang.ref.WeakReference
import java.util.Date
import java.util.LinkedList
import java.util.Timer
import notification.DonationDialogContent
import notification.FriendRequestReceivedNotification
import notification.NotificationDialog
import kotlinx.coroutines.Deferred

/**
 * Registered as a profile listener and a shop status listener so it can prune the dialog currently
 * on screen. It reaches that dialog only through dialogRef, so every callback returns early once
 * the dialog is gone.
 */
internal class NotificationQueue(val context: Context) : FriendsRepository.PublicProfileListener,
    SharedServicesShop.StatusListener {
    /**
     * Visible notifications waiting to be shown. showNext removes an entry only after its prepare
     * succeeds, or fails with anything other than NotificationsNoMoreAllowedError.
     */
    val queue = LinkedList<Notification2.VisibleNotification>()
    /**
     * When false, offer only enqueues, and prepare throws NotificationsNoMoreAllowedError even
     * after every filter has passed.
     */
    var active = false
    /**
     * Read from remote configuration on first access and falls back to 10000 when that lookup
     * returns null.
     */
    val timeout = lazy { SupercellId.getRemoteConfiguration().getLongForSpecifiedSuffix(6) ?: 10_000L }

    val listeners = mutableSetOf<String?>()

    val observers = mutableSetOf<String?>()

    val subscriptions = mutableSetOf<String?>()
    var timer: Timer? = null
    /**
     * While this date lies in the future, prepare drops closable notifications; null means nothing
     * is muted.
     */
    var unmuteDate: Date? = null
    /**
     * Held weakly, so the queue does not keep a dismissed dialog alive; the listener callbacks
     * return early when get() yields null.
     */
    var dialogRef: WeakReference<NotificationDialog>? = null

    init {
        with(context.getSharedPreferences(TAG, Context.MODE_PRIVATE)) {
            unmuteDate = if (contains(NOTIFY_DATE)) {
                // default value is 0 from date perspective, all good
                val date = Date(getLong(NOTIFY_DATE, 0))
                // Only a stored date still in the future restores the mute. For example, a stored
                // value of 0 gives the epoch, which is before now, so unmuteDate stays null.
                if (date.after(Date())) date else null
            } else null
        }

        task(UnmuteDataSaver(this))
    }

    /**
     * When a shop item leaves the DonationReceived status, every donation view for that item id
     * fades out and closes its donation dialog. Any DonationReceived entries for the same id still
     * waiting in the dialog's own queue are removed as well.
     */
    override fun onStatusChanged(id: String, status: ItemStatus) {
        val dialog = dialogRef?.get() ?: return
        dialog.notificationViews
            .filterIsInstance<DonationDialogContent>()
            .filter { it.donationReceived.shopItem.id == id }
            .forEach { view ->
                if (status !is ItemStatus.DonationReceived) {
                    dialog.fadeOutNotification(view)
                    view.donationDialog?.dismissAnimated()
                }
            }

        if (status !is ItemStatus.DonationReceived) {
            dialog.queue
                .filterIsInstance<Notification2.DonationReceived>()
                .filter { it.shopItem.id == id }
                .forEach {
                    // filter returns a separate list, so removing from dialog.queue inside this
                    // loop does not disturb the iteration.
                    dialog.queue.remove(it)
                }
        }
    }

    /**
     * Leaves active unchanged and only dismisses the dialog if it is still referenced.
     */
    fun clear() {
        queue.clear()
        dialogRef?.get()?.dismiss()
    }

    /**
     * Side effects run only for notifications applicable to the current pid and pt, yet any
     * visible notification continues below whether applicable or not; prepare filters it out
     * later.
     */
    fun offer(activity: Activity, notification: Notification2) {
        // drop expired notifications
        if (notification.expiration.before(Date())) return

        // notifications for another game account are not handled, but visible ones are still queued
        if (isApplicable(notification)) {
            // Each branch mirrors a server-side change into the local stores, so friend lists,
            // badges and shop state update even if no dialog is ever shown.
            when (notification) {
                is Notification2.FriendAccepted -> {
                    with (SupercellId.getSharedServices().friendsRepository) {
                        update(FriendsRepository.FriendsAction.RequestAccepted(notification.friend.account))
                        listener?.update(FriendsStore.FriendsAction.Add(listOf(notification.friend)))
                        notifyRelationshipChanged(listOf(notification.friend.account), IdRelationshipStatus.Acquaintance.Friends(Date()))
                    }
                }

                is Notification2.FriendRequestRejected -> {
                    with (SupercellId.getSharedServices().friendsRepository) {
                        update(FriendsRepository.FriendsAction.Remove(notification.account))
                        notifyRelationshipChanged(listOf(notification.account), IdRelationshipStatus.Strangers)
                    }
                }

                is Notification2.FriendRequestCancelled -> {
                    with (SupercellId.getSharedServices().friendsRepository) {
                        update(FriendsRepository.FriendsAction.Remove(notification.account))
                        // Decrements the received-invites badge by one, matching the increment
                        // applied for FriendRequestCreated.
                        SupercellId.getSharedServices().badgeStore.update(BadgeStore.BadgeAction.AddReceivedInvites(-1))
                        notifyRelationshipChanged(listOf(notification.account), IdRelationshipStatus.Strangers)
                    }
                }

                is Notification2.FriendRemoved -> {
                    with (SupercellId.getSharedServices().friendsRepository) {
                        update(FriendsRepository.FriendsAction.Remove(notification.account))
                        listener?.update(FriendsStore.FriendsAction.Remove(notification.account))
                        notifyRelationshipChanged(listOf(notification.account), IdRelationshipStatus.Strangers)
                    }
                }

                is Notification2.FriendRequestCreated -> {
                    // Only requests without a callback update the repository, add one to the
                    // received-invites badge and report RequestReceived.
                    if (notification.callback == null) {
                        with (SupercellId.getSharedServices().friendsRepository) {
                            update(FriendsRepository.FriendsAction.RequestCreated(notification.account, notification.name, notification.image))
                            SupercellId.getSharedServices().badgeStore.update(BadgeStore.BadgeAction.AddReceivedInvites(1))
                            notifyRelationshipChanged(listOf(notification.account), IdRelationshipStatus.Acquaintance.RequestReceived(Date()))
                        }
                    }
                }

                is Notification2.DonationAccepted -> {
                    with (SupercellId.getSharedServices().shop) {
                        update(SharedServicesShop.Action.DonationAccepted(notification.id))
                    }
                }

                is Notification2.DonationRejected -> {
                    with (SupercellId.getSharedServices().shop) {
                        update(SharedServicesShop.Action.DonationRejected(notification.id))
                    }
                }

                is Notification2.DonationReceived -> {
                    with (SupercellId.getSharedServices().shop) {
                        update(SharedServicesShop.Action.DonationReceived(notification.shopItem))
                    }
                }

                is Notification2.PurchasesReceived -> {
                    val products = with (SupercellId.getSharedServices().shop) {
                        notification.shopItems.let {
                            update(SharedServicesShop.Action.PurchasesReceived(it))
                            // Items with a null id are skipped by mapNotNull; every other id is
                            // added to handledPurchaseIds.
                            handledPurchaseIds.addAll(it.mapNotNull { item -> item.id })
                            // With no product, items for the current game are grouped by productId
                            // into one IdShopProduct per group, counting its items. For example,
                            // three items with productId A and one with B give A with 3 and B with
                            // 1. A null productId makes the !! throw. With a product present,
                            // products is null.
                            if (notification.product == null) {
                                it.filter { it.applications.orEmpty().contains(SupercellId.getSharedServices().config.game) }
                                        .groupBy { it.productId }
                                        .map { IdShopProduct(it.key!!, it.value.size) }
                                        .toTypedArray()
                            } else null
                        }
                    }

                    // The in-game purchase callback and the "show-ingame" log happen only when
                    // grouping produced at least one product.
                    products?.run {
                        if (isNotEmpty()) {
                            SupercellId.purchasesReceivedNotification(this)
                            SupercellId.getSharedServices().analytics.log("show-ingame", notification.token)
                        }
                    }
                }

                is Notification2.InviteToPlayRejected -> {
                    SupercellId.inviteToPlayRejected(notification.account)
                }

                else -> {
                    // do nothing
                }
            }
        }

        // Non-visible notifications stop here, after their side effects.
        if (notification !is Notification2.VisibleNotification) return

        // If the queue turns inactive while this one is pending, the error puts it back in the
        // queue for a later showNext; any other failure discards it.
        if (active) {
            prepare(activity, notification).failUi {
                if (it is NotificationsNoMoreAllowedError) {
                    queue.add(notification)
                }
            }
        } else {
            queue.add(notification)
        }
    }

    /**
     * Resolves once the notification has been handed to the dialog shower or skipped by a filter.
     * It fails with NotificationsNoMoreAllowedError when the queue went inactive during the wait.
     */
    fun prepare(activity: Activity, notification: Notification2.VisibleNotification): Deferred<Unit> {
        val activityRef = WeakReference(activity)

        if (!isApplicable(notification)) {
            return CompletableDeferred(Unit)
        }

        // For example, a notBefore 5000 ms ahead waits about 5000 ms in ofDelay. A notBefore
        // already past gives a negative delay and no wait.
        val delay = notification.notBefore.time - Date().time
        val promise: Deferred<Unit> = if (delay > 0)
            ofDelay(delay)
        else
            CompletableDeferred(Unit)

        val promise2 = promise.thenAsync {
            // Refreshed after the wait so the checks below see the account and config current at
            // display time. Applicability is re-checked because the account may have changed
            // during the delay.
            SupercellId.updateSharedServices()
            when {
                !isApplicable(notification) -> CompletableDeferred(false)
                // drop expired notifications
                notification.expiration.before(Date()) -> CompletableDeferred(false)
                // muted notifications are dropped until the unmute date has passed
                notification.isClosable() && (unmuteDate?.after(Date()) ?: false) -> CompletableDeferred(false)
                // Non-dismissible notifications are dropped whenever a MainActivity instance
                // exists.
                !notification.isDismissible() && MainActivity.getInstance() != null -> CompletableDeferred(false)
                // A null product makes the left side null, so the notification is dropped unless
                // the configured game is also null.
                notification is Notification2.PurchasesReceived &&
                        notification.product?.game != SupercellId.getSharedServices().config.game -> CompletableDeferred(false)
                // Pending friend request prompts are dropped and logged as "already-connected"
                // when the user is logged in or guest accounts are enabled.
                notification is Notification2.FriendRequestsPending &&
                        (SupercellId.getSharedServices().isLoggedIn() || SupercellId.getSharedServices().config.guestAccountEnabled) -> {
                    SupercellId.getSharedServices().analytics.log("already-connected", notification.token)
                    CompletableDeferred(false)
                }
                // Decided asynchronously by IngameFriendCheck on the friends list; any failure
                // there becomes false.
                notification is Notification2.AddZenleLin ->
                    SupercellId.getSharedServices().friendsRepository.getFriends().thenUi(IngameFriendCheck).mapFail(ExceptionToFalse)
                notification is Notification2.Promotion &&
                        !SupercellId.isPersonalisedOffersEnabled() -> {
                    SupercellId.getSharedServices().analytics.log("not-allowed", notification.token)
                    CompletableDeferred(false)
                }
                else -> CompletableDeferred(true)
            }
        }

        // Runs on the UI thread; a false result completes without showing anything.
        return promise2.thenUi {
            // the queue may have been deactivated while waiting
            if (it) {
                if (!active) {
                    // Thrown only after the delay and all filters, so showNext and offer keep the
                    // notification queued.
                    throw NotificationsNoMoreAllowedError()
                }
                when (val piece = notification) {
                    is Notification2.Promotion -> {
                        // preload image
                        val imageUrl = piece.dataJsonUrl

                        // The promotion's JSON is fetched from dataJsonUrl; failures go to
                        // ResponseDataHandler and success continues into BannerLoader.
                        val data = ImageLoader.getData(imageUrl, true, JsonParser(imageUrl))
                        data.fail(ResponseDataHandler)
                        data.thenAsync(BannerLoader(piece))
                    }
                    is Notification2.PurchasesReceived -> {
                        // Each present product image (logo, main, background) loads with its error
                        // mapped away. The joined loads run under a 2000 ms timeout, then the
                        // chain resolves to the notification itself.
                        SupercellId.preload()

                        // preload images
                        arrayOf(
                                piece.product?.logoImageUrl?.let { ImageLoader.loadBitmap(it)?.mapFail(NullResultOnError) },
                                piece.product?.imageUrl?.let { ImageLoader.loadBitmap(it)?.mapFail(ErrorToNullMapper) },
                                piece.product?.backgroundImageUrl?.let { ImageLoader.loadBitmap(it)?.mapFail(NullErrorHandler) }).filterNotNullTo(ArrayList()).let {
                            all(it)
                        }.timeout(2000L).then(ConstantProvider<Notification2.VisibleNotification>(piece))
                    }
                    else -> {
                        SupercellId.preload()
                        CompletableDeferred(piece)
                    }
                }.successUi(PurchaseDialogShower(DialogHolder(this@NotificationQueue, activityRef)))
            }
        }
    }

    /**
     * Strangers fades out every request view for the account, while Friends fades out only views
     * not accepted here. Either status removes that account's pending FriendRequestCreated entries
     * from the dialog's queue.
     */
    override fun onRelationshipStatusChanged(account: IdSocialAccount, status: IdRelationshipStatus) {
        val dialog = dialogRef?.get() ?: return
        dialog.notificationViews
            .filterIsInstance<FriendRequestReceivedNotification>()
            .filter { it.request.account == account }
            .forEach { view ->
                if (status is IdRelationshipStatus.Strangers || (status is IdRelationshipStatus.Acquaintance.Friends && !view.accepted)) {
                    dialog.fadeOutNotification(view)
                }
            }

        if (status is IdRelationshipStatus.Strangers || status is IdRelationshipStatus.Acquaintance.Friends) {
            dialog.queue
                .filterIsInstance<Notification2.FriendRequestCreated>()
                .filter { it.account == account }
                .forEach {
                    dialog.queue.remove(it)
                }
        }
    }

    /**
     * Sorts by notBefore so the earliest is prepared first, then recurses after each outcome.
     * After a NotificationsNoMoreAllowedError the head stays queued, and the next call stops
     * because active is false.
     */
    fun showNext(activity: Activity) {
        if (queue.size > 1) {
            queue.sortBy { it.notBefore }
        }

        val notification = queue.peek()
        if (notification != null && active) {
            val promise = prepare(activity, notification)

            promise.successUi {
                queue.remove(notification)
                showNext(activity)
            }

            promise.failUi {
                if (it !is NotificationsNoMoreAllowedError) {
                    queue.remove(notification)
                }

                showNext(activity)
            }
        }
    }

    /**
     * A null pid or pt matches any account. For example, pid null with matching pt passes, while a
     * set pid differing from gameAccountPid fails.
     */
    fun isApplicable(notification: Notification2): Boolean = (notification.pid == null ||
            notification.pid == SupercellId.getSharedServices().config.gameAccountPid) && (notification.pt == null ||
            notification.pt == SupercellId.getSharedServices().config.gameAccountPt)

    /**
     * Routes profile updates through the same pruning used for relationship changes.
     */
    override fun onPublicProfileChanged(profile: PublicProfile) {
        onRelationshipStatusChanged(profile.account, profile.relationship)
    }

    companion object {
        private const val TAG = "NotificationQueue"

        /**
         * Preference key holding the unmute time as epoch milliseconds, read with getLong in init.
         */
        private const val NOTIFY_DATE = "unmuteData"
    }
}
