/*
 * Function object that turns a JSON array into a list of FacebookFriend objects through
 * FacebookFriend.parse.
 */
package app.id.response

import accounts.FacebookFriend
import org.json.JSONArray

internal class FriendListParserRef : Function1<JSONArray, List<FacebookFriend>> {
    override fun invoke(json: JSONArray): List<FacebookFriend> = FacebookFriend.parse(json)
}
