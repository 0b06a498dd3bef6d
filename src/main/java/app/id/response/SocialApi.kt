/*
 * Wraps the social endpoints of the backend. Each method posts to one v3 path through
 * BaseApiClient's post and maps the JSON reply into a model with chained then steps. The client's
 * auth token is fixed at construction by resolveAuthToken, though some calls pass their own token
 * or an explicit null. The bulk calls, acceptFriendRequests and listProfiles, split accounts into
 * chunks sized by remote configuration and send one request per chunk. They then join the results
 * with awaitAll in GlobalScope. Only the three profile-image calls forward cancellation of their
 * mapped result to the underlying request.
 */
package app.id.response

import accounts.ChatFeed
import accounts.FacebookFriend
import accounts.FriendEntry
import accounts.IdAppAccount
import accounts.IdProfileImageComplete
import accounts.IdProfileImageStatus
import accounts.IdProfileImageUpload
import accounts.PublicProfile
import accounts.PublicProfilePartial
import accounts.SetProfileResponse
import android.graphics.Bitmap
import android.util.Base64
import app.ui.Either
import app.ui.onCancel
import app.ui.then
import com.sellerex.id.IdAccount
import com.sellerex.id.IdConfiguration
import com.sellerex.id.IdIngameFriend
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdProfile
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.model.ProfileImage
import java.io.ByteArrayOutputStream
import java.text.ParseException
import kotlin.math.max
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import org.json.JSONArray
import org.json.JSONException

class SocialApi(
    url: String,
    account: IdAccount?,
    config: IdConfiguration,
) : BaseApiClient(url, resolveAuthToken(account, config)) {
    companion object {
        // Prefers the account's SCID token; otherwise uses the game account token when guest accounts are enabled.
        fun resolveAuthToken(
            account: IdAccount?,
            configuration: IdConfiguration,
        ): String? {
            // A null account, a null token and an empty token all fall through to the guest
            // branch.
            account?.scidToken?.takeIf { it.isNotEmpty() }?.let { return it }
            val guestToken = configuration.gameAccountToken
            // Example: with no account, guestAccountEnabled true and a non-empty game token, that
            // token is returned. With guest accounts disabled the result is null.
            return if (configuration.guestAccountEnabled && guestToken.isNotEmpty()) guestToken else null
        }
    }

    @JvmField
    var gameAccountToken: String? = config.gameAccountToken.takeIf {
        it.isNotEmpty()
    }

    /**
     * Returns one map keyed by account, where Left holds the resulting profile and Right the error
     * for that account. A failed chunk request, or an empty account list, fails the whole Deferred
     * instead.
     */
    fun acceptFriendRequests(
        accounts: List<IdSocialAccount>,
    ): Deferred<Map<IdSocialAccount, Either<PublicProfile, Exception>>> {
        // Remote key 21 sets the chunk size and defaults to 50. max(1, …) stops chunked from
        // throwing on zero or negative sizes. Example: 120 accounts with size 50 give chunks of
        // 50, 50 and 20, so three posts.
        val maxBatch = SupercellId.getRemoteConfiguration().getLong(21) ?: 50L
        // Each chunk maps to one request Deferred. An account whose scid is null is left out of
        // the scid list.
        val tasks = accounts.chunked(
            max(1, maxBatch.toInt()),
        ).map { chunk ->
            val scids = chunk.mapNotNull { account -> account.scid }.let { ids ->
                JSONArray(ids).toString().takeIf { ids.isNotEmpty() }
            }
            // Both lists serialize to JSON array strings and become null when the chunk has no
            // entry of that kind. For example, a chunk of only scid accounts sends a null
            // appAndAppAccounts.
            val appAccounts = chunk.mapNotNull { account ->
                account.appAccount
            }.let { appAccountList ->
                JSONArray(appAccountList.map { appAccount -> appAccount.toFullKey() }).toString()
                    .takeIf { appAccountList.isNotEmpty() }
            }

            post(
                path = "v3/friends.acceptRequest",
                params = mapOf(
                    "scids" to scids,
                    "appAndAppAccounts" to appAccounts,
                ),
            ).then(::handleResponseData).then { response ->
                val scidsResult = response.optJSONObject("scids")?.let { scidsJson ->
                    scidsJson.keys().asSequence().associate { scid ->
                        val account = IdSocialAccount.Scid(scid)
                        // Errors for one entry are caught and recorded as Right, so one bad
                        // account does not fail the rest of the chunk.
                        val either: Either<PublicProfile, Exception> = try {
                            val accountResponse = scidsJson.getJSONObject(scid)
                            // handleResponse is applied to the entry before its data is read into
                            // a PublicProfile. A throw from either step lands in Right.
                            handleResponse(accountResponse)
                            Either.Left(PublicProfile(handleResponseData(accountResponse)))
                        } catch (ex: Exception) {
                            Either.Right(ex)
                        }
                        account to either
                    }
                } ?: emptyMap()

                // The app-account key is parsed back outside the per-entry try. A parse failure
                // there fails the whole chunk, as a refused request does, and with it the call.
                val appAccountsResult = response.optJSONObject("appAccounts")?.let { appJson ->
                    appJson.keys().asSequence().associate { appAccountJson ->
                        val account = IdSocialAccount.AppAccount(
                            value = IdAppAccount.parser.parse(appAccountJson),
                        )
                        // This uses the same per-entry handling as the scid branch, but each entry
                        // is keyed by the parsed app account.
                        val either: Either<PublicProfile, Exception> = try {
                            val accountResponse = appJson.getJSONObject(appAccountJson)
                            handleResponse(accountResponse)
                            Either.Left(PublicProfile(handleResponseData(accountResponse)))
                        } catch (ex: Exception) {
                            Either.Right(ex)
                        }
                        account to either
                    }
                } ?: emptyMap()

                // For a key present in both maps, the app-account entry wins because the right
                // operand of + overrides.
                scidsResult + appAccountsResult
            }
        }

        // awaitAll keeps chunk order and fails as soon as any chunk fails.
        return GlobalScope.async { tasks.awaitAll() }.then { results ->
            if (results.isEmpty()) throw kotlin.UnsupportedOperationException("Empty collection can't be reduced.")
            var acc = results[0]
            // Maps are merged left to right, so a key repeated across chunks keeps the later
            // chunk's value.
            for (i in 1 until results.size) acc = acc + results[i]
            acc
        }
    }

    /**
     * Passes an explicit null authToken, as do the other two profile-image calls.
     */
    fun completeProfileImage(imageId: String, accept: Boolean): Deferred<IdProfileImageComplete> = post(
        path = "v3/profile-image.complete",
        params = mapOf(
            "imageId" to imageId,
            "accept" to accept.toString(),
        ),
        authToken = null,
    ).let { call ->
        // Cancelling the mapped result also cancels the underlying request.
        call.then(::handleResponseData).then(::IdProfileImageComplete).also { result ->
            result.onCancel { cause -> call.cancel(cause) }
        }
    }

    fun getFeedMessages(feedId: String): Deferred<ChatFeed> = post(
        path = "v3/chat/feed.messages",
        params = mapOf("feedId" to feedId),
    ).then(::handleResponseData).then(::ChatFeed)

    /**
     * Returns one FriendEntry per friend, in input order. A friend with no returned profile gets a
     * placeholder with no name, an empty image and Strangers status.
     */
    fun getZenleLin(friends: List<IdIngameFriend>): Deferred<List<FriendEntry>> {
        // This short-circuits, so no request is made for an empty list.
        if (friends.isEmpty()) return CompletableDeferred(emptyList<FriendEntry>())
        val accounts = friends.map { it.account }
        // Format and token are both sent as null here, unlike getFullProfiles, which asks for
        // FULL.
        return listProfiles(
            accounts = accounts,
            format = null,
            token = null,
            transform = { arrays ->
                val byAccount = arrays.flatMap { array ->
                    (0 until array.length()).mapNotNull { index ->
                        try {
                            // Entries are skipped by the same rules as ProfileListMapper but
                            // parsed into PublicProfilePartial. The associateBy that follows keeps
                            // the last profile when an account repeats.
                            array.optJSONObject(index)?.let(::PublicProfilePartial)
                        } catch (e: JSONException) {
                            null
                        } catch (e: ParseException) {
                            null
                        }
                    }
                }.associateBy { profile -> profile.account }
                friends.map { friend ->
                    FriendEntry(
                        appAccount = friend.appAccount,
                        username = friend.username,
                        realname = friend.realname,
                        imageUrl = friend.imageUrl,
                        isFacebookFriend = friend.isFacebookFriend,
                        profile = byAccount[friend.account]
                            ?: PublicProfilePartial(
                                account = friend.account,
                                name = null,
                                image = ProfileImage.Empty,
                                relationship = IdRelationshipStatus.Strangers,
                                blockIncomingFriendRequests = false,
                            ),
                    )
                }
            },
        )
    }

    fun getProfile(): Deferred<IdProfile> = post(
        path = "v3/profile.get",
    ).then(::handleResponseData).then(::IdProfile)

    /**
     * Sends whichever of scid or app account the social account holds; the absent ones go as null
     * params.
     */
    fun getProfileForAccount(account: IdSocialAccount): Deferred<PublicProfile> = post(
        path = "v3/profile.get",
        params = mapOf(
            "scid" to account.scid,
            "appAccount" to account.appAccount?.account,
            "app" to account.appAccount?.app?.toKey(),
        ),
    ).then(::handleResponseData).then(::PublicProfile)

    fun getProfileImageStatus(imageId: String): Deferred<IdProfileImageStatus> = post(
        path = "v3/profile-image.status",
        params = mapOf("imageId" to imageId),
        authToken = null,
    ).let { call ->
        // Cancelling the mapped result also cancels the underlying request.
        call.then(::handleResponseData).then(::IdProfileImageStatus).also { result ->
            result.onCancel { cause -> call.cancel(cause) }
        }
    }

    fun getProfileById(profileId: String): Deferred<PublicProfile> = post(
        path = "v3/profile.get",
        params = mapOf("profileId" to profileId),
    ).then(::handleResponseData).then(::PublicProfile)

    fun getProfilesFromAccounts(accounts: List<FacebookFriend>): Deferred<List<PublicProfile>> = getFullProfiles(
        accounts = accounts.map { friend -> friend.account },
        token = null,
    )

    /**
     * Asks for FULL profiles and passes the caller's token through to every chunk request. An
     * empty list returns at once without a request.
     */
    fun getFullProfiles(accounts: List<IdSocialAccount>, token: String?): Deferred<List<PublicProfile>> {
        if (accounts.isEmpty()) return CompletableDeferred(emptyList<PublicProfile>())
        return listProfiles(
            accounts = accounts,
            format = "FULL",
            token = token,
            transform = ProfileListMapper,
        )
    }

    /**
     * Each chunk's profiles array is collected, and transform receives the list of arrays in chunk
     * order. This method does not skip empty input itself; with no accounts, transform receives an
     * empty list.
     */
    fun <T> listProfiles(
        accounts: List<IdSocialAccount>,
        format: String?,
        token: String?,
        transform: (List<JSONArray>) -> T,
    ): Deferred<T> {
        // Remote key 22 caps the number of ids per request. It defaults to 50 and is floored at 1.
        val maxIds = SupercellId.getRemoteConfiguration().getLong(22) ?: 50L
        val tasks = accounts.chunked(
            max(1, maxIds.toInt()),
        ).map { chunk ->
            val scids = chunk.mapNotNull { account -> account.scid }.let { ids ->
                JSONArray(ids).toString().takeIf { ids.isNotEmpty() }
            }
            val appAccounts = chunk.mapNotNull { account ->
                account.appAccount
            }.let { appAccountList ->
                JSONArray(appAccountList.map { appAccount -> appAccount.toFullKey() }).toString()
                    .takeIf { appAccountList.isNotEmpty() }
            }
            // A reply without a profiles array throws from getJSONArray, which fails that chunk
            // and so the whole call.
            post(
                path = "v3/profiles.list",
                params = mapOf(
                    "scids" to scids,
                    "appAndAppAccounts" to appAccounts,
                    "format" to format,
                ),
                authToken = token,
            ).then(::handleResponseData).then { data ->
                data.getJSONArray("profiles")
            }
        }

        return GlobalScope.async { tasks.awaitAll() }.then(transform)
    }

    /**
     * When the result completes it is always true; it never carries false.
     */
    fun sendChatMessage(message: String, feedId: String): Deferred<Boolean> = post(
        path = "v3/chat/feed.send",
        params = mapOf(
            "feedId" to feedId,
            "message" to message,
        ),
    ).then(::handleResponse).then { true }

    /**
     * Null arguments are passed as null params, and the two booleans are sent as their string
     * forms.
     */
    fun updateProfile(
        name: String?,
        avatarImage: String?,
        forcedOfflineStatus: Boolean?,
        blockIncomingFriendRequests: Boolean?,
    ): Deferred<SetProfileResponse> = post(
        path = "v3/profile.set",
        params = mapOf(
            "name" to name,
            "avatarImage" to avatarImage,
            "forcedOfflineStatus" to forcedOfflineStatus?.toString(),
            "blockIncomingFriendRequests" to blockIncomingFriendRequests?.toString(),
        ),
    ).then { json ->
        val data = handleResponseData(json)
        // Warnings are read from the top-level reply rather than from data, after
        // handleResponseData has accepted it.
        val warnings = json.optJSONArray("warnings")
            ?.let { array ->
                buildList(array.length()) {
                    // Non-string entries are skipped. Example: ["a", 3, "b"] gives ["a", "b"].
                    for (i in 0 until array.length()) {
                        array.opt(i)
                            ?.takeIf { value -> value is String }
                            ?.let { value -> add(value as String) }
                    }
                }
            }
            ?: emptyList()
        // The pair carries both parsed parts into the next step, which builds the response.
        data to warnings
    }.then { (data, warnings) ->
        SetProfileResponse(
            profile = IdProfile(data),
            warnings = warnings,
        )
    }

    /**
     * Compresses the bitmap to JPEG at quality 80 and sends the bytes as one Base64 string.
     * NO_WRAP keeps that string free of line breaks.
     */
    fun uploadProfileImage(image: Bitmap): Deferred<IdProfileImageUpload> {
        val bytes = ByteArrayOutputStream().use { stream ->
            image.compress(Bitmap.CompressFormat.JPEG, 80, stream)
            stream.toByteArray()
        }
        val encodedImage = Base64.encodeToString(bytes, Base64.NO_WRAP)
        return post(
            path = "v3/profile-image.upload",
            params = mapOf("image" to encodedImage),
            authToken = null,
        ).let { call ->
            // Cancelling the mapped result also cancels the underlying request.
            call.then(::handleResponseData).then(::IdProfileImageUpload).also { result ->
                result.onCancel { cause -> call.cancel(cause) }
            }
        }
    }

    /**
     * On success this resolves to the name that was passed in, not to a value from the reply.
     */
    fun validateProfileName(name: String): Deferred<String> {
        return post(
            path = "v3/profile.validate",
            params = mapOf("name" to name),
        ).then(::handleResponse).then { name }
    }

    /**
     * The endpoint path comes from the caller. The params are built as in getProfileForAccount,
     * and completion yields true.
     */
    fun postAccountAction(account: IdSocialAccount, path: String): Deferred<Boolean> = post(
        path = path,
        params = mapOf(
            "scid" to account.scid,
            "appAccount" to account.appAccount?.account,
            "app" to account.appAccount?.app?.toKey(),
        ),
    ).then(::handleResponse).then { true }
}
