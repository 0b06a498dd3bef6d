/*
 * Holds the player's friend data, or a normalized error, as observable state, and changes it only
 * through the FriendsAction reducers. Accepting or rejecting a request first applies an optimistic
 * local action and then calls the social API. The reply then applies a confirming action, or a
 * rollback if the call fails. Loading runs through a soft-reference cache whose loader clears a
 * stored error, stamps the fetch time and posts v3/friends.list, then feeds the result into
 * ResetTo or SetError. Relationship changes reach weakly held profile listeners on the main
 * thread.
 */
package app.clientstate

import accounts.FacebookFriend
import accounts.FriendsData
import accounts.PublicProfile
import app.id.response.AccountsResponseMapper
import app.id.response.DataHandlerReference
import app.id.response.ErrorToAccountsMapper
import app.id.response.FriendsArrayExtractor
import app.id.response.IdFriendsParser
import app.id.response.MapMerger
import app.id.response.ResponseHandlerReference
import com.sellerex.id.IdFriend
import com.sellerex.id.SupercellId
import com.sellerex.id.api.ApiError
import com.sellerex.id.model.IdConnectedSystem
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.model.ProfileImage
import com.sellerex.id.util.NormalizedError
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import org.json.JSONArray
import app.ui.Either
import app.ui.MainThreadUtil.runOnMainThread
import app.ui.SoftReferenceCache
import app.ui.fail
import app.ui.mapFail
import app.ui.success
import app.ui.then
import java.util.Date
import java.util.WeakHashMap

class FriendsRepository : ObservableState<Either<FriendsData, NormalizedError>>() {

    /**
     * Each action maps the current state (Left data, Right error, or null) to the next state; all
     * but SetError, IgnoreErrors and ResetTo return the state untouched when it is not Left.
     */
    sealed class FriendsAction : StateReducer<Either<FriendsData, NormalizedError>> {
        /**
         * Optimistic accept: received entries whose account is listed move to the end of friends
         * before the server answers. For example, received [A, B] with accounts [A] gives friends
         * + A and received [B]; listed accounts not in received are ignored.
         */
        data class LocalAcceptRequests(val accounts: List<IdSocialAccount>) : FriendsAction() {
            override fun invoke(state: Either<FriendsData, NormalizedError>?): Either<FriendsData, NormalizedError>? {
                val oldFriends = state?.left ?: return state

                if (accounts.isEmpty()) return state

                val acceptedFriendIds = accounts.toHashSet()
                val newFriendRequests = oldFriends.received.filter { it.account in acceptedFriendIds }
                val newReceived = oldFriends.received.filter { it.account !in acceptedFriendIds }

                val newFriends = oldFriends.copy(
                    friends = oldFriends.friends + newFriendRequests,
                    received = newReceived
                )

                return Either.Left(newFriends)
            }
        }
        /**
         * Reconciles after the server reply. Accepted and failed accounts are dropped from
         * friends, where LocalAcceptRequests put them, and then each returned profile is appended
         * as a fresh entry. For example, friends [X, A, B], profiles [A'] and failed [B] give
         * friends [X, A'] and old received plus B.
         */
        data class AcceptRequests(val profiles: List<PublicProfile>, val failedRequests: List<IdSocialAccount>) : FriendsAction() {
            override fun invoke(state: Either<FriendsData, NormalizedError>?): Either<FriendsData, NormalizedError>? {
                // Checked before the Left test, so a reply with nothing accepted and nothing
                // failed leaves even a non-Left state as it is.
                if (profiles.isEmpty() && failedRequests.isEmpty()) return state

                val oldFriends = state?.left ?: return state

                val acceptedFriendIds = profiles.map { it.account }.toHashSet()

                val newFriends = profiles.map {
                    FacebookFriend(
                        it.account,
                        it.name,
                        it.image,
                        it.presence,
                        it.relationship,
                        cachedIdFriendsActionGroups = 0,
                        blockIncomingFriendRequests = it.blockIncomingFriendRequests,
                        connectedSystems = it.connectedSystems.map { it.system }
                    )
                }

                // Accounts missing from both lists stay in friends exactly as the optimistic step
                // left them.
                val filteredFriends = oldFriends.friends
                    .filter { it.account !in acceptedFriendIds && it.account !in failedRequests }

                val finalFriendsList =
                    filteredFriends + newFriends

                // Failed acceptances go back from the friends list to the received requests
                val newReceived = oldFriends.received
                    .filter { it.account !in acceptedFriendIds } + oldFriends.friends.filter { it.account in failedRequests }

                return Either.Left(
                    oldFriends.copy(
                        friends = finalFriendsList,
                        received = newReceived
                    )
                )
            }
        }

        /**
         * Discards any loaded data and replaces the whole state with the error.
         */
        data class SetError(val exception: NormalizedError) : FriendsAction() {
            override fun invoke(state: Either<FriendsData, NormalizedError>?): Either<FriendsData, NormalizedError>? {
                return Either.Right(exception)
            }
        }

        /**
         * Turns an error state into null and leaves data or null unchanged; the cache loader runs
         * it before each fetch.
         */
        object IgnoreErrors : FriendsAction() {
            override fun invoke(state: Either<FriendsData, NormalizedError>?): Either<FriendsData, NormalizedError>? {
                return if (state is Either.Right)
                    null
                else
                    state
            }
        }

        /**
         * Replaces the state wholesale with freshly loaded data, dropping any optimistic changes
         * still in it.
         */
        data class ResetTo(val friends: FriendsData) : FriendsAction() {
            override fun invoke(state: Either<FriendsData, NormalizedError>?): Either<FriendsData, NormalizedError>? {
                return Either.Left(friends)
            }
        }

        /**
         * Optimistic reject: matching received entries move to the end of rejected until the
         * server answers.
         */
        data class LocalRejectRequests(val accounts: List<IdSocialAccount>) : FriendsAction() {
            override fun invoke(state: Either<FriendsData, NormalizedError>?): Either<FriendsData, NormalizedError>? {
                val oldFriends = state?.left ?: return state

                if (accounts.isEmpty()) return state

                val rejectedIds = accounts.toHashSet()
                val rejectedFriendRequests = oldFriends.received
                    .filter { it.account in rejectedIds }
                val newFriendRequests = oldFriends.received
                    .filter { it.account !in rejectedIds }

                val newFriends = oldFriends.copy(
                    received = newFriendRequests,
                    rejected = oldFriends.rejected + rejectedFriendRequests
                )

                return Either.Left(newFriends)
            }
        }
        /**
         * Inverse of LocalRejectRequests: matching rejected entries are appended to the end of
         * received, so their original position is not restored.
         */
        data class RollBackRejectRequests(val accounts: List<IdSocialAccount>) : FriendsAction() {
            override fun invoke(state: Either<FriendsData, NormalizedError>?): Either<FriendsData, NormalizedError>? {
                val oldFriends = state?.left ?: return state

                if (accounts.isEmpty()) return state

                val rejectedIds = accounts.toHashSet()
                val rejectedFriendRequests = oldFriends.rejected.filter {
                    it.account in rejectedIds
                }
                val newFriendRequests = oldFriends.rejected
                    .filter { it.account !in rejectedIds }

                val newFriends = oldFriends.copy(
                    received = oldFriends.received + rejectedFriendRequests,
                    rejected = newFriendRequests
                )

                return Either.Left(newFriends)
            }
        }

        /**
         * Drops the account from all four lists; it runs after a confirmed reject, so the entry
         * parked in rejected disappears too.
         */
        data class Remove(val account: IdSocialAccount) : FriendsAction() {
            override fun invoke(state: Either<FriendsData, NormalizedError>?): Either<FriendsData, NormalizedError>? {
                val friends = (state ?: return state).left ?: return state

                return Either.Left(
                    friends.copy(
                        friends = friends.friends.filter { it.account != account },
                        requests = friends.requests.filter { it.account != account },
                        received = friends.received.filter { it.account != account },
                        rejected = friends.rejected.filter { it.account != account }
                    )
                )
            }
        }

        /**
         * Moves a sent request into friends with a Friends status stamped with the current time;
         * if no sent request has this account, the state is returned unchanged.
         */
        data class RequestAccepted(val account: IdSocialAccount) : FriendsAction() {
            override fun invoke(state: Either<FriendsData, NormalizedError>?): Either<FriendsData, NormalizedError>? {
                val friends = (state ?: return state).left ?: return state

                val request = friends.requests.find { it.account == account } ?: return state
                val newFriend = request.copy(
                    relationship = IdRelationshipStatus.Acquaintance.Friends(Date())
                )
                return Either.Left(
                    friends.copy(
                        friends = friends.friends + newFriend,
                        requests = friends.requests.filter { it.account != account }
                    )
                )
            }
        }

        /**
         * Adds an incoming request for the account, replacing any existing received entry with the
         * same account so duplicates do not build up.
         */
        data class RequestCreated(
            val account: IdSocialAccount,
            val name: String?,
            val image: ProfileImage
        ) : FriendsAction() {
            override fun invoke(state: Either<FriendsData, NormalizedError>?): Either<FriendsData, NormalizedError>? {
                val friends = (state ?: return state).left ?: return state

                val newReceived = friends.received
                    .filter { it.account != account } + FacebookFriend(
                    account, name, image, null, IdRelationshipStatus.Acquaintance.RequestReceived(
                        Date()
                    ), 0, false, emptyList()
                )

                return Either.Left(
                    friends.copy(
                        received = newReceived,
                    )
                )
            }

        }
    }

    /**
     * Receives Add actions carrying IdFriend values for newly accepted friends connected to the
     * current game; while null, nothing is forwarded.
     */
    var listener: FriendsStore? = null

    /**
     * Used as a set with weak keys, so listeners can be collected without being removed; the value
     * 0 carries nothing, and every access locks on the map.
     */
    internal val publicProfileListeners = WeakHashMap<PublicProfileListener, Int>()
    /**
     * Millisecond time at which the last load started; setting it to 0 makes the next getFriends
     * call treat the data as stale.
     */
    private var lastFetchTime: Long = 0
    /**
     * Freshness window for getFriends in milliseconds, 10 seconds by default.
     */
    var cacheDurationMillis = 10000L

    private fun friendsLoaded(friends: FriendsData) {
        update(FriendsAction.ResetTo(friends))
    }

    private fun friendsError(error: Exception) {
        update(FriendsAction.SetError(NormalizedError.fromException(error)))
    }

    /**
     * The loader posts the list request through the handler chain and writes the outcome into the
     * state through friendsLoaded or friendsError.
     */
    internal val friendsCache = SoftReferenceCache<FriendsData> {
        update(FriendsAction.IgnoreErrors)
        // Stamped when the request starts, not when it completes, so the freshness window counts
        // from the start of the fetch.
        lastFetchTime = System.currentTimeMillis()

        SupercellId.getSharedServices().socialApi.let {
            it.post("v3/friends.list")
                .then(ResponseHandlerReference(it))
                .then(FriendsArrayExtractor)
                .then(IdFriendsParser())
        }.also {
            it.success(::friendsLoaded)
            it.fail(::friendsError)
        }
    }

    /**
     * Copies the listener keys under the lock and then calls each listener once per account
     * outside the lock, on the main thread.
     */
    fun notifyRelationshipChanged(accounts: List<IdSocialAccount>, status: IdRelationshipStatus) {
        runOnMainThread {
            synchronized(publicProfileListeners) { publicProfileListeners.keys.toList() }
                .forEach { l -> accounts.forEach { a ->
                    l.onRelationshipStatusChanged(a, status) }
                }
        }
    }

    /**
     * Optimistic reject of one request. Success removes the account everywhere, lowers the
     * received-invites badge by one and reports Strangers; failure moves the entry from rejected
     * back to received.
     */
    fun rejectRequest(account: IdSocialAccount): Deferred<Boolean> {
        update(FriendsAction.LocalRejectRequests(listOf(account)))

        return SupercellId.getSharedServices().socialApi.postAccountAction(
            account,
            "v3/friends.rejectRequest"
        ).also { task ->
            task.success {
                update(FriendsAction.Remove(account))
                SupercellId.getSharedServices().badgeStore.update(BadgeStore.BadgeAction.AddReceivedInvites(-1))
                notifyRelationshipChanged(listOf(account), IdRelationshipStatus.Strangers)
            }
            task.fail {
                update(FriendsAction.RollBackRejectRequests(listOf(account)))
            }
        }
    }

    /**
     * Returns one entry per account from the API: Left with the new friend's profile or Right with
     * the error. The optimistic accept runs before the request is sent.
     */
    fun acceptRequests(
        accounts: List<IdSocialAccount>
    ): Deferred<Map<IdSocialAccount, Either<PublicProfile, Exception>>> {
        update(FriendsAction.LocalAcceptRequests(accounts))

        val socialApi = SupercellId.getSharedServices().socialApi

        return socialApi.acceptFriendRequests(accounts).also { task ->
            task.success { map ->
                val accepted = map.values.mapNotNull { (it as? Either.Left)?.value }
                // Only accounts whose entry is Right count as failed; an account absent from the
                // map is neither accepted nor failed.
                val failedAccounts = map.mapNotNull {
                    if (it.value is Either.Right) it.key else null
                }

                update(FriendsAction.AcceptRequests(accepted, failedAccounts))
                // The badge drops by the number actually accepted: with 3 requests and 2 accepted,
                // the count goes down by 2.
                SupercellId.getSharedServices().badgeStore.update(BadgeStore.BadgeAction.AddReceivedInvites(-accepted.size))

                // Only friends that are connected to the current game are reported
                accepted.mapNotNull {
                    // Profiles with no connection to the configured game are skipped; if none
                    // remain, the listener is not called.
                    it.connectedSystems.find { s -> s.system == SupercellId.getSharedServices().config.game } ?: return@mapNotNull null
                    idFriend(it)
                }.takeIf { it.isNotEmpty() }?.let { idFriends ->
                    listener?.update(FriendsStore.FriendsAction.Add(idFriends))
                }

                // Profile listeners hear about every accepted profile, whatever game it is
                // connected to.
                postFriendsLoaded(this, accepted)
            }
            task.fail {
                // When the whole call fails, every account is treated as failed and moved back
                // from friends to received.
                update(FriendsAction.AcceptRequests(emptyList(), accounts))
            }
        }
    }

    /**
     * Goes through acceptRequests for this single account and unwraps its entry. It rethrows that
     * entry's error, or throws ApiError("generic") when the map has no entry for the account.
     */
    fun getPublicProfileFor(account: IdSocialAccount): Deferred<PublicProfile> {
        return acceptRequests(listOf(account))
            .then {
                when (val result = it[account]) {
                    is Either.Left -> result.value
                    is Either.Right -> throw result.value
                    else -> throw ApiError("generic")
                }
            }
    }

    /**
     * Splits the accounts into chunks, posts one request per chunk, awaits them together and
     * merges the per-account results into one map.
     */
    fun sendFriendRequests(
        accounts: List<IdSocialAccount>,
        source: String?
    ): Deferred<Map<IdSocialAccount, Either<Boolean, Exception>>> {
        val socialApi = SupercellId.getSharedServices().socialApi

        // The chunk size comes from remote configuration and falls back to 50 when it is absent.
        // It is clamped to at least 1 because chunked throws on sizes below 1: with 120 accounts
        // and 50, the chunks hold 50, 50 and 20.
        val sendUserLimit = maxOf(1, SupercellId.getRemoteConfiguration().getLong(21)?.toInt() ?: 50)

        val requests = accounts.chunked(sendUserLimit).map { scopedAccounts ->
            val scids = scopedAccounts.mapNotNull { it.scid }
            // Only app accounts whose app matches the configured app are sent; an account with
            // neither an scid nor such an app account goes into no parameter.
            val currentAppAccounts = scopedAccounts.mapNotNull { it.appAccount }.filter { it.app == SupercellId.getSharedServices().config.app }.map { it.account }

            socialApi
                .post(
                    "v3/friends.createRequest",
                    params = mapOf(
                        "scids" to if (scids.isEmpty()) null else JSONArray(
                            scids
                        ).toString(),
                        "appAccounts" to if (currentAppAccounts.isEmpty()) null else JSONArray(
                            currentAppAccounts
                        ).toString(),
                        "source" to source
                    )
                )
                .then(DataHandlerReference(socialApi))
                .then(AccountsResponseMapper(socialApi))
                .mapFail(ErrorToAccountsMapper(scopedAccounts))
        }

        // Success zeroes lastFetchTime so the next getFriends call reloads. It reports RequestSent
        // only for accounts whose result is Left.
        return GlobalScope.async { requests.awaitAll() }.then(MapMerger)
            .then { @Suppress("UNCHECKED_CAST") (it as Map<IdSocialAccount, Either<Boolean, Exception>>) }.also { t ->
            t.success { b ->
                lastFetchTime = 0
                notifyRelationshipChanged(b.mapNotNull { if (it.value.left != null) it.key else null }, IdRelationshipStatus.Acquaintance.RequestSent(Date()))
            }
        }
    }

    /**
     * Single-account wrapper: true when the entry is Left, rethrows its error when Right,
     * ApiError("generic") when missing.
     */
    fun sendFriendRequest(
        account: IdSocialAccount,
        source: String?
    ): Deferred<Boolean> {
        return sendFriendRequests(listOf(account), source).then { map ->
            when (val result = map[account]) {
                is Either.Left -> true
                is Either.Right -> throw result.value
                else -> throw ApiError("generic")
            }
        }
    }

    /**
     * With no data (null or error), the cache is always asked.
     */
    fun getFriends(): Deferred<FriendsData> {
        // Serve the current list while it is fresh, otherwise fetch it again
        val invalidated = System.currentTimeMillis() - cacheDurationMillis > lastFetchTime
        val data = value?.left ?: return friendsCache.get("")
        if (!invalidated) return CompletableDeferred(data)

        return friendsCache.get("")
    }

    companion object {
        /**
         * Schedules NotifyProfileListeners on the main thread with the accepted profiles.
         */
        internal fun postFriendsLoaded(friendsRepository: FriendsRepository, friends: List<PublicProfile>) {
            runOnMainThread(NotifyProfileListeners(friendsRepository, friends))
        }
    }

    interface PublicProfileListener {
        fun onRelationshipStatusChanged(account: IdSocialAccount, status: IdRelationshipStatus)
        fun onPublicProfileChanged(publicProfile: PublicProfile)
    }

    /**
     * A null profile name becomes an empty string.
     */
    private fun idFriend(
        profile: PublicProfile
    ): IdFriend {
        val image = profile.image

        return IdFriend(
            profile.account,
            profile.name.orEmpty(),
            image
        )
    }

    /**
     * Re-adding the same listener keeps a single entry; since keys are weak, the caller must keep
     * its own reference for the listener to stay registered.
     */
    fun addPublicProfileListener(listener: PublicProfileListener) {
        synchronized(publicProfileListeners) {
            publicProfileListeners[listener] = 0
        }
    }
}
