/*
 * Builds FriendsData from a JSON array of friend objects by sorting the parsed friends into lists
 * by relationship status.
 */
package app.id.response

import accounts.FacebookFriend
import accounts.FriendsData
import com.sellerex.id.model.IdRelationshipStatus
import java.text.ParseException
import org.json.JSONArray
import org.json.JSONException

internal class IdFriendsParser : Function1<JSONArray, FriendsData> {
    override fun invoke(json: JSONArray): FriendsData {
        // Entries that are not JSON objects, for which optJSONObject gives null, are dropped, as
        // are entries whose FacebookFriend construction throws JSONException or ParseException, so
        // one bad entry does not fail the whole list.
        val friends = (0 until json.length()).mapNotNull { index ->
            try {
                json.optJSONObject(index)?.let { json -> FacebookFriend(json) }
            } catch (e: JSONException) {
                e.localizedMessage
                null
            } catch (e: ParseException) {
                e.localizedMessage
                null
            }
        }

        // Friends whose relationship is none of these three statuses are left out of every list.
        val playingFriends = friends.filter { it.relationship is IdRelationshipStatus.Acquaintance.Friends }
        val invitedFriends = friends.filter { it.relationship is IdRelationshipStatus.Acquaintance.RequestSent }
        val invitingFriends = friends.filter { it.relationship is IdRelationshipStatus.Acquaintance.RequestReceived }
        // The input never fills the rejected list; it is always empty.
        val rejectedFriends = emptyList<FacebookFriend>()
        return FriendsData(playingFriends, invitedFriends, invitingFriends, rejectedFriends)
    }
}
