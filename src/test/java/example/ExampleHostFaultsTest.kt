package example

import account.ui.ErrorDialogFragment
import android.util.Base64
import android.view.View
import android.text.Spanned
import android.text.style.URLSpan
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import app.messages.MessagesFriendsFragment
import app.register.EnterEmailFragment
import app.register.RegisterPinFragment
import app.subscriptions.SubscriptionsFragment
import app.login.LoginEnterPhoneFragment
import app.login.LoginIntroPage
import com.sellerex.id.ui.login.LoginFlowFragment
import app.ui.PrefsAccountStorage
import com.sellerex.id.IdAccount
import com.sellerex.id.PresentationInfo
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.profile.ProfileFragment
import com.sellerex.id.ui.publicprofile.PublicProfileFragment
import com.sellerex.id.ui.register.RegisterFlowFragment
import com.sellerex.id.ui.settings.SettingsFragment
import app.id.response.SocialApi
import com.sellerex.id.model.IdRelationshipStatus
import kotlinx.coroutines.runBlocking
import java.util.concurrent.TimeUnit
import notification.FriendRequestReceivedNotification
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import standin.IdServerStandIn

/** Jobs run from the example host against the stand-in servers, each once wrong (see the commit that mends it). */
@RunWith(RobolectricTestRunner::class)
class ExampleHostFaultsTest {

    /**
     * The host is only created, not fully set up, and configure runs on it before the shared
     * services are refreshed. The window's intent is the one the host started, or, when info is
     * given, the one SupercellId.present starts instead.
     */
    private fun present(info: PresentationInfo? = null, configure: (ExampleHost) -> Unit = {}): Pair<ExampleHost, MainActivity> {
        val host = Robolectric.buildActivity(ExampleHost::class.java).create().get()
        configure(host)
        SupercellId.setNotificationsAllowed(host, false)
        SupercellId.updateSharedServices()
        // Reading nextStartedActivity takes the intent off the shadow's queue, so the read below
        // gets the intent that present() started rather than the host's own.
        var intent = shadowOf(host).nextStartedActivity
        if (info != null) {
            SupercellId.present(host, info)
            intent = shadowOf(host).nextStartedActivity
        }
        // setup() creates, starts and resumes the window, and idle() then runs one second of
        // main-looper work so that its first screen settles.
        val window = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        idle()
        return host to window
    }

    /**
     * The non-null assertion throws while ExampleHost.server is null; each test here builds a host
     * through present() before it reaches the server.
     */
    private val server get() = ExampleHost.server!!

    /** What the login flow ends with (ExampleHostTest runs it through the window): the SDK loads the account. */
    private fun logIn(name: String?, avatar: String? = null): IdServerStandIn.Account {
        // The nanoTime in the email keeps each account's address distinct when several logins
        // happen in one run.
        val account = server.addAccount("${System.nanoTime()}@example.com", null, name).also { it.avatar = avatar }
        SupercellId.loadAccount(account.email, null, account.token, true)
        SupercellId.updateSharedServices()
        return account
    }

    /**
     * Builds a token with three dot-separated parts whose first and last parts are fixed, so only
     * the claims vary. The claims are encoded as URL-safe Base64 with no line wraps; for example,
     * {"pid":"p1","pt":"t1"} becomes the middle part.
     */
    private fun jwt(claims: JSONObject) = "e30." + Base64.encodeToString(claims.toString().toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP) + ".sig"

    @Test
    fun notificationsForTheGameAccountReachTheGameAndOthersAreDropped() {
        // The game hands notifications in itself when they don't come over the websocket.
        val (host, window) = present(null) {
            server.conf.put("webSocketNotifications", false)
            it.configuration = it.configuration.copy(_gameAccountToken = jwt(JSONObject().put("pid", "p1").put("pt", "t1")), useWebSocket = false)
        }
        SupercellId.getSharedServices().assetManifest.issuedAt = null
        SupercellId.preload()
        waitFor { !SupercellId.getSharedServices().config.webSocketNotificationsEnabled }
        val queue = SupercellId.getSharedServices().notificationQueue
        SupercellId.setNotificationsAllowed(host, true)
        // Each call builds a notification token for the given pid with pt t1 and a CUSTOM payload,
        // and hands it to the SDK through the window.
        fun handle(pid: String) = SupercellId.handleNotification(window, jwt(JSONObject().put("pid", pid).put("pt", "t1")
            .put("payload", JSONObject().put("type", "CUSTOM").put("data", JSONObject().put("messageKey", "m").put("link", "l").put("logoImageKey", "k")))))
        fun shown() = queue.dialogRef?.get()?.notificationViews.orEmpty().isNotEmpty()
        // p2 is not the game account's pid, so even after three seconds of looper time no card may
        // appear.
        handle("p2")
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertFalse(shown())
        handle("p1")
        waitFor { shown() }
        server.conf.put("webSocketNotifications", true)
        SupercellId.getSharedServices().assetManifest.issuedAt = null
        SupercellId.preload()
        waitFor { SupercellId.getSharedServices().config.webSocketNotificationsEnabled }
    }

    @Test
    fun aCompleteProfileShowsItsProfileScreen() {
        // The first present() creates the host and the server that logIn needs. The second
        // present() opens a window after the account is loaded.
        present()
        logIn("Player", "avatar_1")
        val window = present().second
        window.pushEntry(ProfileFragment.BackStackEntry())
        idle()
        val profile = window.fragments().filterIsInstance<ProfileFragment>().first().requireView()
        waitFor { profile.findViewById<View>(R.id.profile_content).visibility == View.VISIBLE }
    }

    @Test
    fun storedAccountsAreReadBackOnANewStart() {
        val (host, _) = present()
        val account = logIn("Player")
        // A new PrefsAccountStorage built for the same host and environment stands for a fresh
        // start: it can only see accounts that were written to storage.
        val restarted = PrefsAccountStorage(host, host.configuration.environment)
        assertEquals(account.email, restarted.getCurrentAccount()?.email)
        assertTrue(restarted.getAccounts().any { it.email == account.email })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun emailRegistrationShowsItsNoticesRefusesATakenEmailAndGoesOnToThePinPageAfterItsRequest() {
        val (host, window) = present()
        window.pushEntry(window.createRegistrationEntry(null))
        idle()
        val flow = window.fragments().filterIsInstance<RegisterFlowFragment>().single()
        val pager = flow.requireView().findViewById<ViewPager>(R.id.flowPager)
        // Page 1 of the registration pager is the email page.
        pager.currentItem = 1
        idle()
        val page = flow.fragments().filterIsInstance<EnterEmailFragment>().single().requireView()
        // The terms and the privacy notice, shown on the page and linked to the addresses that the remote configuration gives.
        val notices = mapOf(R.id.termsTextView to "I accept the terms of service.", R.id.privacyTextView to "Read the privacy notice.")
        // Requiring a height above zero means each notice has been laid out, not just given its
        // text.
        waitFor { notices.all { (id, text) -> page.findViewById<TextView>(id).let { it.text.toString() == text && it.height > 0 } } }
        val terms = page.findViewById<TextView>(R.id.termsTextView).text as Spanned
        assertEquals("https://localhost/terms", terms.getSpans(0, terms.length, URLSpan::class.java).single().url)
        drawTo(window.window.decorView, "target/register-email.png")
        fun submit(email: String) = page.run {
            findViewById<EditText>(R.id.emailEditText).setText(email)
            findViewById<EditText>(R.id.confirmEditText).setText(email)
            findViewById<View>(R.id.okButton).performClick()
        }
        // An email that an account uses is refused with the error that tells so.
        submit(server.addAccount("taken@example.com", null, "Taken").email!!)
        fun errorDialog() = window.fragments().filterIsInstance<ErrorDialogFragment>().singleOrNull()
        waitFor { "Email taken" in errorDialog()?.view?.texts().orEmpty() }
        errorDialog()!!.requireView().findViewById<View>(R.id.errorOkButton).performClick()
        waitFor { errorDialog() == null }
        // A new email, with news and offers accepted: the PIN page, and once the account is made, its settings show them on.
        page.findViewById<View>(R.id.acceptMarketingCheckBoxRow).performClick()
        submit("new@example.com")
        waitFor { pager.currentItem == 2 }
        assertEquals("new@example.com", flow.email)
        flow.fragments().filterIsInstance<RegisterPinFragment>().single().requireView().run {
            findViewById<EditText>(R.id.pinEditText).setText(server.pin("new@example.com"))
            findViewById<View>(R.id.okButton).performClick()
        }
        waitFor { host.boundAccount == "new@example.com" }
        window.pushEntry(SettingsFragment.BackStackEntry())
        waitFor { window.fragments().filterIsInstance<SubscriptionsFragment>().singleOrNull()?.view?.findViewById<CompoundButton>(R.id.generalSubscribeSwitch)?.isChecked == true }
    }

    @Test
    fun aPlayerLogsInWithAPhoneNumber() {
        val window = present().second
        server.addAccount(null, "+14155552671", "Caller")
        window.setBackStack(window.createLoginEntry(null, true))
        idle()
        val flow = window.fragments().filterIsInstance<LoginFlowFragment>().single()
        flow.fragments().filterIsInstance<LoginIntroPage>().single().requireView().findViewById<View>(R.id.okButton).performClick()
        idle()
        // The configuration offers SMS login: the phone tab, in the player's region.
        val page = flow.fragments().filterIsInstance<LoginEnterPhoneFragment>().single().requireView()
        page.findViewById<EditText>(R.id.phoneEditText).setText("+1 415 555 2671")
        page.findViewById<View>(R.id.okButton).performClick()
        waitFor { server.pin("+14155552671") != null }
    }

    @Test
    fun friendRequestsAreListedAndTheirNotificationsRejectAndGoWhenCancelled() {
        present()
        val sender = server.addAccount("sender@example.com", null, "Sender")
        val me = logIn("Player", "avatar_1")
        // The request is created before the window opens, so the list must load it from the server
        // rather than receive it as a push.
        server.createFriendRequest(sender, me)
        // The notification websocket connects for a game account (its token) and the logged-in account.
        val (host, window) = present(PresentationInfo.FriendRequests) { it.configuration = it.configuration.copy(_gameAccountToken = "game-token") }
        val requests = window.fragments().filterIsInstance<MessagesFriendsFragment>().single().requireView()
        waitFor { "Sender" in requests.texts() }

        // A pushed request's card: its Reject button rejects it on the server (so a new request can be made).
        val queue = SupercellId.getSharedServices().notificationQueue
        SupercellId.setNotificationsAllowed(host, true)
        // Finds the card for a request from the given account, among those whose view has been
        // created.
        fun card(from: IdServerStandIn.Account): FriendRequestReceivedNotification? = queue.dialogRef?.get()?.notificationViews
            ?.filterIsInstance<FriendRequestReceivedNotification>()?.find { it.request.account.scid == from.scid && it.view != null }
        val other = server.addAccount("other@example.com", null, "Other")
        // The new request is made only once the socket is connected, so it arrives as a pushed
        // card.
        waitFor { server.sockets.connected(me.scid) }
        server.createFriendRequest(other, me)
        waitFor { card(other) != null }
        card(other)!!.view!!.findViewById<View>(R.id.rejectButton).performClick()
        val friends = SupercellId.getSharedServices().friendsRepository
        // Rejection passes once the other account appears in none of the received, rejected or
        // friends lists of the repository.
        waitFor { friends.value?.left?.let { data -> (data.received + data.rejected + data.friends).none { it.account.scid == other.scid } } == true }
        assertTrue(server.createFriendRequest(other, me))

        // A request that its sender cancels takes its card away.
        waitFor { card(other) != null }
        // Reporting Strangers for the sender has the same effect as the sender cancelling the
        // request, and the card must then go.
        friends.notifyRelationshipChanged(listOf(IdSocialAccount.Scid(other.scid)), IdRelationshipStatus.Strangers)
        waitFor { card(other) == null }
    }

    @Test
    fun aRefreshFetchesTheShopItemsAgain() {
        present()
        val me = logIn("Player")
        val shop = SupercellId.getSharedServices().shop
        shop.cacheDurationMs = 0
        assertEquals(0, runBlocking { shop.getItems().await() }.inventory.size)
        me.items.add(IdServerStandIn.Item("i1", "pass", "example", "AVAILABLE"))
        assertEquals(1, runBlocking { shop.getItems().await() }.inventory.size)
    }

    @Test
    fun aRefusedAcceptFailsTheCallSoTheScreenShowsItsError() {
        present()
        val sender = server.addAccount("s@example.com", null, "S")
        val stranger = IdAccount("0", "x@example.com", null, null, "refused-token", null, false)
        val api = SocialApi(server.url, stranger, SupercellId.getSharedServices().config)
        // runCatching reports a failure when the accept call's deferred result throws.
        assertTrue(runCatching { runBlocking { api.acceptFriendRequests(listOf(IdSocialAccount.Scid(sender.scid))).await() } }.isFailure)
    }

    @Test
    fun theNotificationQueueHearsOfShopItemChangesAfterALogin() {
        present()
        logIn("Player")
        val services = SupercellId.getSharedServices()
        // After a login, the shop must have the notification queue among its registered listeners.
        assertTrue(services.shop.listenerCounts.containsKey(services.notificationQueue))
    }

    @Test
    fun theFacadesFriendRequestIsSentAsTheAccountNowLoggedIn() {
        present()
        val first = logIn("First")
        val target = server.addAccount("t@example.com", null, "T")
        val second = server.addAccount("second@example.com", null, "Second")
        // The second account replaces the first in the SDK before the facade's request is sent, so
        // the request must go out as the second account.
        SupercellId.loadAccount(second.email, null, second.token, true)
        SupercellId.createFriendRequest(target.scid, null)
        Thread.sleep(500)
        // Logging in as the target lets the test read the received requests from the target's
        // side.
        SupercellId.loadAccount(target.email, null, target.token, true)
        SupercellId.updateSharedServices()
        val received = runBlocking { SupercellId.getSharedServices().friendsRepository.getFriends().await() }.received.map { it.account.scid }
        assertEquals(listOf(second.scid), received)
        assertFalse(first.scid in received)
    }

    @Test
    fun aProfileLinkOpensThatProfile() {
        val (host, _) = present()
        // The link's p parameter selects the profile, so the started window's INFO extra must be a
        // PublicProfile with userId "2".
        SupercellId.present(host, null, "https://id.example.com/p/?p=2")
        val info = shadowOf(host).nextStartedActivity.getParcelableExtra<PresentationInfo>("INFO")
        assertEquals("2", (info as PresentationInfo.PublicProfile).userId)
    }

    @Test
    fun aPublicProfileOpensByScidOrAppAccountAndARequestToAPlayerWhoBlocksThemIsRefused() {
        val host = present { it.configuration = it.configuration.copy(_gameAccountToken = "game-token") }.first
        logIn("Player", "avatar_1")
        val blocker = server.addAccount("blocker@example.com", null, "Blocker").also { it.blockRequests = true; it.appAccounts["example"] = "p-42" }
        // The first pass opens the profile by scid with an empty app account. The second opens it
        // by the app account p-42, which the blocker has for the example game, with an empty scid.
        for ((scid, appAccount) in listOf(blocker.scid to "", "" to "p-42")) {
            SupercellId.presentPublicProfile(host, scid, appAccount)
            // Each pass opens its own window from the intent that presentPublicProfile started.
            val window = Robolectric.buildActivity(MainActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
            fun profile() = window.fragments().filterIsInstance<PublicProfileFragment>().singleOrNull()?.view
            waitFor { "Blocker" in profile()?.texts().orEmpty() }
            // The player blocks friend requests: a request is refused with the error that tells so.
            profile()!!.findViewById<View>(R.id.profile_status_button).performClick()
            waitFor { window.fragments().filterIsInstance<ErrorDialogFragment>().singleOrNull()?.view?.texts().orEmpty().contains("Request blocked") }
        }
    }

    /**
     * Runs one second of main-looper work.
     */
    private fun idle() = ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

    private fun MainActivity.fragments() = supportFragmentManager.all()
    private fun Fragment.fragments() = childFragmentManager.all()
    /**
     * Depth-first: each fragment is listed right before the fragments under it.
     */
    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    /**
     * Collects every TextView's text, blank ones included and whatever their visibility, by
     * descending through view groups.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }
}
