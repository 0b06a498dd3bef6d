/*
 * Handles the add-all confirmation: after logging an analytics event it takes every FriendRow from
 * the fragment's list, empties the list, accepts incoming requests and sends requests to the rest,
 * then waits for both calls. Each call yields a map from app account to exception for the friends
 * it failed on, so a group with no rows gets an already-completed empty map instead. The two maps
 * go, accept first, to AddAllResultHandler, which shows errors and sets the list to the failed
 * rows.
 */
package zenlelin

import account.ui.OkDialogFragment
import kotlinx.coroutines.CompletableDeferred
import app.ui.mapFail
import app.ui.successUiWith
import app.ui.then
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.ui.invitefriends.friends.ZenleLinFragment
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

internal class AddAllDialogAction(
    private val receiver: ZenleLinFragment.FriendsAdapter
) : (OkDialogFragment) -> Unit {

    override fun invoke(p1: OkDialogFragment) {
        SupercellId.getSharedServices().analytics.trackEvent(
            "In-game Friends - Add all dialog",
            "click",
            null
        )

        val fragment = receiver.fragment
        fragment.friends?.let {
            val friendRows = mutableListOf<FriendRow>()
            it.mapNotNullTo(friendRows, {
                if (it is FriendRow) {
                    it
                } else {
                    null
                }
            })
            // The list is emptied before any request starts; rows come back only through
            // AddAllResultHandler when their request fails.
            fragment.updateFriendsList(emptyList())
            // Incoming requests get accepted, everyone else gets a new request
            val groups = friendRows.groupBy {
                it.profile.relationship is IdRelationshipStatus.Acquaintance.RequestReceived
            }
            val incoming = groups[true]
            val outgoing = groups[false]
            val acceptingFuture = when {
                incoming != null -> SupercellId.getSharedServices().friendsRepository.acceptRequests(incoming.map { it.socialAccount })
                    .then(ProfileResponseErrorMapper(incoming))
                    .mapFail(FriendErrorMapper(incoming))
                else -> CompletableDeferred(emptyMap<String, Exception>())
            }

            val sendingFuture = when {
                outgoing != null -> SupercellId.getSharedServices().friendsRepository.sendFriendRequests(outgoing.map { it.socialAccount }, null)
                    .then(ProfileResponseErrorMapperAlt(outgoing))
                    .mapFail(FriendErrorMapperAlt(outgoing))
                else -> CompletableDeferred(emptyMap<String, Exception>())
            }
            val futures = arrayOf(acceptingFuture, sendingFuture)
            // Awaits the accept result, then the send result, so the list passed on keeps that
            // order.
            GlobalScope.async { futures.map { it.await() } }
                .successUiWith(fragment, AddAllResultHandler(friendRows))
        }
    }
}
