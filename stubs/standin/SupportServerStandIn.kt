// Stand-in for the support chat's server, which can't be had here: HTTPS on a loopback port, with a self-signed
// certificate that start() makes HttpsURLConnection trust, and state in memory: FAQs (listed by section at /faqs/) and
// the players' marks on them, each player's conversations and messages (with what a message's kind adds, its "meta": a
// rating's value, options, FAQ suggestions; and the files uploaded as attachments), the analytics event batches it
// received, and the smart-intent tree and model, and the app's support configuration (GET /config/). Signed requests
// carry platform_id, timestamp and
// signature (hex HMAC-SHA256 under the API key of the method and the sorted key=value parameters, as
// handlers.ResponseHandler makes it); a wrong or missing signature is refused with 401 (only /events/ goes unsigned).
// A player is known by uid, else by did. The unread count is of the support team's messages not seen: the player's
// message, or the ids told to /conversations/<id>/messages/seen/, mark them seen.
package standin

import java.net.InetAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.TreeMap
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import javax.net.ssl.HttpsURLConnection
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.json.JSONArray
import org.json.JSONObject

class SupportServerStandIn private constructor(val appId: String, private val apiKey: String) : Dispatcher() {
    class Message(val id: String, val body: String, val type: String, val author: String, val admin: Boolean, val epoch: Long) {
        var seen = !admin
        /** What the message's kind adds (sent as "meta"): a rating's "rating", an options "input", FAQ "faqs". */
        var meta: JSONObject? = null
    }

    class Conversation(val id: String, val title: String) {
        val messages = mutableListOf<Message>()
        /**
         * The conversation's state as the server sends it: 1 open, 2 in progress, 3 resolution requested, 4 resolved,
         * 5 closed without resolution, 6 resolution rejected.
         */
        var state = 1
    }

    class Faq(val id: String, val publishId: String, val language: String, val sectionId: String, val title: String, val body: String) {
        var helpful: Boolean? = null
    }

    private val server = MockWebServer()
    private val certificate = HeldCertificate.Builder().addSubjectAlternativeName("localhost").build()
    private val conversations = HashMap<String, MutableList<Conversation>>()
    private val faqs = HashMap<String, Faq>()
    /** The FAQ sections' titles by publish id (a section without one is titled by its id). */
    private val sections = HashMap<String, String>()
    /** The files that players uploaded as attachments, by their message's id. */
    val files = HashMap<String, ByteArray>()
    /** The analytics batches received: each request's parameters. */
    val eventBatches = mutableListOf<Map<String, String>>()
    /** While true, /events/ answers 500, as a server that fails for a while. */
    var failEvents = false
    /** While true, posting a message answers 500. */
    var failMessages = false
    var tree: JSONObject? = null
    /**
     * The support configuration that GET /config/ answers (options by name, as the host's configuration names them),
     * with the name that the support team's system messages go by.
     */
    var config = JSONObject().put("systemMessageNickname", "Support")
    var model: JSONObject? = null
    lateinit var domain: String
        private set

    @Synchronized fun addFaq(faq: Faq): Faq = faq.also { faqs[it.publishId] = it }

    @Synchronized fun faq(publishId: String): Faq? = faqs[publishId]

    @Synchronized fun addSection(publishId: String, title: String) {
        sections[publishId] = title
    }

    private fun faqJson(f: Faq, language: String?) = JSONObject().put("id", f.id).put("publish_id", f.publishId)
        .put("language", language ?: f.language).put("section_id", f.sectionId).put("title", f.title).put("body", f.body)

    @Synchronized fun removeFaq(publishId: String) {
        faqs.remove(publishId)
    }

    /** A new conversation of the player [user] (uid or did) with the support team's [adminMessages], unread. */
    @Synchronized fun addConversation(user: String, title: String, vararg adminMessages: String): Conversation =
        Conversation(UUID.randomUUID().toString(), title).also { conversation ->
            adminMessages.forEach { conversation.messages += Message(UUID.randomUUID().toString(), it, "txt", "Support", true, now()) }
            conversations.getOrPut(user) { mutableListOf() } += conversation
        }

    @Synchronized fun conversationsOf(user: String): List<Conversation> = conversations[user].orEmpty().toList()

    private fun now() = System.currentTimeMillis()

    private fun params(request: RecordedRequest): Map<String, String> {
        val query = if (request.method == "GET") request.requestUrl?.encodedQuery ?: "" else request.body.readUtf8()
        return query.split("&").filter { it.isNotEmpty() }.associate {
            val (k, v) = (it.split("=", limit = 2) + "")
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }
    }

    private fun signed(method: String, p: Map<String, String>): Boolean {
        val signature = p["signature"] ?: return false
        if (p["platform_id"] != appId) return false
        val text = StringBuilder(method)
        TreeMap(p - "signature").forEach { (k, v) -> text.append('&').append(k).append('=').append(v) }
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(apiKey.toByteArray(), "HmacSHA256")) }
        return mac.doFinal(text.toString().toByteArray()).joinToString("") { "%02x".format(it) } == signature
    }

    private fun json(status: Int, body: Any) = MockResponse().setResponseCode(status).setBody(body.toString())

    private fun message(m: Message) = JSONObject().put("id", m.id).put("body", m.body).put("type", m.type)
        .put("author", JSONObject().put("name", m.author)).put("created_at_epoch", m.epoch).put("seen", m.seen).put("meta", m.meta)

    private fun issue(c: Conversation) = JSONObject().put("id", c.id).put("title", c.title).put("state", c.state)
        .put("messages", JSONArray().apply { c.messages.forEach { put(message(it)) } })

    @Synchronized override fun dispatch(request: RecordedRequest): MockResponse {
        val path = request.requestUrl?.encodedPath ?: return json(404, "{}")
        val p = params(request)
        if (path == "/events/") {
            if (failEvents) return json(500, "{}")
            eventBatches += p
            return json(200, "{}")
        }
        if (!signed(request.method ?: "", p)) return json(401, JSONObject().put("error", "signature"))
        val user = p["uid"] ?: p["did"] ?: ""
        val faq = Regex("/faqs/([^/]+)/").matchEntire(path)
        val helpful = Regex("/faqs/([^/]+)/(helpful|unhelpful)/").matchEntire(path)
        val messages = Regex("/conversations/([^/]+)/messages/").matchEntire(path)
        val attachments = Regex("/conversations/([^/]+)/attachments/").matchEntire(path)
        val seen = Regex("/conversations/([^/]+)/messages/seen/").matchEntire(path)
        return when {
            path == "/faqs/" && request.method == "GET" -> {
                val body = JSONObject().put("sections", JSONArray().apply {
                    faqs.values.groupBy { it.sectionId }.toSortedMap().forEach { (id, held) ->
                        put(JSONObject().put("publish_id", id).put("title", sections[id] ?: id).put("faqs", JSONArray().apply {
                            held.forEach { f -> put(faqJson(f, p["language"])) }
                        }))
                    }
                })
                val etag = "\"" + body.toString().hashCode() + "\""
                if (request.getHeader("If-None-Match") == etag) return MockResponse().setResponseCode(304)
                json(200, body).setHeader("ETag", etag)
            }
            faq != null && request.method == "GET" -> {
                val f = faqs[faq.groupValues[1]] ?: return json(404, "{}")
                val etag = "\"" + (f.title + f.body + f.helpful).hashCode() + "\""
                if (request.getHeader("If-None-Match") == etag) return MockResponse().setResponseCode(304)
                json(200, faqJson(f, p["language"])).setHeader("ETag", etag)
            }
            helpful != null -> {
                val f = faqs[helpful.groupValues[1]] ?: return json(404, "{}")
                f.helpful = helpful.groupValues[2] == "helpful"
                json(200, "{}")
            }
            path.startsWith("/conversations/") && user.isEmpty() -> json(401, JSONObject().put("error", "user"))
            path == "/conversations/" && request.method == "POST" -> {
                val body = p["message_text"] ?: ""
                if (body.isBlank()) return json(400, JSONObject().put("error", "message_text"))
                val c = Conversation(UUID.randomUUID().toString(), body.take(40))
                c.messages += Message(UUID.randomUUID().toString(), body, "txt", user, false, now())
                conversations.getOrPut(user) { mutableListOf() } += c
                json(200, issue(c))
            }
            path == "/conversations/history/" -> json(200, JSONObject()
                .put("issues", JSONArray().apply { conversations[user].orEmpty().forEach { put(issue(it)) } })
                .put("has_older_messages", false))
            path == "/conversations/notification-count/" ->
                json(200, JSONObject().put("count", conversations[user].orEmpty().sumOf { c -> c.messages.count { !it.seen } }))
            seen != null -> {
                val c = conversations[user].orEmpty().find { it.id == seen.groupValues[1] } ?: return json(404, "{}")
                val ids = JSONArray(p["message_ids"] ?: "[]").let { a -> (0 until a.length()).map { a.getString(it) } }
                c.messages.filter { it.id in ids }.forEach { it.seen = true }
                json(200, "{}")
            }
            messages != null && failMessages -> json(500, "{}")
            messages != null -> {
                val c = conversations[user].orEmpty().find { it.id == messages.groupValues[1] } ?: return json(404, "{}")
                c.messages.forEach { it.seen = true }
                val m = Message(UUID.randomUUID().toString(), p["body"] ?: "", p["type"] ?: "txt", user, false, now())
                p["rating"]?.let { m.meta = JSONObject().put("rating", it.toInt()) }
                c.messages += m
                // the player's answer to the resolution question: accepted resolves it, rejected goes on
                when (m.type) {
                    "ca" -> c.state = 4
                    "ncr" -> c.state = 6
                }
                json(200, message(m))
            }
            path == "/smart-intents/tree/" -> tree?.let { json(200, it) } ?: json(404, "{}")
            path == "/smart-intents/model/" -> model?.takeIf { p["tree_version"] == tree?.optString("version") }?.let { json(200, it) } ?: json(404, "{}")
            attachments != null -> {
                val c = conversations[user].orEmpty().find { it.id == attachments.groupValues[1] } ?: return json(404, "{}")
                val m = Message(UUID.randomUUID().toString(), p["body"] ?: "", p["type"] ?: "att", user, false, now())
                files[m.id] = Base64.getDecoder().decode(p["file"] ?: "")
                c.messages += m
                json(200, message(m))
            }
            path == "/clear-idempotent-cache/" -> json(200, "{}")
            path == "/config/" -> json(200, config)
            else -> json(404, "{}")
        }
    }

    fun stop() = server.shutdown()

    companion object {
        private var running: SupportServerStandIn? = null

        /**
         * Starts the stand-in on a loopback port for the app id and API key, makes HttpsURLConnection trust its
         * certificate and points the support part at it (system property sellerex.support.domain): call it before
         * the support part is installed. The support part is installed once per process, so there is one stand-in per
         * process: a later call gets the running one, trusted and pointed at again.
         */
        @JvmStatic
        @Synchronized
        fun start(appId: String, apiKey: String): SupportServerStandIn {
            val standIn = running ?: SupportServerStandIn(appId, apiKey).apply {
                server.useHttps(HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false)
                server.dispatcher = this
                server.start(InetAddress.getLoopbackAddress(), 0)
                domain = "localhost:${server.port}"
                running = this
            }
            HttpsURLConnection.setDefaultSSLSocketFactory(
                HandshakeCertificates.Builder().addTrustedCertificate(standIn.certificate.certificate).addPlatformTrustedCertificates().build().sslSocketFactory()
            )
            System.setProperty("sellerex.support.domain", standIn.domain)
            return standIn
        }
    }
}
