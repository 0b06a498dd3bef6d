// Stand-in for the notification websocket server, which can't be had here: a plain websocket on a loopback port
// (MockWebServer). It takes a connection whose ?token= is a ClientToken with an app token, remembers the account
// that the token's account token belongs to, and sends ServerMessage frames to that account's sockets when told: the
// API stand-in tells it of each change of its state that a notification tells of (friend requests created, accepted,
// rejected, cancelled, friends removed, invites to play and their rejection, donations received, accepted, rejected,
// purchases). IdServerStandIn.start() runs it beside the API stand-in.
package standin

import com.google.protobuf.CodedOutputStream
import com.sellerex.websocket.proxy.protocol.ClientToken
import com.sellerex.websocket.proxy.protocol.ServerMessage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.ByteString.Companion.toByteString

class WebSocketStandIn(private val accountOf: (accountToken: String) -> String?) : Dispatcher() {
    private val server = MockWebServer().also { it.dispatcher = this; it.start(InetAddress.getLoopbackAddress(), 0) }
    /** Each open socket and the scid of its account ("" without one). */
    private val sockets = ConcurrentHashMap<WebSocket, String>()

    val url = "ws://localhost:${server.port}/"

    override fun dispatch(request: RecordedRequest): MockResponse {
        val token = try {
            ClientToken.getDefaultInstance().parserForType.parseFrom(Base64.getUrlDecoder().decode(request.requestUrl?.queryParameter("token")))
        } catch (e: Exception) {
            return MockResponse().setResponseCode(400)
        }
        if (token.appToken.isEmpty()) return MockResponse().setResponseCode(401)
        val scid = accountOf(token.accountToken) ?: ""
        return MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) { sockets[webSocket] = scid }
            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) { sockets.remove(webSocket); webSocket.close(1000, null) }
            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) { sockets.remove(webSocket) }
        })
    }

    /** Whether a socket of the account [scid] is open. */
    fun connected(scid: String) = sockets.containsValue(scid)

    /** Sends [notification] (an encoded NotificationMessage) in a ServerMessage to each open socket of [scid]; returns how many. */
    fun push(scid: String, notification: ByteArray): Int {
        val frame = ServerMessage.parseFrom(field(1, 1) + field(10, notification)).toByteArray().toByteString()
        return sockets.filterValues { it == scid }.keys.count { it.send(frame) }
    }

    /** Tells [to] that [from] (named [name], with the avatar [avatar]) sent it a friend request. */
    fun pushFriendRequest(to: String, from: String, name: String?, avatar: String?): Int =
        push(to, field(13, field(1, account(from)) + field(2, name ?: "") + field(3, image(avatar))))

    /** Tells [to] that [by] (named [name], with the avatar [avatar]) accepted its friend request. */
    fun pushRequestAccepted(to: String, by: String, name: String?, avatar: String?): Int =
        push(to, field(14, field(1, field(1, account(by)) + field(2, name ?: "") + field(3, image(avatar)))))

    /** Tells [to] that [by] rejected its friend request. */
    fun pushRequestRejected(to: String, by: String): Int = push(to, field(15, field(1, account(by))))

    /** Tells [to] that [by] cancelled the friend request it had sent. */
    fun pushRequestCancelled(to: String, by: String): Int = push(to, field(16, field(1, account(by))))

    /** Tells [to] that [by] removed it from its friends. */
    fun pushFriendRemoved(to: String, by: String): Int = push(to, field(17, field(1, account(by))))

    /** Tells [to] that [from] (named [name], with the avatar [avatar]) invites it to play in [application] ("<game>-<environment>") through [link]. */
    fun pushInviteToPlay(to: String, from: String, name: String?, avatar: String?, application: String, link: String): Int =
        push(to, field(18, field(1, account(from)) + field(2, name ?: "") + field(3, image(avatar)) + field(4, link) + field(5, application) +
            field(6, "ingame_invite_to_play_message") + field(7, "ingame_invite_to_play_btn")))

    /** Tells [to] that [by] rejected its invite to play. */
    fun pushInviteRejected(to: String, by: String): Int = push(to, field(19, field(1, account(by))))

    /** Tells [to] of the donation [item] (an encoded IdShopItem, status received) waiting for its answer. */
    fun pushDonationReceived(to: String, item: ByteArray, token: String): Int = push(to, field(23, field(1, item) + field(2, token)))

    /** Tells [to] that the receiver accepted (or, with [accepted] false, rejected) its donated item [id]. */
    fun pushDonationAnswered(to: String, id: String, accepted: Boolean): Int = push(to, field(if (accepted) 21 else 22, field(1, id)))

    /** Tells [to] of [quantity] of [product] (an encoded IdShopProduct) bought, with the shop [items] made of it. */
    fun pushPurchases(to: String, product: ByteArray, quantity: Int, items: List<ByteArray>, token: String): Int =
        push(to, field(20, field(1, product) + field(2, quantity) + items.fold(ByteArray(0)) { all, it -> all + field(3, it) } + field(4, token)))

    fun stop() = server.shutdown()

    companion object {
        /** An IdSocialAccount of the account [scid]. */
        fun account(scid: String) = field(1, field(1, scid))

        /** An IdImage of the avatar [avatar]. */
        fun image(avatar: String?) = field(1, avatar ?: "")

        /** One protobuf field: the project's protocol classes have no public setters, so frames are encoded by field number. */
        fun field(number: Int, value: Any): ByteArray = ByteArrayOutputStream().also {
            val out = CodedOutputStream.newInstance(it)
            when (value) {
                is Int -> out.writeInt32(number, value)
                is String -> out.writeString(number, value)
                else -> out.writeByteArray(number, value as ByteArray)
            }
            out.flush()
        }.toByteArray()
    }
}
