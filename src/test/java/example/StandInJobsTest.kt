package example

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.friends.ConnectedGamesFragment
import app.friends.FriendsFragment
import app.login.LoginConfirmFragment
import app.login.LoginEnterEmailTabFragment
import app.login.LoginGameConnectedPage
import app.login.LoginIntroPage
import app.login.LoginPinPage
import app.ui.SpannableHelper
import avatars.AvatarImageAdapter
import com.sellerex.id.IdAccount
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.MaintenanceModeFragment
import com.sellerex.id.ui.login.LoginFlowFragment
import com.sellerex.id.ui.profile.ProfileFragment
import com.sellerex.id.ui.profileimageeditor.ProfileImageEditorFragment
import com.sellerex.id.ui.profileselector.ProfileSelectorFragment
import java.security.MessageDigest
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.runBlocking
import notification.DonationDialogContent
import notification.InviteToPlayDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSigningInfo
import sharedata.SharedDataWhitelist
import standin.IdServerStandIn
import tokenlogin.TokenLoginConfirmFragment

/**
 * The jobs that the stand-in's state opens, each run from the example host: the host (with a game account) presents
 * the SDK for an account of the stand-in that the SDK loaded, as the login flow leaves it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StandInJobsTest {

    private val server: IdServerStandIn get() = ExampleHost.server ?: IdServerStandIn.start().also { ExampleHost.server = it }

    @Before
    fun gameAccount() {
        ExampleHost.gameAccountToken = "example-game-account"
    }

    @After
    fun noGameAccount() {
        ExampleHost.gameAccountToken = ""
    }

    /** The host presents the SDK window, after the SDK loaded [account] if one is given. */
    private fun present(account: IdServerStandIn.Account?): Pair<ExampleHost, MainActivity> {
        server
        val host = Robolectric.buildActivity(ExampleHost::class.java).setup().get()
        var intent = shadowOf(host).nextStartedActivity
        if (account != null) {
            SupercellId.loadAccount(account.email, account.phone, account.token, true)
            SupercellId.present(host, null, null)
            intent = shadowOf(host).nextStartedActivity
        }
        val window = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        return host to window
    }

    @Test
    fun theAvatarPickerOffersTheConfiguredAvatarsInTheirOrder() {
        val window = present(server.addAccount("avatar@example.com", null, "Avatar", "example").also { it.avatar = "knight" }).second
        waitFor { fragment<ProfileFragment>(window)?.view?.findViewById<View>(R.id.profile_image) != null }
        fragment<ProfileFragment>(window)!!.requireView().findViewById<View>(R.id.profile_image).performClick()
        waitFor { fragment<ProfileImageEditorFragment>(window)?.view != null }
        val avatars = fragment<ProfileImageEditorFragment>(window)!!.requireView().findViewById<RecyclerView>(R.id.avatar_images)
        // names knight, wizard, archer, dragon in the order 2, 0, 1, 3; each drawn from the portraits atlas.
        assertEquals(listOf("archer", "knight", "wizard", "dragon"), (avatars.adapter as AvatarImageAdapter).items)
        waitFor { avatars.childCount > 0 && (0 until avatars.childCount).all { imageIn(avatars.getChildAt(it))?.drawable != null } }
    }

    @Test
    fun theConfiguredMaintenanceTurnsTheWindowToTheMaintenanceScreen() {
        val window = present(null).second
        server.conf.put("maintenance", true)
        try {
            // The SDK reads the manifest at most once in five minutes: this preload must read it again.
            SupercellId.getSharedServices().assetManifest.issuedAt = null
            SupercellId.preload()
            waitFor { window.backStackEntries.singleOrNull() is MaintenanceModeFragment.BackStackEntry }
        } finally {
            server.conf.put("maintenance", false)
            SupercellId.getSharedServices().assetManifest.issuedAt = null
            SupercellId.preload()
            waitFor { !SupercellId.getRemoteConfiguration().getBoolean(1) }
        }
    }

    @Test
    fun theGamesTabListsTheGamesThatTheAccountPlays() {
        val window = present(server.addAccount("games@example.com", null, "Gamer", "sibling").also { it.avatar = "knight" }).second
        // The host's game joins the account's games when the account loads there.
        waitFor { fragment<ConnectedGamesFragment>(window)?.view != null }
        val list = fragment<ConnectedGamesFragment>(window)!!.requireView().findViewById<RecyclerView>(R.id.gamesList)
        fun names() = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.systemNameLabel)?.text?.toString() }
        waitFor { names().containsAll(listOf("Example game", "Sibling game")) }
    }

    @Test
    fun aRegisteredAccountThatTheGameBoundLogsInAsBound() {
        val (host, window) = present(null)
        // Registration: the stand-in's PIN confirms it and hands out a bind token, which the SDK asks the host to bind.
        val email = "bound@example.com"
        val api = SupercellId.getSharedServices().accountApi
        api.requestCreate(email, null, false).get()
        val created = api.confirmCreate(email, null, server.pin(email)!!).get()
        SupercellId.bindAccount(created.bindToken, created.token, email, null, true).get()
        host.boundAccount = null
        // Logging in again from this game: the PIN page hears isBound, the confirm page offers to load the game,
        // and login.confirm answers the bind token, which the SDK hands the host again before the game page.
        window.setBackStack(window.createLoginEntry(null, true))
        val flow = logIn(window, email)
        val confirm = fragments(flow).filterIsInstance<LoginConfirmFragment>().single().requireView()
        waitFor { confirm.findViewById<TextView>(R.id.titleTextView).text.toString() == "Load game" }
        confirm.findViewById<View>(R.id.okButton).performClick()
        waitFor { fragments(flow).any { it is LoginGameConnectedPage && it.isResumed } && host.boundAccount == email }
    }

    @Test
    fun pushesFollowTheStandInsStateAndIdsShowFormatted() {
        val player = server.addAccount("pushed@example.com", null, "Pushed", "example").also { it.avatar = "knight" }
        val friend = server.addAccount("pusher@example.com", null, null, "example")
        server.createFriendRequest(player, friend)
        postAs(friend, "v3/friends.acceptRequest", "scids" to "[\"${player.scid}\"]")
        val (host, window) = present(player)
        waitFor { server.sockets.connected(player.scid) }
        fun friendsShown() = mutableListOf<String>().also { texts(fragment<FriendsFragment>(window)?.view, it) }
        // The friend has no name: its id, shaped like the service's, shows formatted.
        val formattedId = SpannableHelper.formatSupercellId(friend.scid)!!
        waitFor { formattedId in friendsShown() }
        // The friend removes the player: the push takes the friend off the open friends tab.
        postAs(friend, "v3/friends.remove", "scid" to player.scid)
        waitFor { formattedId !in friendsShown() }
        // The friend rejects the player's invite to play: the push reaches the host.
        postAs(friend, "v3/friends.rejectInviteToPlay", "scid" to player.scid)
        waitFor { host.inviteRejectedBy == friend.scid }
        // The friend gives the player a season pass: the gift's dialog shows its heading and message. Then the friend
        // invites the player to play its game: the invite's card shows (behind the gift, which goes first).
        SupercellId.setNotificationsAllowed(host, true)
        fun shown() = SupercellId.getSharedServices().notificationQueue.dialogRef?.get()?.notificationViews.orEmpty()
        server.purchase(friend, "example", 1)
        postAs(friend, "v2/items.donate", "scid" to player.scid)
        waitFor { shown().filterIsInstance<DonationDialogContent>().singleOrNull()?.donationDialog?.isShowing == true }
        val gift = shown().filterIsInstance<DonationDialogContent>().single().donationDialog!!.window!!.decorView
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val texts = mutableListOf<String>().also { texts(gift, it) }
        assertTrue(texts.toString(), texts.containsAll(listOf("A gift for you", "Your friend sent you a season pass for Example game.")))
        drawTo(gift, "target/donation-dialog.png")
        postAs(friend, "v3/friends.inviteToPlay", "scid" to player.scid)
        waitFor { shown().any { card -> card is InviteToPlayDialog && mutableListOf<String>().also { texts(card.view, it) }.any { "invites you to play" in it } } }
    }

    @Test
    fun anAccountThatASiblingGameSharesLogsInWithItsToken() {
        val shared = server.addAccount("sibling@example.com", null, "Sib", "sibling")
        val host = present(null).first
        // The sibling game: installed with its signing certificate, and answering the SDK's GetSharedData broadcast
        // with the accounts it remembers, as its SDK keeps them.
        val sibling = "example.sibling"
        val certificate = Signature(byteArrayOf(1, 2, 3, 4))
        val signing = SigningInfo::class.java.getDeclaredConstructor().newInstance()
        Shadow.extract<ShadowSigningInfo>(signing).setSignatures(arrayOf(certificate))
        shadowOf(host.packageManager).installPackage(PackageInfo().apply { packageName = sibling; signingInfo = signing })
        host.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val accounts = JSONArray().put(IdAccount(shared.scid, shared.email, null, null, shared.token, null, true).toJsonObject())
                intent.getParcelableExtra<PendingIntent>("sender")!!.send(context, 0, Intent().putExtra("result", accounts.toString()))
                // Robolectric delivers by action alone, not to the intent's package: the host's own receiver stays out.
                abortBroadcast()
            }
        }, IntentFilter("com.sellerex.id.GetSharedData").apply { priority = 1000 }, Context.RECEIVER_EXPORTED)
        // The whitelist of siblings comes only with a verified manifest, which the stand-in can't sign: the test
        // gives the SDK the whitelist that the service's manifest would carry.
        val hash = MessageDigest.getInstance("SHA-256").digest(certificate.toByteArray()).joinToString(":") { "%02X".format(it) }
        SharedDataWhitelist.get(host).updateWhitelist(JSONObject().put(sibling, hash), true)
        SupercellId.getSharedServices().assetManifest.issuedAt = null
        SupercellId.preload()
        waitFor { SupercellId.getSharedServices().sharedAccountList.any { it.supercellId == shared.scid } }
        // The game, with no player logged in, opens the account switcher: the shared account is offered for this game,
        // and its row starts the token login.
        SupercellId.logout()
        SupercellId.present(host, "profile-selector", null)
        val window = Robolectric.buildActivity(MainActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        waitFor { fragment<ProfileSelectorFragment>(window)?.view?.findViewById<View>(R.id.sharedProfileAccountView) != null }
        fragment<ProfileSelectorFragment>(window)!!.requireView().findViewById<View>(R.id.sharedProfileAccountView).performClick()
        waitFor { fragment<TokenLoginConfirmFragment>(window)?.view?.findViewById<View>(R.id.okButton)?.isShown == true }
        fragment<TokenLoginConfirmFragment>(window)!!.requireView().findViewById<View>(R.id.okButton).performClick()
        waitFor { host.loadedAccount == shared.email }
    }

    /** Goes through the login flow's intro, email and PIN pages for [email], to the confirm page. */
    private fun logIn(window: MainActivity, email: String): LoginFlowFragment {
        waitFor { fragment<LoginIntroPage>(window)?.view != null }
        val flow = fragment<LoginFlowFragment>(window)!!
        val pager = flow.requireView().findViewById<ViewPager>(R.id.flowPager)
        fragment<LoginIntroPage>(window)!!.requireView().findViewById<View>(R.id.okButton).performClick()
        waitFor { pager.currentItem == 1 && fragment<LoginEnterEmailTabFragment>(window)?.view != null }
        fragment<LoginEnterEmailTabFragment>(window)!!.requireView().run {
            findViewById<EditText>(R.id.emailEditText).setText(email)
            findViewById<View>(R.id.okButton).performClick()
        }
        waitFor { pager.currentItem == 2 && server.pin(email) != null }
        fragment<LoginPinPage>(window)!!.requireView().run {
            findViewById<EditText>(R.id.pinEditText).setText(server.pin(email))
            findViewById<View>(R.id.okButton).performClick()
        }
        waitFor { pager.currentItem == 3 }
        return flow
    }

    /** Another player's client posts [path] to the stand-in. */
    private fun postAs(account: IdServerStandIn.Account, path: String, vararg params: Pair<String, String>) {
        val connection = URL("${server.url}/$path").openConnection() as HttpsURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Authorization", "Bearer ${account.token}")
        connection.setRequestProperty("User-Agent", "scid/4680 (Android; example-dev)")
        connection.outputStream.use { out -> out.write(params.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }.toByteArray()) }
        assertTrue(connection.inputStream.bufferedReader().readText().contains("\"ok\":true"))
    }

    private fun <T> Deferred<T>.get(): T {
        waitFor { isCompleted }
        return runBlocking { await() }
    }

    private fun texts(view: View?, into: MutableList<String>) {
        if (view == null || view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) into += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), into)
    }

    private fun fragments(parent: Fragment): List<Fragment> = children(parent)

    private inline fun <reified T : Fragment> fragment(window: MainActivity): T? =
        window.supportFragmentManager.fragments.flatMap { listOf(it) + children(it) }.filterIsInstance<T>().firstOrNull()

    private fun children(parent: Fragment): List<Fragment> = parent.childFragmentManager.fragments.flatMap { listOf(it) + children(it) }

    private fun imageIn(view: View): ImageView? = view as? ImageView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { imageIn(group.getChildAt(it)) } }
}
