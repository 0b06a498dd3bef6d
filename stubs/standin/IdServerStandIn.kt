// Stand-in for the ID API servers, which can't be had here: HTTPS (the API clients cast to HttpsURLConnection) on a
// loopback port, with a self-signed certificate that start() makes HttpsURLConnection trust. It keeps its state in
// memory: accounts made by create / create.confirm, the login PINs it "sends" (printed, so that a person can log in
// through the UI) and checks, scid tokens, profiles and images, friends and friend requests between its accounts,
// shop items, marketing settings and chat feeds, the games that each account plays and the bind tokens that games
// have bound. It answers each path that the clients post to, in their {"ok":true,"data":{...}} /
// {"ok":false,"error":"<key>"} shape, and tells the websocket stand-in of new friend requests. It also serves the
// asset manifest (AssetManifest.jwt, signed with its own key under a kid that the SDK's key table does not hold)
// that lists its English texts (StandInTexts), its placeholder art (StandInArt) and its remote configuration [conf].
package standin

import java.net.InetAddress
import java.net.URLDecoder
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.Signature
import java.util.Base64
import java.util.UUID
import javax.net.ssl.HttpsURLConnection
import kotlin.random.Random
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import okio.Buffer
import org.json.JSONArray
import org.json.JSONObject

class IdServerStandIn private constructor() : Dispatcher() {
    class Account(val scid: String, val email: String?, val phone: String?) {
        /** The games (connected systems) that the account plays, by game name, with its player name there. */
        val games = linkedMapOf<String, String>()
        /** The account's own ids in games (its app accounts), by game name, as a game knows its players. */
        val appAccounts = HashMap<String, String>()
        /** JWT-shaped, as the SDK reads the account's scid from the token's payload (PrefsAccountStorage.extractScid). */
        val token = "scid." + Base64.getUrlEncoder().withoutPadding().encodeToString("{\"scid\":\"$scid\"}".toByteArray()) + "." + UUID.randomUUID()
        var name: String? = null
        var avatar: String? = null
        var imageId: String? = null
        var forcedOffline = false
        var blockRequests = false
        var marketing = false
        val consents = linkedMapOf("news" to false, "offers" to false)
        val items = mutableListOf<Item>()
    }

    /** A shop item; [other] is the receiver of a donation sent or the donor of one received. */
    class Item(val id: String, val productId: String, val app: String, var status: String, var other: String? = null, var claimToken: String? = null)

    private class Fail(val key: String) : Exception(key)

    private val server = MockWebServer()
    private val accounts = mutableListOf<Account>()
    private val pins = HashMap<String, String>()
    /** The marketing choice (accept_marketing) sent with each account's create, by its email or phone, until confirmed. */
    private val acceptMarketing = HashMap<String, Boolean>()
    /** Friend requests (from, to) and friendships (both ways) between scids, with their time. */
    private val requests = HashMap<Pair<String, String>, Long>()
    private val friends = HashMap<Pair<String, String>, Long>()
    private val images = HashMap<String, ByteArray>()
    private val feeds = HashMap<String, JSONArray>()
    val sockets = WebSocketStandIn { token -> synchronized(this) { accounts.find { it.token == token }?.scid } }
    lateinit var url: String
        private set

    /** The games that the stand-in's service knows: the example host's and a sibling game that shares its accounts. */
    val systems = mutableListOf("example", "sibling")

    /** The remote configuration that the asset manifest carries; a test may change it (then the SDK must preload again). */
    val conf: JSONObject = JSONObject()
        .put("maintenance", false)
        .put("friendsCacheTime", 60_000).put("friendsRefreshRate", 30_000).put("shopItemsCacheTime", 60_000)
        .put("notificationAutoDismissDelay", 15_000)
        .put("names", JSONArray(listOf("knight", "wizard", "archer", "dragon")))
        .put("sortOrder", JSONArray(listOf(2, 0, 1, 3)))
        .put("gradients", JSONArray(listOf(JSONArray(listOf("#3366CC", "#99CCFF")), JSONArray(listOf("#CC3333", "#FF9999")))))
        .put("nameLengthLimits", JSONArray(listOf(2, 16)))
        .put("allowUploadingProfileImages", true).put("YPUploads", true).put("uploadStatusRefreshRate", 1_000)
        .put("smsLogin", true).put("smsRegions", JSONArray(listOf("US", "GB", "FI", "DE", "FR")))
        .put("showGamePass", JSONArray(listOf("example"))).put("showGameDonatePass", JSONArray(listOf("example")))
        .put("webSocket", true).put("webSocketNotifications", true)
        .put("crossGameInviteToPlay", true).put("maxStoredAccounts", 5)
        .put("register_terms_url", "https://localhost/terms").put("register_privacy_url", "https://localhost/privacy")

    /** The bind tokens that create.confirm handed out, with their account's scid, and those bound by a game: (scid, game) to token. */
    private val bindTokens = HashMap<String, String>()
    private val bound = HashMap<Pair<String, String>, String>()
    private val keys = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair()

    /** The PIN last sent to [emailOrPhone], if any. */
    @Synchronized fun pin(emailOrPhone: String): String? = pins[emailOrPhone]

    /** Adds an account that plays [games]; its scid is shaped like the service's ("<number>-<hex>"). */
    @Synchronized fun addAccount(email: String?, phone: String?, name: String?, vararg games: String): Account =
        Account("${accounts.size + 1}-" + Integer.toHexString(Random.nextInt(0x10000, Int.MAX_VALUE)), email, phone).also {
            it.name = name
            games.forEach { game -> it.games[game] = name ?: "" }
            accounts.add(it)
        }

    /** A game tells that it bound [bindToken] (from create.confirm) to its game account: logins from [game] then find it bound. */
    @Synchronized fun accountBound(bindToken: String, game: String) {
        val scid = bindTokens.remove(bindToken) ?: return
        bound[scid to game] = bindToken
        byScid(scid)?.games?.getOrPut(game) { byScid(scid)?.name ?: "" }
    }

    /** [quantity] season passes of [game] bought by [to] (as the game's store would tell the service): its items, and a push. */
    @Synchronized fun purchase(to: Account, game: String, quantity: Int): List<Item> {
        val bought = List(quantity) { Item(UUID.randomUUID().toString(), "${game}_season_pass", game, "AVAILABLE") }
        to.items.addAll(bought)
        val product = WebSocketStandIn.field(1, game) + WebSocketStandIn.field(2, WebSocketStandIn.field(1, "en") + WebSocketStandIn.field(2, "Season pass")) +
            listOf(4, 5, 6).fold(ByteArray(0)) { all, n -> all + WebSocketStandIn.field(n, "$url/Android/mdpi/pass_$game.png") }
        sockets.pushPurchases(to.scid, product, quantity, bought.map(::encode), UUID.randomUUID().toString())
        return bought
    }

    /** [item] as an IdShopItem of the websocket protocol (a season pass, available or received). */
    private fun encode(item: Item): ByteArray {
        val f = WebSocketStandIn::field
        val status = if (item.status == "DONATION_RECEIVED") f(4, f(1, item.other ?: "") + f(2, byScid(item.other)?.name ?: "") +
            f(3, WebSocketStandIn.image(byScid(item.other)?.avatar)) + f(4, f(1, (System.currentTimeMillis() / 1000).toInt()))) else f(1, ByteArray(0))
        return f(1, item.id) + f(2, item.productId) + f(3, 1) + f(4, item.app) + f(5, status)
    }

    /** The asset manifest: a JWT under the stand-in's own key, listing its texts and art (with their SHA-1) and [conf]. */
    private fun manifest(): String {
        val images = JSONObject((StandInArt.names + systems.flatMap(StandInArt::gameImages)).associateWith { sha1(art(it)) })
        val android = JSONObject().apply { listOf("mdpi", "hdpi", "xhdpi", "xxhdpi", "xxxhdpi").forEach { put(it, images) } }
        val payload = obj(
            "RemoteAssets" to obj("Android" to android, "Localizations" to obj("en" to obj("texts.json" to sha1(texts())))),
            "conf" to conf, "iat" to System.currentTimeMillis() / 1000,
        )
        fun encode(json: JSONObject) = Base64.getUrlEncoder().withoutPadding().encodeToString(json.toString().toByteArray())
        val signed = encode(obj("alg" to "ES256", "kid" to "stand-in", "typ" to "JWT")) + "." + encode(payload)
        val signature = Signature.getInstance("SHA256withECDSAinP1363Format").apply { initSign(keys.private); update(signed.toByteArray()) }.sign()
        return signed + "." + Base64.getUrlEncoder().withoutPadding().encodeToString(signature)
    }

    private fun texts() = JSONObject(StandInTexts.english(systems)).toString().toByteArray()

    /** The placeholder PNGs drawn so far, by name and atlas sizes (the manifest hashes each on every fetch). */
    private val drawn = HashMap<Triple<String, Int, Int>, ByteArray>()

    private fun art(name: String) = Triple(name, conf.getJSONArray("names").length(), conf.getJSONArray("smsRegions").length())
        .let { key -> drawn.getOrPut(key) { StandInArt.png(name, key.second, key.third) } }

    private fun sha1(data: ByteArray) = MessageDigest.getInstance("SHA-1").digest(data).joinToString("") { "%02x".format(it) }

    /** What a GET of [path] answers: the manifest, a localization file, an image of the manifest, a profile's QR code or an uploaded image. */
    private fun get(path: String): ByteArray? = when {
        path == "AssetManifest.jwt" -> manifest().toByteArray()
        path == "Localizations/en/texts.json" -> texts()
        path.startsWith("Android/") -> path.substringAfterLast('/').takeIf { it in StandInArt.names || systems.any { g -> it in StandInArt.gameImages(g) } }?.let(::art)
        path.startsWith("qr/") -> byScid(path.removePrefix("qr/"))?.let { StandInArt.qr("$url/p/${it.scid}") }
        else -> images[path.removePrefix("img/")]
    }

    /** Makes [from] send [to] a friend request, as through friends.createRequest; returns whether it was made. */
    @Synchronized fun createFriendRequest(from: Account, to: Account): Boolean {
        if (to.blockRequests || from.scid to to.scid in friends || from === to) return false
        requests[from.scid to to.scid] = System.currentTimeMillis()
        sockets.pushFriendRequest(to.scid, from.scid, from.name, from.avatar)
        return true
    }

    @Synchronized
    override fun dispatch(request: RecordedRequest): MockResponse {
        val path = request.requestUrl!!.encodedPath.trimStart('/')
        if (request.method == "GET") {
            return get(path)?.let { MockResponse().setBody(Buffer().write(it)) } ?: MockResponse().setResponseCode(404)
        }
        val params = request.body.readUtf8().split('&').filter { '=' in it }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }
        val me = accounts.find { request.getHeader("Authorization") == "Bearer ${it.token}" }
        // The client's app, "<game>-<env>" (the User-Agent ends "; <key>)"), and its game.
        val key = request.getHeader("User-Agent").orEmpty().substringAfterLast("; ").removeSuffix(")")
        val body = try {
            JSONObject().put("ok", true).put("data", answer(path, params, me, key.substringBefore('-'), key) ?: return MockResponse().setResponseCode(404))
        } catch (e: Fail) {
            JSONObject().put("ok", false).put("error", e.key)
        }
        return MockResponse().setBody(body.toString())
    }

    private fun fail(key: String = "generic"): Nothing = throw Fail(key)

    private fun obj(vararg fields: Pair<String, Any?>) = JSONObject().apply { fields.forEach { (k, v) -> if (v != null) put(k, v) } }

    private fun byScid(scid: String?) = accounts.find { it.scid == scid }

    /** The account whose PIN [p] holds; [consume] drops the PIN. */
    private fun pinned(p: Map<String, String>, consume: Boolean): String {
        val id = p["email"] ?: p["phone"] ?: fail()
        if (pins[id] == null || pins[id] != p["pin"]) fail("invalid_pin")
        if (consume) pins.remove(id)
        return id
    }

    private fun sendPin(id: String) {
        pins[id] = "%06d".format(Random.nextInt(1_000_000))
        println("IdServerStandIn: PIN for $id is ${pins[id]}")
    }

    private fun relationship(me: Account, other: Account): JSONObject {
        val pair = me.scid to other.scid
        return friends[pair]?.let { obj("status" to "FRIEND", "timestamp" to it) }
            ?: requests[pair]?.let { obj("status" to "REQUEST_SENT", "timestamp" to it) }
            ?: requests[pair.second to pair.first]?.let { obj("status" to "REQUEST_RECEIVED", "timestamp" to it) }
            ?: obj("status" to "STRANGER")
    }

    /** The public profile of [a] as [me] sees it (flat image fields). */
    private fun publicProfile(a: Account, me: Account) = obj(
        "scid" to a.scid, "name" to a.name, "avatarImage" to a.avatar, "imageURL" to a.imageId?.let { "$url/img/$it" },
        "universalLink" to "$url/p/${a.scid}", "qrCodeURL" to "$url/qr/${a.scid}", "relationship" to relationship(me, a), "availableSystems" to available(),
        "connectedSystems" to connected(a), "blockIncomingFriendRequests" to a.blockRequests,
    )

    /** The own profile of [a] (nested name and image fields). */
    private fun own(a: Account) = obj(
        "scid" to a.scid, "name" to obj("name" to a.name), "avatarImage" to obj("image" to a.avatar),
        "imageURL" to a.imageId?.let { obj("URL" to "$url/img/$it", "imageId" to it) }, "universalLink" to "$url/p/${a.scid}",
        "qrCodeURL" to "$url/qr/${a.scid}", "forcedOfflineStatus" to a.forcedOffline, "blockIncomingFriendRequests" to a.blockRequests,
        "availableSystems" to available(), "connectedSystems" to connected(a), "supportTier" to 1,
    )

    private fun available() = JSONArray(systems.map { obj("system" to it) })

    private fun connected(a: Account) = JSONArray(a.games.map { (game, player) -> obj("system" to game, "username" to player) })

    private fun item(i: Item) = obj(
        "id" to i.id, "productId" to i.productId, "type" to "SEASON_PASS", "applications" to JSONArray(listOf(i.app)),
        "status" to obj(
            "status" to i.status, "claimToken" to i.claimToken, "timestamp" to System.currentTimeMillis(),
            (if (i.status == "DONATION_SENT") "receiverAccountId" else "donatorAccountId") to i.other,
            "donatorProfileName" to byScid(i.other)?.name, "donatorProfileAvatarImage" to byScid(i.other)?.avatar,
        ),
    )

    private fun settings(a: Account) = obj(
        "email_marketing_permission" to a.marketing,
        "marketing_scope_consents" to JSONArray(a.consents.keys.map { scope(a, it) }),
    )

    private fun scope(a: Account, id: String) = obj("scope_id" to id, "scope_localized_name" to id.replaceFirstChar { it.uppercase() }, "scope_consent" to a.consents[id])

    private fun image(id: String?, accepted: Boolean?) = obj(
        "imageId" to (id?.takeIf { it in images } ?: fail()), "processingStatus" to "REVIEW_STATUS_YES",
        "actionStatus" to if (accepted == null) "PENDING" else if (accepted) "ACCEPTED" else "REJECTED", "url" to "$url/img/$id",
    )

    private fun scids(p: Map<String, String>) = JSONArray(p["scids"] ?: "[]").let { a -> (0 until a.length()).map { a.getString(it) } }

    /** One {ok, data|error} entry per scid of a batch call ([each] may fail one entry with its own error key). */
    private fun batch(p: Map<String, String>, each: (Account) -> JSONObject?) = obj("scids" to JSONObject().apply {
        scids(p).forEach {
            put(it, try { byScid(it)?.let(each)?.let { d -> obj("ok" to true, "data" to d) } ?: fail() } catch (e: Fail) { obj("ok" to false, "error" to e.key) })
        }
    })

    private fun answer(path: String, p: Map<String, String>, who: Account?, app: String, key: String): JSONObject? {
        when (path) {
            "create" -> {
                val id = p["email"] ?: p["phone"] ?: fail()
                if (accounts.any { it.email == id || it.phone == id }) fail(if (p["email"] != null) "email_address_taken" else "generic")
                acceptMarketing[id] = p["accept_marketing"] == "true"
                sendPin(id)
                return obj()
            }
            "create.confirm" -> {
                val id = pinned(p, true)
                val a = addAccount(p["email"]?.let { id }, p["phone"]?.let { id }, null).apply { marketing = acceptMarketing.remove(id) == true }
                return obj("scidToken" to a.token, "bindToken" to ("bind-" + UUID.randomUUID()).also { bindTokens[it] = a.scid })
            }
            "login" -> {
                val id = p["email"] ?: p["phone"] ?: fail()
                if (accounts.none { it.email == id || it.phone == id }) fail(if (p["email"] != null) "invalid_email_address" else "invalid_phone_number")
                sendPin(id)
                return obj()
            }
            "login.validate", "login.confirm" -> {
                val id = pinned(p, path == "login.confirm")
                val a = accounts.find { it.email == id || it.phone == id } ?: fail()
                val bindToken = bound[a.scid to app]
                if (path == "login.validate") return obj("isBound" to (bindToken != null), "connectedSystem" to bindToken?.let { obj("system" to app, "username" to a.games[app]) })
                a.games.getOrPut(app) { a.name ?: "" }
                return obj("scidToken" to a.token, "bindToken" to bindToken)
            }
            "tokenLogin.validate", "tokenLogin.confirm" -> {
                val a = accounts.find { it.token == p["scid_token"] } ?: fail()
                val bindToken = bound[a.scid to (p["application"]?.substringBefore('-') ?: app)]
                return if (path == "tokenLogin.confirm") obj("scidToken" to a.token, "bindToken" to bindToken) else obj("isBound" to (bindToken != null))
            }
            "v1/notification.ack", "v3/profile.report", "v3/profile-image.report" -> return obj()
        }
        val me = who ?: fail()
        // The other account that the request names: by scid (or profile id), else by its app account in a game.
        val other = byScid(p["scid"] ?: p["profileId"])
            ?: p["appAccount"]?.let { id -> accounts.find { it.appAccounts[p["app"].orEmpty().substringBefore('-')] == id } }
        when (path) {
            "info.get" -> return obj("availableSystems" to available(), "connectedSystems" to connected(me))
            // A session from a game makes the account a player of that game.
            "v3/session.init" -> return own(me.apply { games.getOrPut(app) { name ?: "" } })
                .put("friends", JSONArray(friends.keys.filter { it.first == me.scid }.mapNotNull { byScid(it.second)?.let { f -> publicProfile(f, me) } }))
                .put("incomingFriendRequestsCount", requests.keys.count { it.second == me.scid })
                .put("items", JSONArray(me.items.map(::item)))
            "v3/profile.get" -> return if (p.isEmpty()) own(me) else publicProfile(other ?: fail(), me)
            "v3/profiles.list" -> return obj("profiles" to JSONArray(scids(p).mapNotNull { byScid(it)?.let { a -> publicProfile(a, me) } }))
            "v3/profile.validate" -> return if (p["name"].isNullOrBlank()) fail("invalid_ingame_profile_name") else obj()
            "v3/profile.set" -> {
                p["name"]?.let { me.name = it.ifBlank { fail("invalid_ingame_profile_name") } }
                p["avatarImage"]?.let { me.avatar = it; me.imageId = null }
                p["forcedOfflineStatus"]?.let { me.forcedOffline = it.toBoolean() }
                p["blockIncomingFriendRequests"]?.let { me.blockRequests = it.toBoolean() }
                return own(me)
            }
            "v3/profile-image.upload" -> {
                val id = UUID.randomUUID().toString()
                images[id] = Base64.getDecoder().decode(p["image"] ?: fail())
                return image(id, null).apply { remove("url") }
            }
            "v3/profile-image.status" -> return image(p["imageId"], null)
            "v3/profile-image.complete" -> {
                val accepted = p["accept"] == "true"
                if (accepted) me.imageId = image(p["imageId"], true).getString("imageId")
                return image(p["imageId"], accepted)
            }
            "v3/friends.list" -> {
                val of = other ?: me
                val known = (friends.keys.filter { it.first == of.scid }.map { it.second } +
                    if (of === me) requests.keys.filter { me.scid in it.toList() }.map { if (it.first == me.scid) it.second else it.first } else emptyList())
                return obj("friends" to JSONArray(known.distinct().mapNotNull { byScid(it)?.let { a -> publicProfile(a, me) } }))
            }
            "v3/friends.createRequest" -> return batch(p) { if (it.blockRequests) fail("friend_request_blocked") else if (createFriendRequest(me, it)) obj() else null }
            "v3/friends.acceptRequest" -> return batch(p) {
                requests.remove(it.scid to me.scid)?.let { _ ->
                    val now = System.currentTimeMillis()
                    friends[it.scid to me.scid] = now
                    friends[me.scid to it.scid] = now
                    sockets.pushRequestAccepted(it.scid, me.scid, me.name, me.avatar)
                    publicProfile(it, me)
                }
            }
            "v3/friends.rejectRequest" -> {
                requests.remove((other ?: fail()).scid to me.scid) ?: fail()
                sockets.pushRequestRejected(other.scid, me.scid)
            }
            "v3/friends.cancelRequest" -> {
                requests.remove(me.scid to (other ?: fail()).scid) ?: fail()
                sockets.pushRequestCancelled(other.scid, me.scid)
            }
            "v3/friends.remove" -> {
                friends.remove((other ?: fail()).scid to me.scid) ?: fail()
                friends.remove(me.scid to other.scid)
                sockets.pushFriendRemoved(other.scid, me.scid)
            }
            "v3/friends.inviteToPlay" -> sockets.pushInviteToPlay((other ?: fail()).scid, me.scid, me.name, me.avatar, key, "$url/play/$app/${me.scid}")
            "v3/friends.rejectInviteToPlay" -> other?.let { sockets.pushInviteRejected(it.scid, me.scid) }
            "v3/chat/feed.messages" -> {
                val messages = feeds[p["feedId"] ?: fail()] ?: JSONArray()
                val senders = (0 until messages.length()).map { messages.getJSONObject(it).getString("senderId") }.distinct()
                return obj("messages" to messages, "members" to JSONArray(senders.mapNotNull { byScid(it) }.map {
                    obj("memberId" to it.scid, "name" to it.name, "avatarImage" to it.avatar)
                }))
            }
            "v3/chat/feed.send" -> feeds.getOrPut(p["feedId"] ?: fail()) { JSONArray() }.put(obj("senderId" to me.scid, "message" to p["message"]))
            "v2/items.list" -> return obj("items" to JSONArray(me.items.map(::item)))
            "v2/items.claim" -> return obj("item" to item(Item(UUID.randomUUID().toString(), p["productId"] ?: fail(), app,
                "CLAIM_IN_PROGRESS", claimToken = UUID.randomUUID().toString()).also { me.items.add(it) }))
            "v2/items.claimComplete" -> (me.items.find { it.claimToken == p["claimToken"] } ?: fail()).apply { status = "AVAILABLE"; claimToken = null }
            "v2/items.donate" -> {
                val to = other ?: fail()
                val mine = me.items.find { it.status == "AVAILABLE" && (p["application"] ?: it.app) == it.app } ?: fail()
                mine.status = "DONATION_SENT"
                mine.other = to.scid
                val received = Item(UUID.randomUUID().toString(), mine.productId, mine.app, "DONATION_RECEIVED", me.scid)
                to.items.add(received)
                sockets.pushDonationReceived(to.scid, encode(received), UUID.randomUUID().toString())
                return obj("item" to item(mine))
            }
            "v2/items.accept", "v2/items.reject" -> {
                val received = me.items.find { it.id == p["itemId"] && it.status == "DONATION_RECEIVED" } ?: fail()
                val sent = byScid(received.other)?.items?.find { it.status == "DONATION_SENT" && it.other == me.scid && it.productId == received.productId }
                sent?.let { sockets.pushDonationAnswered(received.other!!, it.id, path == "v2/items.accept") }
                if (path == "v2/items.reject") {
                    me.items.remove(received)
                    sent?.apply { status = "AVAILABLE"; this.other = null }
                    return obj()
                }
                received.status = "AVAILABLE"
                sent?.status = "DONATION_ACCEPTED"
                return obj("item" to item(received))
            }
            "settings.get" -> return settings(me)
            "settings.set" -> return settings(me.apply { marketing = p["accept_marketing"] == "true" })
            "settings.setConsent" -> {
                val id = p["marketing_scope"]?.takeIf { it in me.consents } ?: fail()
                me.consents[id] = p["marketing_scope_consent"] == "true"
                return scope(me, id)
            }
            else -> return null
        }
        return obj()
    }

    fun stop() {
        server.shutdown()
        sockets.stop()
    }

    companion object {
        /**
         * Starts the API and websocket stand-ins on loopback ports, makes HttpsURLConnection trust the API's
         * certificate, and points the SDK at both (system properties sellerex.id.serverUrl and
         * sellerex.id.webSocketUrl): call it before the SDK's services are first used.
         */
        @JvmStatic
        fun start(): IdServerStandIn = IdServerStandIn().apply {
            val certificate = HeldCertificate.Builder().addSubjectAlternativeName("localhost").build()
            server.useHttps(HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false)
            server.dispatcher = this
            server.start(InetAddress.getLoopbackAddress(), 0)
            url = "https://localhost:${server.port}"
            HttpsURLConnection.setDefaultSSLSocketFactory(
                HandshakeCertificates.Builder().addTrustedCertificate(certificate.certificate).addPlatformTrustedCertificates().build().sslSocketFactory()
            )
            System.setProperty("sellerex.id.serverUrl", url)
            System.setProperty("sellerex.id.webSocketUrl", sockets.url)
        }
    }
}
