/*
 * Keeps the client's shop state (the loaded item lists or a load error, plus the set of donations
 * in progress) and changes it only by dispatching Action reducers through update. Server calls go
 * through the shared shop API: itemsCache loads the item list, and getItems decides whether a
 * fresh load is needed. The donation methods first mark an item as in progress so the UI can
 * reflect it at once, then confirm the change when the call succeeds or roll it back when it
 * fails. Item status changes reach listeners on the main thread through NotifyShopItemChanged.
 */
package app.clientstate

import accounts.IdShopItems
import accounts.ItemStatus
import accounts.ShopItem
import kotlinx.coroutines.CompletableDeferred
import app.id.response.HandleResponseDataRef3
import app.id.response.ItemsArrayExtractor
import app.id.response.ShopItemsParserRef
import app.ui.Either
import app.ui.MainThreadUtil.runOnMainThread
import app.ui.SoftReferenceCache
import app.ui.subscribe
import app.ui.then
import com.sellerex.id.SupercellId
import com.sellerex.id.util.NormalizedError
import java.util.Collections
import java.util.WeakHashMap
import kotlinx.coroutines.Deferred

class SharedServicesShop : ObservableState<ShopData>() {

    /**
     * Listeners are held as weak keys, so a listener that nothing else references can be dropped
     * from this map without being removed explicitly.
     */
    val listenerCounts = WeakHashMap<StatusListener, Int>()
    /**
     * Stamped when a load starts, not when it finishes, so a slow or failed request still counts
     * as fresh for cacheDurationMs.
     */
    private var lastFetchTime = 0L
    /**
     * Ten seconds by default; getItems serves stored items while they are younger than this.
     */
    var cacheDurationMs = 10000L

    /** Ids of received purchases already passed on by a purchases notification, so the auto-claim task skips them. */
    val handledPurchaseIds: MutableSet<String> = Collections.synchronizedSet(HashSet())

    /**
     * The loader ignores its key. It first drops any stored error, because ClearError turns an
     * error state into null, and then starts the request. The request chain posts to the list
     * endpoint, unwraps the response data, extracts the items array and parses it into
     * IdShopItems. The update and error handlers are attached before the Deferred is returned, so
     * every load updates the shared state whoever awaits it.
     */
    internal val itemsCache = SoftReferenceCache<IdShopItems> { _ ->
        update(Action.ClearError)
        lastFetchTime = System.currentTimeMillis()
        val shopApi = SupercellId.getSharedServices().shopApi
        val t = shopApi
            .post("v2/items.list")
            .then(HandleResponseDataRef3(shopApi))
            .then(ItemsArrayExtractor)
            .then(ShopItemsParserRef())
        t.subscribe(
            ShopItemsUpdateHandler(this),
            ShopItemsErrorHandler(this), null)
        t
    }

    /**
     * Removes the item from donationsReceived at once. On success it removes it again, which
     * changes nothing if it is already gone, and reports it to listeners as Inventory. On failure
     * it puts the item back. The id!! throws if the item has no id.
     */
    fun rejectDonation(item: ShopItem): Deferred<Boolean> {
        update(Action.DonationReceivedInProgress(item))
        val r = SupercellId.getSharedServices().shopApi.rejectItem(item)
        r.subscribe(
            {
                update(Action.RejectDonation(item))
                runOnMainThread(NotifyShopItemChanged(this, item.id!!, ItemStatus.Inventory))
            },
            {
                update(Action.RollbackDonationReceivedInProgress(item))
            }, null)
        return r
    }

    /**
     * Follows the same optimistic pattern as rejectDonation, but on success it stores the item the
     * server returned, not the argument. That item is moved into inventory and reported to
     * listeners with its own status. Both id!! and status!! throw if the server leaves them null.
     */
    fun receiveDonation(item: ShopItem): Deferred<ShopItem> {
        update(Action.DonationReceivedInProgress(item))
        val t = SupercellId.getSharedServices().shopApi.acceptItem(item)
        t.subscribe(
            {
                update(Action.AcceptDonation(it))
                runOnMainThread(
                    NotifyShopItemChanged(this, it.id!!, it.status!!)
                )
            },
            {
                update(Action.RollbackDonationReceivedInProgress(item))
            }, null)
        return t
    }

    /**
     * Example: with cacheDurationMs 10000 and lastFetchTime 5000, a call at 16000 gives 6000 >
     * 5000 and reloads, while a call at 14000 gives 4000, which is not greater, and returns the
     * stored items. An error state or a null state also forces a reload, because left is then
     * null.
     */
    fun getItems(): Deferred<IdShopItems> {
        val cached: IdShopItems? = value?.shopItems?.left
        // Reload when the cached items are older than cacheDurationMs or missing
        if (System.currentTimeMillis() - cacheDurationMs > lastFetchTime || cached == null)
            return itemsCache.get("")
        // Stored items are wrapped in an already-completed Deferred, so callers await both paths
        // the same way.
        return CompletableDeferred(cached)
    }

    fun donate(gameId: String, playerId: String): Deferred<*> {
        // Registers the donation as in progress before the request is sent. The type defaults to
        // SEASON_PASS, and nothing is recorded if the state is still null.
        update(Action.Donate(game = gameId, scid = playerId))
        val t = SupercellId.getSharedServices().shopApi.donateSeasonPass(gameId, playerId)
        t.subscribe(
            StoreForwardSeasonInfo(this),
            IgnoreErrorHandler,
            StoreForwardSeasonPassOpen(this, gameId, playerId))
        return t
    }

    /**
     * Every reducer receives the current state and returns the next one. Apart from ResetTo and
     * SetError, each one returns null for a null state. The list reducers pass an error (Right)
     * through unchanged and edit a loaded list (Left) by matching on item id.
     */
    sealed class Action : StateReducer<ShopData> {
        data class SetError(val exception: NormalizedError) : Action() {
            override fun invoke(state: ShopData?): ShopData? {
                // Replaces the whole state, so the set of donations in progress is cleared as
                // well.
                return ShopData(shopItems = Either.Right(exception), donateInProgress = emptySet())
            }
        }

        data class ResetTo(val items: IdShopItems) : Action() {
            override fun invoke(state: ShopData?): ShopData? {
                // Builds a fresh state only when none exists; otherwise it swaps in the new items
                // and keeps donateInProgress.
                return if (state == null) {
                    ShopData(shopItems = Either.Left(items), donateInProgress = emptySet())
                } else {
                    state.copy(shopItems = Either.Left(items))
                }
            }
        }

        object ClearError : Action() {
            override fun invoke(state: ShopData?): ShopData? {
                // Returning null resets the state completely, so the next successful load goes
                // through ResetTo's null branch.
                return if (state?.shopItems is Either.Right) {
                    null
                } else {
                    state
                }
            }
        }

        data class ClaimInProgress(val shopItem: ShopItem) : Action() {
            override fun invoke(state: ShopData?): ShopData? {
                return state?.copy(shopItems = when (val v = state.shopItems) {
                    is Either.Left -> {
                        val shopItems = v.value
                        // Moves the item from inventory to claimsInProgress. Filtering by id
                        // before appending keeps at most one entry per id, and the stored entry is
                        // the argument, not the old inventory copy.
                        val inventory = shopItems.inventory.filter { it.id != shopItem.id }

                        val claimsInProgress =
                            shopItems.claimsInProgress.filter { it.id != shopItem.id } + shopItem

                        val v = shopItems.copy(
                            inventory = inventory,
                            claimsInProgress = claimsInProgress
                        )
                        Either.Left(v)
                    }
                    is Either.Right -> {
                        Either.Right(v.value)
                    }
                })
            }
        }

        data class ClaimCompleted(val claimToken: String) : Action() {
            override fun invoke(state: ShopData?): ShopData? {
                return state?.copy(shopItems = when (val v = state.shopItems) {
                    is Either.Left -> {
                        val shopItems = v.value

                        // Only entries whose status is ClaimInProgress with this exact token are
                        // removed; entries with any other status stay in the list.
                        val claimsInProgress = shopItems.claimsInProgress.filterNot {
                            val status = it.status
                            status is ItemStatus.ClaimInProgress
                                    && status.claimToken == claimToken
                        }

                        val shopItems2 = shopItems.copy(claimsInProgress = claimsInProgress)
                        Either.Left(shopItems2)
                    }

                    is Either.Right -> {
                        Either.Right(v.value)
                    }
                })
            }
        }

        data class Donated(val item: ShopItem) : Action() {
            override fun invoke(state: ShopData?): ShopData? {
                return state?.copy(shopItems = when (val v = state.shopItems) {
                    is Either.Left -> {
                        val items = v.value

                        // Moves the item from inventory to donationsSent, replacing any earlier
                        // entry with the same id.
                        val inventory = items.inventory.filter { it.id != item.id }

                        val donationsSent = items.donationsSent.filter { it.id != item.id } + item

                        val items2 = items.copy(
                            inventory = inventory,
                            donationsSent = donationsSent
                        )
                        Either.Left(items2)
                    }

                    is Either.Right -> {
                        Either.Right(v.value)
                    }
                })
            }
        }

        data class DonationReceived(val shopItem: ShopItem) : Action() {
            override fun invoke(state: ShopData?): ShopData? {
                return state?.copy(shopItems = when (val v1 = state.shopItems) {
                    is Either.Left -> {
                        val items = v1.value

                        // Inserts or replaces the item by id; it is appended at the end of
                        // donationsReceived.
                        val donationsReceived =
                            items.donationsReceived.filter { it.id != shopItem.id } + shopItem

                        val items2 = items.copy(donationsReceived = donationsReceived)
                        Either.Left(items2)
                    }

                    is Either.Right -> {
                        Either.Right(v1.value)
                    }
                })
            }
        }

        data class DonationAccepted(val id: String) : Action() {
            override fun invoke(state: ShopData?): ShopData? {
                return state?.copy(shopItems = when (val v = state.shopItems) {
                    is Either.Left -> {
                        val items = v.value

                        // An id that is not in donationsSent leaves the lists unchanged.
                        val donationsSent = items.donationsSent.filter { it.id != id }

                        val items2 = items.copy(
                            donationsSent = donationsSent
                        )
                        Either.Left(items2)
                    }

                    is Either.Right -> {
                        Either.Right(v.value)
                    }
                })
            }
        }

        data class DonationRejected(val id: String) : Action() {
            override fun invoke(state: ShopData?): ShopData? {
                return state?.copy(shopItems = when (val v = state.shopItems) {
                    is Either.Left -> {
                        val items = v.value

                        val donationsSent = items.donationsSent.filter { it.id != id }

                        // A rejected donation goes back to the inventory
                        val inventory = items.donationsSent.firstOrNull { it.id == id }
                            ?.let {
                                // The item is rebuilt with Inventory status from its other fields.
                                // If the id is not found among sent donations, the chain yields
                                // null and inventory stays as it is.
                                ShopItem(
                                    it.id,
                                    it.productId,
                                    it.type,
                                    it.applications,
                                    ItemStatus.Inventory
                                )
                            }?.let {
                                items.inventory + it
                            } ?: items.inventory

                        val items2 = items.copy(
                            donationsSent = donationsSent,
                            inventory = inventory
                        )
                        Either.Left(items2)
                    }

                    is Either.Right -> {
                        Either.Right(v.value)
                    }
                })
            }
        }

        data class DonateDone(val game: String, val type: ShopItem.ShopItemType, val scid: String) : Action() {
            override fun invoke(state: ShopData?): ShopData? {
                return state?.let {
                    // Removes an entry equal to this game, type and scid; if there is no match,
                    // the set is unchanged.
                    val i = DonateInProgress(game, type, scid)
                    it.copy(donateInProgress = it.donateInProgress - i)
                }
            }
        }

        data class Donate(val game: String?, val type: ShopItem.ShopItemType? = ShopItem.ShopItemType.SEASON_PASS, val scid: String?) : Action() {
            override fun invoke(state: ShopData?): ShopData? {
                return state?.let {
                    val i = DonateInProgress(game, type, scid)
                    // This return leaves invoke directly from inside let, which gives the same
                    // result as returning the copy from the lambda.
                    return it.copy(donateInProgress = it.donateInProgress + i)
                }
            }
        }

        data class RollbackDonationReceivedInProgress(val shopItem: ShopItem) : Action() {
            override fun invoke(state: ShopData?): ShopData? {
                return state?.copy(shopItems = when (val v = state.shopItems) {
                    is Either.Left -> {
                        val items = v.value
                        // Undoes DonationReceivedInProgress by putting the original item back into
                        // donationsReceived at the end.
                        val donationsReceived =
                            items.donationsReceived.filter { it.id != shopItem.id } + shopItem

                        val items2 = items.copy(
                            donationsReceived = donationsReceived
                        )
                        Either.Left(items2)
                    }

                    is Either.Right -> {
                        Either.Right(v.value)
                    }
                })
            }
        }

        data class RejectDonation(val shopItem: ShopItem) : Action() {
            override fun invoke(state: ShopData?): ShopData? {
                return state?.copy(shopItems = when (val v = state.shopItems) {
                    is Either.Left -> {
                        val items = v.value

                        // Used on success after DonationReceivedInProgress has already removed the
                        // item, so here it usually changes nothing.
                        val donationsReceived =
                            items.donationsReceived.filter { it.id != shopItem.id }

                        val items2 = items.copy(
                            donationsReceived = donationsReceived
                        )
                        Either.Left(items2)
                    }

                    is Either.Right -> {
                        Either.Right(v.value)
                    }
                })
            }
        }

        data class DonationReceivedInProgress(val shopItem: ShopItem) : Action() {
            override fun invoke(state: ShopData?): ShopData? {
                return state?.copy(shopItems = when (val v = state.shopItems) {
                    is Either.Left -> {
                        val items = v.value
                        // Removes the item from donationsReceived while a reject or accept call is
                        // pending.
                        val donationsReceived =
                            items.donationsReceived.filter { it.id != shopItem.id }

                        val items2 = items.copy(
                            donationsReceived = donationsReceived
                        )
                        Either.Left(items2)
                    }

                    is Either.Right -> {
                        Either.Right(v.value)
                    }
                })
            }
        }

        data class AcceptDonation(val shopItem: ShopItem) : Action() {
            override fun invoke(state: ShopData?): ShopData? {
                return state?.copy(shopItems = when (val v = state.shopItems) {
                    is Either.Left -> {
                        val items = v.value

                        // Inserts or replaces the server's version of the item in inventory by id,
                        // and takes it out of donationsReceived.
                        val inventory = items.inventory.filter { it.id != shopItem.id } + shopItem

                        val donationsReceived =
                            items.donationsReceived.filter { it.id != shopItem.id }

                        val items2 = items.copy(
                            inventory = inventory,
                            donationsReceived = donationsReceived
                        )
                        Either.Left(items2)
                    }

                    is Either.Right -> {
                        Either.Right(v.value)
                    }
                })
            }
        }

        data class PurchasesReceived(val items: List<ShopItem>) : Action() {
            override fun invoke(state: ShopData?): ShopData? {
                // Example: with inventory [a, b] and received purchases [b', c], the old b is
                // dropped and the result is [a, b', c]. Received items always go to the end, in
                // the order they were received.
                val ids = items.map { it.id }.toSet()
                return state?.copy(shopItems = when (val v = state.shopItems) {
                    is Either.Left -> {
                        val items2 = v.value
                        val inventory = items2.inventory.filterNot { it.id in ids }
                        Either.Left(items2.copy(inventory = inventory + items))
                    }

                    is Either.Right -> {
                        Either.Right(v.value)
                    }
                })
            }
        }
    }

    /**
     * Receives each item status change, using the item id and the new status.
     */
    interface StatusListener {
        fun onStatusChanged(itemId: String, status: ItemStatus)
    }
}
