package example

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.friends.ConnectedGamesFragment
import app.friends.FriendsFragment
import app.friends2.FriendRow
import app.friends2.PublicProfileFriendsFragment
import account.ui.ConfirmDialogFragment
import account.ui.ErrorDialogFragment
import account.ui.QrCodeDialog
import com.sellerex.id.ui.game.GameFragment
import donation.dialog.ConfirmDonationDialog
import invites.MuteInvitesDialog
import app.messages.MessagesFriendsFragment
import com.sellerex.id.IdIngameFriend
import com.sellerex.id.PresentationInfo
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.customprofileimage.ProfileImageCropFragment
import com.sellerex.id.ui.game.donate.DonateFragment
import com.sellerex.id.ui.ingame.addfriends.IngameAddFriendsFragment
import com.sellerex.id.ui.ingamechat.ChatFragment
import com.sellerex.id.ui.invitefriends.InviteFriendsFragment
import com.sellerex.id.ui.invitefriends.friends.ZenleLinFragment
import com.sellerex.id.ui.profile.ProfileFragment
import com.sellerex.id.ui.profileimageeditor.ProfileImageEditorFragment
import com.sellerex.id.ui.publicprofile.PublicProfileFragment
import java.io.File
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import notification.DonationReceivedDialog
import notification.FriendRequestReceivedNotification
import notification.InviteToPlayDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import standin.IdServerStandIn

/**
 * The profile's screens (friends, games, messages, public profiles, in-game cards, the picture editor, chat) drawn
 * as a player reaches them from the example host (with a game account) on the default device: each area's screens
 * are saved side by side as target/<area>.png, and each screen must be usable: every control shows a word or an
 * image and lies inside the window, and no two of its texts overlap.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfileScreensDrawnTest {

    private val server: IdServerStandIn get() = ExampleHost.server ?: IdServerStandIn.start().also { ExampleHost.server = it }
    private val shots = mutableListOf<Bitmap>()

    @Before
    fun gameAccount() {
        ExampleHost.gameAccountToken = "example-game-account"
    }

    @After
    fun noGameAccount() {
        ExampleHost.gameAccountToken = ""
    }

    /** A player with the friends Alice and Bob, who all play the example game. */
    private fun player() = server.addAccount("me${System.nanoTime()}@example.com", null, "Player", "example")
        .also { it.avatar = "knight"; friend(it, "Alice"); friend(it, "Bob") }

    /** A player named [name] who plays the example game and whose friend request [me] accepted. */
    private fun friend(me: IdServerStandIn.Account, name: String) = server.addAccount("$name${System.nanoTime()}@example.com", null, name, "example")
        .also { server.createFriendRequest(it, me); postAs(me, "v3/friends.acceptRequest", "scids" to "[\"${it.scid}\"]") }

    /** The host presents the SDK window for [account], which the SDK loaded. */
    private fun present(account: IdServerStandIn.Account, info: PresentationInfo? = null, configure: (ExampleHost) -> Unit = {}): MainActivity {
        server
        // The device has a camera: the screens offer to scan a friend's code and to take a photo.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            setSystemFeature(PackageManager.FEATURE_CAMERA, true)
            setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        }
        val host = Robolectric.buildActivity(ExampleHost::class.java).also { configure(it.get()) }.setup().get()
        shadowOf(host).nextStartedActivity // the window it presented before the account was loaded
        SupercellId.loadAccount(account.email, account.phone, account.token, true)
        SupercellId.present(host, info)
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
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

    private inline fun <reified T : Fragment> MainActivity.shown(): T {
        waitFor { fragments(supportFragmentManager).any { it is T && it.view?.alpha == 1f } }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        return fragments(supportFragmentManager).filterIsInstance<T>().last()
    }

    private fun fragments(manager: FragmentManager): List<Fragment> = manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick()

    /** The row of [list] that shows [text]. */
    private fun RecyclerView.row(text: String): View {
        waitFor { (0 until childCount).any { texts(getChildAt(it)).contains(text) } }
        return (0 until childCount).map { getChildAt(it) }.first { texts(it).contains(text) }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text.toString().takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Draws [window] with [dialogs] over it for the area's screenshot, then checks [screen] (by default the
     * window's own): each control shown has a word or an image and lies inside the window (rows of lists: where
     * they are on screen), and no two texts shown overlap.
     */
    private fun draw(window: Activity, dialogs: List<Dialog> = emptyList(), screen: View = window.window.decorView) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val root = window.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap).apply { drawColor(Color.rgb(40, 90, 160)) }
        for (view in listOf(root) + dialogs.map { it.window!!.decorView }) {
            val at = IntArray(2).also { view.getLocationOnScreen(it) }
            canvas.save()
            canvas.translate(at[0].toFloat(), at[1].toFloat())
            view.draw(canvas)
            canvas.restore()
        }
        shots += bitmap
        val windowFrame = Rect(0, 0, root.width, root.height)
        val shownTexts = mutableListOf<Pair<String, Rect>>()
        fun check(view: View, inList: Boolean) {
            if (!view.isShown || view.width == 0 || view.height == 0) return
            val frame = IntArray(2).also { view.getLocationOnScreen(it) }.let { Rect(it[0], it[1], it[0] + view.width, it[1] + view.height) }
            if (inList && !Rect.intersects(frame, windowFrame)) return
            val name = runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault(view.javaClass.simpleName)
            if (view.isClickable && view !is EditText && (view is TextView || view is ImageView || view is ViewGroup)) {
                assertTrue("$name shows no word or image", texts(view).isNotEmpty() || images(view))
                assertTrue("$name lies outside the window: $frame", inList || windowFrame.contains(frame))
            }
            if (view is TextView && view.text.isNotBlank()) {
                shownTexts.firstOrNull { Rect.intersects(it.second, frame) }?.let { throw AssertionError("\"${view.text}\" overlaps \"${it.first}\"") }
                shownTexts += view.text.toString() to frame
            }
            if (view is ViewGroup) for (i in 0 until view.childCount) check(view.getChildAt(i), inList || view is RecyclerView)
        }
        for (view in listOf(screen) + dialogs.map { it.window!!.decorView }) {
            shownTexts.clear()
            check(view, false)
        }
    }

    /** Draws [dialogs] over [window]: the last is a white panel over a dim that covers the window, its [text] dark. */
    private fun drawPanel(window: Activity, dialogs: List<Dialog>, text: Int) {
        draw(window, dialogs, dialogs.last().window!!.decorView)
        val dim = dialogs.last().findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        assertTrue("no dim over the window", dim.height == window.window.decorView.height && ((dim.background as? ColorDrawable)?.alpha ?: 0) > 0)
        val label = dialogs.last().findViewById<TextView>(text)
        var panel = label.parent as View
        while (panel.background !is ColorDrawable) panel = panel.parent as View
        assertEquals(Color.WHITE, (panel.background as ColorDrawable).color)
        assertTrue("\"${label.text}\" is pale", ColorUtils.calculateContrast(label.currentTextColor, Color.WHITE) >= 4.5)
    }

    private fun images(view: View): Boolean = view.isShown && (view is ImageView && view.drawable != null ||
        view is ViewGroup && (0 until view.childCount).any { images(view.getChildAt(it)) })

    /** Saves the area's screens side by side as target/[area].png. */
    private fun save(area: String) {
        val all = Bitmap.createBitmap(shots.sumOf { it.width }, shots.maxOf { it.height }, Bitmap.Config.ARGB_8888)
        Canvas(all).apply { shots.fold(0f) { x, shot -> drawBitmap(shot, x, 0f, null); x + shot.width } }
        File("target/$area.png").outputStream().use { all.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun profile() {
        val me = player()
        val dave = server.addAccount("dave${System.nanoTime()}@example.com", null, "Dave")
        server.createFriendRequest(dave, me)
        val cleo = friend(me, "Cleo")
        val window = present(me)
        val friends = window.shown<FriendsFragment>().requireView().findViewById<RecyclerView>(R.id.friendsList)
        // Every friend row starts at the same inset.
        assertEquals(1, listOf("Alice", "Bob").map { IntArray(2).apply { friends.row(it).findViewById<View>(R.id.friendImageView).getLocationOnScreen(this) }[0] }.distinct().size)
        // A friend who takes a new name keeps her row, which shows the new name.
        val updates = mutableListOf<String>()
        friends.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) { updates += "changed" }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { updates += "removed" }
        })
        postAs(cleo, "v3/profile.set", "name" to "Cleona")
        val repository = SupercellId.getSharedServices().friendsRepository
        val cacheDuration = repository.cacheDurationMillis
        repository.cacheDurationMillis = 0
        repository.getFriends()
        friends.row("Cleona")
        repository.cacheDurationMillis = cacheDuration
        assertTrue(updates.toString(), "changed" in updates && "removed" !in updates)
        draw(window, screen = window.shown<ProfileFragment>().requireView())
        window.tap(R.id.profile_messages_button)
        val requests = window.shown<MessagesFriendsFragment>().requireView()
        requests.findViewById<RecyclerView>(R.id.messagesList).row("Dave")
        draw(window, screen = requests)
        // Dave withdraws his request while the player answers it on his profile: the accept is refused, and the
        // profile says so.
        fingerTap(requests.findViewById<RecyclerView>(R.id.messagesList).row("Dave").findViewById(R.id.messageContainer))
        fingerTap(window.shown<PublicProfileFragment>().requireView().findViewById(R.id.profile_status_button))
        val answer = window.shown<ConfirmDialogFragment>().requireView()
        postAs(dave, "v3/friends.cancelRequest", "scid" to me.scid)
        fingerTap(answer.findViewById(R.id.okButton))
        waitFor { fragments(window.supportFragmentManager).any { it is ErrorDialogFragment } }
        // A session that the server no longer knows (a token it never gave): the requests can't be listed, and the
        // list says so with a retry button.
        val lapsed = server.addAccount("lapsed${System.nanoTime()}@example.com", null, "Lapsed", "example")
        val expired = present(IdServerStandIn.Account(lapsed.scid, lapsed.email, null), PresentationInfo.FriendRequests)
        val error = expired.shown<MessagesFriendsFragment>().requireView()
        waitFor { error.findViewById<View>(R.id.errorRetryButton)?.isShown == true }
        draw(expired, screen = error)
        save("profile")
    }

    @Test
    fun friends() {
        val me = player()
        me.items.add(IdServerStandIn.Item("pass${System.nanoTime()}", "example_season_pass", "example", "AVAILABLE"))
        val carol = server.addAccount("carol${System.nanoTime()}@example.com", null, "Carol", "example")
        val window = present(me) { it.ingameFriends = arrayOf(IdIngameFriend(carol.scid, null, "carol", "Carol C", null, false)) }
        window.shown<ProfileFragment>()
        window.tap(R.id.addFriendsButton)
        draw(window, screen = window.shown<InviteFriendsFragment>().requireView())
        window.tap(R.id.invite_ingame_friends)
        val ingame = window.shown<ZenleLinFragment>().requireView() as RecyclerView
        ingame.row("Carol")
        draw(window, screen = ingame)
        // back twice within one page change: the page that the second back cancels goes with it, the list takes the panel
        window.onBackPressed()
        window.onBackPressed()
        val friends = window.shown<FriendsFragment>().requireView()
        assertOnePage(window)
        // A friend's profile, its games (with a season pass to give) and friends, and its menu.
        friends.findViewById<RecyclerView>(R.id.friendsList).row("Alice").performClick()
        val profile = window.shown<PublicProfileFragment>().requireView()
        waitFor { profile.findViewById<View>(R.id.donateButton)?.isShown == true }
        draw(window, screen = profile)
        profile.findViewById<View>(R.id.profile_name).performClick()
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.button_share_link)?.isShown == true }
        val menu = ShadowDialog.getLatestDialog()
        draw(window, listOf(menu), profile)
        // The menu's QR code: the profile's code under its name, on a panel over a dim.
        fingerTap(menu.findViewById(R.id.button_show_qr_code))
        val qr = window.shown<QrCodeDialog>()
        waitFor { qr.requireView().findViewById<ImageView>(R.id.qr_code_view).drawable != null }
        drawPanel(window, listOf(qr.requireDialog()), R.id.qr_code_title)
        qr.dismiss()
        menu.dismiss()
        profile.findViewById<ViewPager>(R.id.tab_pager).currentItem = 1
        waitFor { profile.findViewById<View>(R.id.addButton)?.isShown == true }
        draw(window, screen = profile)
        // The game's page offers a season pass to give; the friends who play it are listed with a button each.
        window.onBackPressed()
        window.shown<ProfileFragment>().requireView().findViewById<ViewPager>(R.id.tab_pager).currentItem = 1
        window.shown<ConnectedGamesFragment>().requireView().findViewById<RecyclerView>(R.id.gamesList).row("Example game").performClick()
        val game = window.shown<GameFragment>().requireView()
        val give = game.findViewById<TextView>(R.id.game_donate_button)
        give.requestRectangleOnScreen(Rect(0, 0, give.width, give.height), true)
        draw(window, screen = game)
        assertTrue("the game's name is cut", game.findViewById<TextView>(R.id.game_name).height >= give.lineHeight)
        fingerTap(give)
        val donate = window.shown<DonateFragment>().requireView()
        donate.findViewById<RecyclerView>(R.id.friendsList).row("Bob")
        draw(window, screen = donate)
        save("friends")
    }

    @Test
    fun aRequestToAFriendsFriendWhoBlocksRequestsIsRefusedAndItsRowOffersAddFriendAgain() {
        val me = server.addAccount("me${System.nanoTime()}@example.com", null, "Player", "example").also { it.avatar = "knight" }
        val alice = friend(me, "Alice")
        friend(alice, "Dave").blockRequests = true
        repeat(2) { friend(alice, "Erin") }
        val window = present(me)
        window.shown<FriendsFragment>().requireView().findViewById<RecyclerView>(R.id.friendsList).row("Alice").performClick()
        val profile = window.shown<PublicProfileFragment>().requireView()
        profile.findViewById<ViewPager>(R.id.tab_pager).setCurrentItem(1, false)
        val friends = window.shown<PublicProfileFriendsFragment>().requireView().findViewById<RecyclerView>(R.id.friendsList)
        fingerTap(friends.row("Dave").findViewById(R.id.addButton))
        waitFor { fragments(window.supportFragmentManager).any { it is ErrorDialogFragment && "Request blocked" in texts(it.requireView()) } }
        waitFor { friends.row("Dave").findViewById<View>(R.id.addButton).isShown }
        // Two of Alice's friends share a name: a request to one leaves the other's Add button.
        val list = window.shown<PublicProfileFriendsFragment>()
        fun erins() = list.friends.orEmpty().filterIsInstance<FriendRow>().filter { it.name == "Erin" }
        fingerTap(friends.row("Erin").findViewById(R.id.addButton))
        waitFor { erins().any { it.relationship !is IdRelationshipStatus.Strangers } }
        assertEquals(listOf(false, true), erins().map { it.relationship is IdRelationshipStatus.Strangers }.sorted())
    }

    @Test
    fun ingame() {
        val me = player()
        postAs(friend(me, "Eve"), "v3/chat/feed.send", "feedId" to "team", "message" to "Ready?")
        val add = present(me, PresentationInfo.AddFriends)
        draw(add, screen = add.shown<IngameAddFriendsFragment>().requireView())
        val chat = present(me, PresentationInfo.Chat("team"))
        val feed = chat.shown<ChatFragment>().requireView()
        feed.findViewById<RecyclerView>(R.id.messagesList).row("Ready?")
        draw(chat, screen = feed)
        // The game embeds the chat over its own screen.
        val host = Robolectric.buildActivity(ExampleHost::class.java).setup().get()
        SupercellId.embedChat(host, "team", 0, 40, 320, 400)
        val embedded = ShadowDialog.getLatestDialog()
        embedded.findViewById<RecyclerView>(R.id.messagesList).row("Ready?")
        draw(host, listOf(embedded), embedded.window!!.decorView)
        embedded.dismiss()
        // A session that the server no longer knows: the feed can't be read, and the chat says so with a retry button.
        val lapsed = server.addAccount("lapsed${System.nanoTime()}@example.com", null, "Lapsed", "example")
        val expired = present(IdServerStandIn.Account(lapsed.scid, lapsed.email, null), PresentationInfo.Chat("team"))
        val failed = expired.shown<ChatFragment>().requireView()
        waitFor { failed.findViewById<View>(R.id.errorRetryButton)?.isShown == true }
        draw(expired, screen = failed)
        save("ingame")
    }

    @Test
    fun notifications() {
        val me = player()
        val host = Robolectric.buildActivity(ExampleHost::class.java).setup().get()
        SupercellId.loadAccount(me.email, null, me.token, true)
        SupercellId.updateSharedServices()
        SupercellId.setNotificationsAllowed(host, true)
        waitFor { server.sockets.connected(me.scid) }
        val cards = SupercellId.getSharedServices().notificationQueue
        fun dialog() = cards.dialogRef!!.get()!!
        val olga = server.addAccount("olga${System.nanoTime()}@example.com", null, "Olga", "example")
        server.createFriendRequest(olga, me)
        waitFor { cards.dialogRef?.get()?.notificationViews.orEmpty().any { it.view?.alpha == 1f } }
        val request = dialog().notificationViews.filterIsInstance<FriendRequestReceivedNotification>().single().view!!
        assertEquals(View.INVISIBLE, request.findViewById<View>(R.id.okButton).visibility)
        draw(host, listOf(dialog()))
        request.findViewById<View>(R.id.acceptButton).performClick()
        waitFor { request.findViewById<View>(R.id.okButton).isShown }
        draw(host, listOf(dialog()))
        waitFor { cards.dialogRef?.get()?.notificationViews.orEmpty().isEmpty() }
        // A friend invites the player to play, and another gives a season pass.
        postAs(olga, "v3/friends.inviteToPlay", "scid" to me.scid)
        waitFor { cards.dialogRef?.get()?.notificationViews.orEmpty().any { it is InviteToPlayDialog && it.view?.alpha == 1f } }
        draw(host, listOf(dialog()))
        // The player mutes invites: a confirmation first.
        fingerTap(dialog().notificationViews.single().view!!.findViewById(R.id.snoozeButton))
        waitFor { ShadowDialog.getLatestDialog() is MuteInvitesDialog }
        drawPanel(host, listOf(ShadowDialog.getLatestDialog()), R.id.dialogTextTextView)
        fingerTap(ShadowDialog.getLatestDialog().findViewById(R.id.cancelButton))
        olga.items.add(IdServerStandIn.Item("gift${System.nanoTime()}", "example_season_pass", "example", "AVAILABLE"))
        postAs(olga, "v2/items.donate", "scid" to me.scid, "application" to "example")
        waitFor { ShadowDialog.getLatestDialog() is DonationReceivedDialog }
        val gift = ShadowDialog.getLatestDialog()
        draw(host, listOf(gift))
        // Declining the gift asks first.
        fingerTap(gift.findViewById(R.id.rejectButton))
        waitFor { ShadowDialog.getLatestDialog() is ConfirmDonationDialog }
        drawPanel(host, listOf(gift, ShadowDialog.getLatestDialog()), R.id.dialogTextTextView)
        save("notifications")
    }

    @Test
    fun pictureEditor() {
        val window = present(player())
        window.shown<ProfileFragment>()
        window.tap(R.id.profile_image)
        draw(window, screen = window.shown<ProfileImageEditorFragment>().requireView())
        window.tap(R.id.upload_custom_image_button)
        // A picture that can no longer be read leads back to the editor.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.choose).performClick()
        shadowOf(window).receiveResult(shadowOf(window).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(window.cacheDir, "gone.png"))))
        ShadowLooper.idleMainLooper()
        waitFor { window.backStack.entries.none { it is ProfileImageCropFragment.BackStackEntry } }
        window.shown<ProfileImageEditorFragment>()
        window.tap(R.id.upload_custom_image_button)
        val sheet = ShadowDialog.getLatestDialog()
        draw(window, listOf(sheet), sheet.window!!.decorView)
        // The player chooses a picture from the gallery, then crops it.
        sheet.findViewById<View>(R.id.choose).performClick()
        val picture = File(window.cacheDir, "picture.png")
        picture.outputStream().use { Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 120, 40)) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(window).receiveResult(shadowOf(window).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        val crop = window.shown<ProfileImageCropFragment>().requireView()
        assertTrue(crop.findViewById<Button>(R.id.confirm_button).isShown)
        draw(window, screen = crop)
        save("picture-editor")
    }
}
