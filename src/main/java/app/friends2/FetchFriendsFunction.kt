/*
 * Builds the friends-list request for one social account. It posts the account's scid, app account
 * name and app key to "v3/friends.list", then pipes the response through DataResponseRef,
 * FriendsArrayExtractor2 and FriendListParserRef in that order.
 */
package app.friends2

import app.id.response.DataResponseRef
import app.id.response.FriendListParserRef
import app.id.response.FriendsArrayExtractor2
import app.ui.then
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdSocialAccount

val FetchFriendsFunction = { account: IdSocialAccount ->
    val webApiManager = SupercellId.getSharedServices().socialApi
    webApiManager
        .post(
            "v3/friends.list", mapOf(
                "scid" to account.scid,
                "appAccount" to account.appAccount?.account,
                "app" to account.appAccount?.app?.toKey()
            )
        )
        .then(DataResponseRef(webApiManager))
        .then(FriendsArrayExtractor2)
        .then(FriendListParserRef())
}
