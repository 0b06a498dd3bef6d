/*
 * Parses a chat feed response into two lists kept in array order: messages, each naming its sender
 * only by senderId, and the senders with their names and images.
 */
package accounts

import org.json.JSONException
import org.json.JSONObject

/**
 * The answer of v3/chat/feed.messages: the feed's messages and the members who sent them.
 */
class ChatFeed @Throws(JSONException::class) constructor(data: JSONObject) {

    class Message(json: JSONObject) {
        val senderId: String = json.getString("senderId")
        val text: String = json.optString("message")
    }

    class Sender(json: JSONObject) {
        val id: String = json.getString("memberId")
        val name: String = json.optString("name")
        /**
         * A missing or non-string image is null, unlike name, which falls back to an empty string.
         */
        val imageUrl: String? = json.opt("imageURL") as? String
        val avatarId: String? = json.opt("avatarImage") as? String
    }

    val messages: List<Message> = data.getJSONArray("messages").let { a -> (0 until a.length()).map { Message(a.getJSONObject(it)) } }
    val senders: List<Sender> = data.getJSONArray("members").let { a -> (0 until a.length()).map { Sender(a.getJSONObject(it)) } }
}
