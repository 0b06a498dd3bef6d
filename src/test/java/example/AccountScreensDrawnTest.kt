package example

import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import com.sellerex.id.IdIngameFriend
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.MaintenanceModeFragment
import error.dialog.ErrorDialog
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import standin.IdServerStandIn

/**
 * The account screens as a player meets them, each area walked from the example host's window on the default device
 * and drawn with native graphics (target/<area>.png): on every screen the buttons have words and lie inside the window
 * (scrolled to, where the page scrolls), and no two texts are drawn over each other. The SDK's state lives on between
 * the areas, hence their order: the tutorial first, the screens without an account before those with one.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountScreensDrawnTest {

    private val server: IdServerStandIn get() = ExampleHost.server ?: IdServerStandIn.start().also { ExampleHost.server = it }
    private lateinit var host: ExampleHost
    private lateinit var window: MainActivity
    private val decor get() = window.window.decorView

    /**
     * The host (a game account with [gameAccount], a young player with [young], in-game [friends]) presents the SDK's
     * [screen] for [account].
     */
    private fun present(account: IdServerStandIn.Account? = null, gameAccount: Boolean = false, young: Boolean = false, screen: String? = null,
                        friends: Array<IdIngameFriend>? = null) {
        server
        ExampleHost.gameAccountToken = if (gameAccount || account != null) "example-game-account" else ""
        val building = Robolectric.buildActivity(ExampleHost::class.java)
        building.get().configuration = building.get().configuration.copy(_isDorbeVel = young)
        building.get().ingameFriends = friends
        host = building.setup().get()
        ExampleHost.gameAccountToken = ""
        if (account != null) {
            shadowOf(host).nextStartedActivity
            SupercellId.loadAccount(account.email, account.phone, account.token, true)
            SupercellId.present(host, screen, null)
        }
        window = Robolectric.buildActivity(MainActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        settle()
    }

    @Test
    fun aTheTutorialAndTheAuthenticationScreen() {
        present(gameAccount = true)
        assertUsable(R.id.introActionButton, R.id.skip_button)
        assertFalse("the page indicator covers Next", Rect.intersects(frame(shown(R.id.indicator)!!), frame(shown(R.id.introActionButton)!!)))
        save("tutorial")
        tap(R.id.skip_button)
        assertUsable(R.id.loginButton, R.id.faqButton)
        assertWhole(shown(R.id.register)!!)
        save("authentication")
    }

    @Test
    fun bTheLoginFlowAndItsErrorDialogs() {
        present()
        server.addAccount("drawn@example.com", null, "Drawn")
        assertUsable(R.id.cancelButton, R.id.okButton)
        tap(R.id.okButton)
        assertUsable(R.id.cancelButton, R.id.okButton, R.id.rememberInfoButton)
        assertHints(R.id.emailEditText)
        // The remember-me "i" popup shows its texts; a tap closes it.
        tap(R.id.rememberInfoButton)
        val info = await { window.supportFragmentManager.findFragmentByTag("popupDialog")?.view }
        waitFor { texts(info).size == 2 && texts(info).all { it.isNotBlank() } }
        assertUsable(root = info)
        save("remember-me", info.rootView)
        tap(info)
        waitFor { window.supportFragmentManager.findFragmentByTag("popupDialog") == null }
        tap(tab("Phone"))
        assertWhole(shown(R.id.cancelButton)!!)
        assertUsable(R.id.phoneRegionButton, R.id.okButton, R.id.cancelButton, R.id.rememberInfoButton)
        // The region list's search keeps the regions whose name holds the typed text; a tap on one closes the list.
        tap(R.id.phoneRegionButton)
        val regions = await { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.searchField)?.rootView }
        regions.findViewById<EditText>(R.id.searchField).setText("fin")
        settle()
        val finland = await { all(regions).firstOrNull { it.id == R.id.region_name_and_country_code && (it as TextView).text.startsWith("Finland") } }
        tap(finland)
        waitFor { !ShadowDialog.getLatestDialog().isShowing }
        tap(tab("Email"))
        enter(R.id.emailEditText, "drawn@example.com")
        tap(R.id.okButton)
        waitFor { server.pin("drawn@example.com") != null }
        settle()
        assertUsable(R.id.cancelButton, R.id.okButton)
        enter(R.id.pinEditText, if (server.pin("drawn@example.com") == "000000") "000001" else "000000")
        tap(R.id.okButton)
        // The wrong PIN's error dialog: its panel over a dim, its texts and button readable.
        assertDialog("login", R.id.errorOkButton)
        // The SDK's own error popup, which the game shows over its activity: a white panel under its texts and button,
        // over a dim that covers the game's window.
        SupercellId.showErrorPopup(host, "invalid_pin")
        val popup = ErrorDialog.currentDialog!!.get()!!.window!!.decorView
        waitFor { popup.findViewById<TextView>(R.id.errorOkButton).text.isNotBlank() && popup.height > 0 }
        assertEquals(-1, colorBehind(popup.findViewById(R.id.errorTitleTextView)))
        val dim = popup.findViewById<View>(R.id.errorContainer).parent as View
        assertTrue("no dim", (dim.background as ColorDrawable).alpha > 0 && dim.height >= host.window.decorView.height)
        popup.findViewById<View>(R.id.errorOkButton).performClick()
        // The player gives up on the PIN: the login is no longer pending for the next window.
        tap(R.id.cancelButton)
    }

    @Test
    fun cTheYoungPlayerFlows() {
        present(gameAccount = true, young = true)
        tap(R.id.loginButton)
        assertUsable(R.id.cancelButton, R.id.okButton)
        tap(R.id.okButton)
        assertUsable(R.id.cancelButton, R.id.okButton)
        assertHints(R.id.emailEditText)
        // The young player's account: the confirm page shows its email line whole.
        server.addAccount("young@example.com", null, "Young", "example")
        enter(R.id.emailEditText, "young@example.com")
        tap(R.id.okButton)
        waitFor { server.pin("young@example.com") != null }
        settle()
        enter(R.id.pinEditText, server.pin("young@example.com")!!)
        tap(R.id.okButton)
        assertWhole(await { shown(R.id.contactDetailLabel) })
        assertUsable(R.id.cancelButton, R.id.okButton)
        tap(R.id.cancelButton)
        // The tutorial is done: the game's next window opens on the authentication screen, whose link registers.
        present(gameAccount = true, young = true)
        tapLink(R.id.register)
        assertUsable(R.id.cancelButton, R.id.okButton)
        // The underlined line about the trusted adult opens its explanation.
        tap(R.id.trustedAdultInfoTextView)
        waitFor { window.supportFragmentManager.fragments.any { it is DialogFragment && it.view != null && "Ask an adult" in texts(it.requireView()) } }
        assertDialog("trusted-adult", R.id.errorOkButton)
        tap(R.id.okButton)
        assertUsable(R.id.cancelButton, R.id.okButton)
        assertHints(R.id.emailEditText, R.id.confirmEditText)
        save("young-player")
    }

    @Test
    fun dTheRegistrationFlow() {
        present(gameAccount = true)
        tapLink(R.id.register)
        assertUsable(R.id.cancelButton, R.id.okButton)
        tap(R.id.okButton)
        assertUsable(R.id.cancelButton, R.id.okButton, R.id.acceptMarketingCheckBox)
        assertHints(R.id.emailEditText, R.id.confirmEditText)
        tap(tab("Phone"))
        assertWhole(shown(R.id.privacyTextView)!!)
        assertUsable(R.id.phoneRegionButton, R.id.cancelButton, R.id.okButton)
        tap(tab("Email"))
        enter(R.id.emailEditText, "registered@example.com")
        enter(R.id.confirmEditText, "registered@example.com")
        tap(R.id.okButton)
        waitFor { server.pin("registered@example.com") != null }
        settle()
        assertUsable(R.id.cancelButton, R.id.okButton)
        enter(R.id.pinEditText, server.pin("registered@example.com")!!)
        tap(R.id.okButton)
        waitFor { "Your account is ready." in texts() }
        settle()
        assertUsable(R.id.okButton)
        save("registration")
        // The onboarding that follows shows alone and takes taps: Continue without a name says that the name is too short.
        tap(R.id.okButton)
        waitFor { !window.backStack.isTransitioning && shown(R.id.nickname_edit_text) != null }
        assertOnePage(window)
        save("registration-onboarding")
        enter(R.id.nickname_edit_text, "")
        tap(R.id.nickname_continue_button)
        waitFor { window.supportFragmentManager.fragments.any { it is DialogFragment && "Name too short" in texts(it.requireView()) } }
    }

    @Test
    fun eSettingsAndTheirDialogs() {
        present(server.addAccount("settings@example.com", null, "Setter", "example").also { it.avatar = "knight" })
        tap(await { shown(R.id.profile_settings_button) })
        assertUsable(R.id.change_name_button, R.id.onlineStatusSwitch, R.id.receiveFriendRequestsSwitch, R.id.logoutButton,
            R.id.infoButtonFaq, R.id.infoButtonPrivacyPolicy)
        tap(R.id.change_name_button)
        assertDialog(null, R.id.cancel_button, R.id.continue_button)
        tap(R.id.logoutButton)
        assertDialog("settings", R.id.cancelButton, R.id.okButton)
        // The subscriptions tab: each consent row shows its box and its word inside the window.
        tap(tab("News and offers"))
        val boxes = await { all(decor).filter { it.id == R.id.consentCheckBox && onScreen(it) }.takeIf { it.size == 2 } }
        assertUsable(R.id.generalSubscribeSwitch)
        val titles = boxes.map { (it.parent as View).findViewById<TextView>(R.id.titleTextView) }
        for ((box, title) in boxes.zip(titles)) {
            assertTrue(title.text.isNotBlank() && Rect(0, 0, decor.width, decor.height).let { it.contains(frame(box)) && it.contains(frame(title)) })
            // News and offers off: the rows are disabled, their titles greyed and still readable.
            assertTrue(!title.isEnabled && ColorUtils.calculateContrast(title.currentTextColor, colorBehind(title)) >= 3.0)
        }
        val greyed = titles[1].currentTextColor
        save("subscriptions-off")
        // With news and offers on, a consent box takes a tap, and its title is told apart from a disabled one.
        tap(R.id.generalSubscribeSwitch)
        waitFor { boxes[1].isEnabled }
        assertNotEquals(greyed, titles[1].currentTextColor)
        tap(boxes[1])
        waitFor { (boxes[1] as Checkable).isChecked }
        save("subscriptions")
        tap(tab("Settings"))
        // The tutorial from settings, then back twice: each back button's arrow takes the player back.
        tap(R.id.infoButtonSupercellId)
        assertUsable(R.id.navigation_back_button, R.id.navigation_close_button)
        tap(R.id.navigation_back_button)
        tap(await { shown(R.id.navigation_back_button) })
        await { shown(R.id.profile_settings_button) }
    }

    @Test
    fun fTheProfileSelector() {
        // The game presents the selector to a player with one account on the device (the areas before loaded others).
        SupercellId.getAccounts().forEach { SupercellId.forgetAccount(it.supercellId) }
        present(server.addAccount("selector@example.com", null, "Selector", "example"), screen = "profile-selector")
        val head = await { shown(R.id.saved_logins) }
        assertFalse("the tab's title lies over its icons", Rect.intersects(frame(head.findViewById<View>(R.id.tab_title)), frame(head.findViewById<View>(R.id.tab_icon))))
        val login = await { all(decor).firstOrNull { it is TextView && it.text.toString() == "Log in" && onScreen(it) } }
        assertWhole(login)
        assertUsable(R.id.navigation_close_button)
        save("profile-selector")
        tap(login.parent as View)
        await { shown(R.id.okButton) }
    }

    @Test
    fun fTheOnboardingPictureAndItsPopup() {
        // A nameless account's onboarding: its intro, then the name page, whose Continue takes the name entered. The game
        // hands in a friend, who takes no friend requests: the onboarding ends on the invite page.
        val requestless = server.addAccount("requestless@example.com", null, "Requestless", "example").also { it.blockRequests = true }
        present(server.addAccount("pictureless@example.com", null, null, "example"), friends = arrayOf(IdIngameFriend(requestless.scid, null, null, null, null, false)))
        assertUsable(R.id.okButton)
        tap(R.id.okButton)
        assertUsable(R.id.nickname_continue_button)
        assertHints(R.id.nickname_edit_text)
        save("nickname")
        enter(R.id.nickname_edit_text, "Pictureless")
        // A valid name: Continue's word is no longer dimmed (each dimming starts from the opaque colour).
        assertEquals(255, Color.alpha((shown(R.id.nickname_continue_button) as TextView).currentTextColor))
        tap(R.id.nickname_continue_button)
        assertUsable(R.id.upload_custom_image_button, R.id.profile_continue_button)
        // Taking a photo without the camera permission, refused: the popup offers the settings.
        shadowOf(window.packageManager).setSystemFeature("android.hardware.camera.any", true)
        tap(R.id.upload_custom_image_button)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.take).performClick()
        val request = shadowOf(window).lastRequestedPermission
        window.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertDialog("onboarding", R.id.cancelButton, R.id.okButton)
        // The friend invited: the refused request is not dropped, the window says so once the onboarding is over.
        tap(R.id.profile_continue_button)
        tap(R.id.friend_container)
        tap(R.id.profile_continue_button)
        waitFor { window.supportFragmentManager.findFragmentByTag("errorDialog")?.view?.let { "Request blocked" in texts(it) } == true }
        assertDialog("invite-friends", R.id.errorOkButton)
    }

    @Test
    fun gTheMaintenanceScreen() {
        present()
        server.conf.put("maintenance", true)
        SupercellId.getSharedServices().assetManifest.issuedAt = null
        SupercellId.preload()
        waitFor { window.backStackEntries.singleOrNull() is MaintenanceModeFragment.BackStackEntry }
        waitFor { texts().containsAll(listOf("Maintenance", "The service is being updated. Please try again later.")) }
        assertUsable(R.id.button)
        save("maintenance")
    }

    /** The view with [id] that the window shows: visible, and on the page in view (a flow's pages lie side by side). */
    private fun shown(id: Int): View? = all(decor).firstOrNull { it.id == id && onScreen(it) }

    private fun onScreen(view: View): Boolean = view.isShown && generateSequence(view) { it.parent as? View }
        .all { it.alpha > 0f && (it.parent as? ViewPager)?.let { pager -> it.left == pager.scrollX } != false }

    private fun all(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    private fun texts(root: View = decor) = all(root).filter { it is TextView && onScreen(it) }.map { (it as TextView).text.toString() }

    private fun tab(title: String): View = await { all(decor).firstOrNull { it is TextView && it.text.toString() == title && onScreen(it) } }.parent.parent as View

    private fun tap(id: Int) = tap(await { shown(id) })

    /** Taps [view] as a finger does and lets the window's transitions and pages settle. */
    private fun tap(view: View) {
        fingerTap(view)
        settle()
    }

    /** Runs the window's animations for two seconds, drawing it as a screen does: a pager scrolls to its page as it is drawn. */
    private fun settle() = repeat(40) {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        decor.draw(Canvas(Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)))
    }

    /** Taps the link in the text with [id]. */
    private fun tapLink(id: Int) {
        val text = await { shown(id) } as TextView
        (text.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single().onClick(text) }
        settle()
    }

    /** The shown fields [ids] have hints, no two alike. */
    private fun assertHints(vararg ids: Int) {
        val hints = ids.map { id -> await { (shown(id) as EditText).hint?.toString()?.takeIf { it.isNotBlank() } } }
        assertEquals(hints.size, hints.toSet().size)
    }

    private fun enter(id: Int, text: String) = (await { shown(id) } as EditText).setText(text)

    /** Waits until [value] gives something (at most ten seconds) and returns it. */
    private fun <T> await(value: () -> T?): T {
        waitFor { value() != null }
        return value()!!
    }

    /** What a player needs of the screen: the [buttons] have words and, scrolled to, lie inside the window; no two texts overlap. */
    private fun assertUsable(vararg buttons: Int, root: View = decor) {
        for (id in buttons) await { all(root).firstOrNull { it.id == id && onScreen(it) } }
        val shownTexts = all(root).filter { it is TextView && it.text.isNotBlank() && onScreen(it) }
            .mapNotNull { text -> Rect().takeIf { text.getGlobalVisibleRect(it) }?.let { text as TextView to it } }
        // A twin drawn exactly over its like (the tutorial's two skip buttons) reads as one.
        for ((a, ra) in shownTexts) for ((b, rb) in shownTexts) if (a !== b && !(ra == rb && a.text.toString() == b.text.toString())) {
            assertFalse("\"${a.text}\" $ra overlaps \"${b.text}\" $rb", Rect.intersects(ra, rb))
        }
        if (root === decor) assertNavigation(shownTexts.map { it.second })
        val inside = Rect(0, 0, root.width, root.height)
        for (id in buttons) {
            val button = all(root).first { it.id == id && onScreen(it) }
            if (button is TextView) assertTrue("a button without a word", button.text.isNotBlank())
            button.requestRectangleOnScreen(Rect(0, 0, button.width, button.height), true)
            assertTrue("${button.resources.getResourceEntryName(id)} is outside the window", button.height > 0 && inside.contains(frame(button)))
        }
    }

    /** The text of [view] lies whole inside the window as the page shows it, unscrolled: its last line is not cut. */
    private fun assertWhole(view: View) {
        val text = view as TextView
        val bottom = frame(text).top + text.totalPaddingTop + text.layout.height
        assertTrue("\"${text.text}\" is cut", bottom <= frame(text).bottom - text.extendedPaddingBottom && bottom <= decor.height)
    }

    /** Each navigation button shown has an image that stands out from what lies behind it, inside the window and over no text. */
    private fun assertNavigation(texts: List<Rect>) {
        for (button in all(decor).filter { (it.id == R.id.navigation_back_button || it.id == R.id.navigation_close_button) && onScreen(it) }) {
            val at = frame(button)
            assertTrue("a navigation button outside the window", Rect(0, 0, decor.width, decor.height).contains(at))
            for (text in texts) assertFalse("a navigation button over a text", Rect.intersects(text, at))
            fun drawn() = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888).also { decor.draw(Canvas(it)) }
            val image = button as ImageView
            val shown = drawn().also { image.imageAlpha = 0 }
            val behind = drawn().also { image.imageAlpha = 255 }
            fun luma(pixel: Int) = (pixel shr 16 and 255) * 3 + (pixel shr 8 and 255) * 6 + (pixel and 255)
            val standsOut = (at.left until at.right).sumOf { x -> (at.top until at.bottom).count { y -> Math.abs(luma(shown.getPixel(x, y)) - luma(behind.getPixel(x, y))) > 1000 } }
            assertTrue("a navigation button without an image that stands out", image.drawable != null && standsOut > 20)
        }
    }

    /** The open dialog shows a white panel over a dim and is usable ([buttons]); the first closes it. */
    private fun assertDialog(area: String?, vararg buttons: Int) {
        val dialog = await { window.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().lastOrNull { it.view != null } }
        val panel = dialog.requireView()
        waitFor { panel.findViewById<TextView>(buttons.last()).text.isNotBlank() && panel.alpha == 1f }
        assertUsable(*buttons, root = panel)
        assertEquals(-1, colorBehind(panel.findViewById(buttons.first())))
        assertTrue("no dim", (panel.background as ColorDrawable).alpha > 0)
        if (area != null) save(area, dialog.dialog!!.window!!.decorView)
        tap(panel.findViewById<View>(buttons.first()))
        waitFor { dialog.view == null }
    }

    /** The colour that the nearest ancestor with a colour background paints behind [view]. */
    private fun colorBehind(view: View): Int =
        (view.parent as View).let { (it.background as? ColorDrawable)?.color ?: colorBehind(it) }

    private fun frame(view: View): Rect {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        return Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)
    }

    /** Saves the window, with [over] (a dialog's window) drawn on it, as target/<area>.png. */
    private fun save(area: String, over: View? = null) {
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).also { decor.draw(it); over?.draw(it) }
        File("target/$area.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
