package example

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import account.ui.ErrorDialogFragment
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.login.LoginConfirmFragment
import app.login.LoginEnterEmailTabFragment
import app.login.LoginIntroPage
import app.login.LoginPinPage
import com.sellerex.id.R
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.login.LoginFlowFragment
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * Runs the example host: it presents the SDK, whose window must show its first screen; the texts that the window
 * shows are printed and a screenshot of it is saved as target/example-host.png. Then a player logs in through the
 * window with the PIN that the stand-in server sends. The SDK's state lives on between the two, hence their order.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExampleHostTest {

    private fun present(): Pair<ExampleHost, MainActivity> {
        val host = Robolectric.buildActivity(ExampleHost::class.java).setup().get()
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        val window = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        return host to window
    }

    @Test
    fun firstTheHostPresentsTheSdkWindowOnItsFirstScreen() {
        val window = present().second
        // With no account, the initial entries are the login flow alone.
        assertTrue(window.backStackEntries.single() is LoginFlowFragment.BackStackEntry)
        assertTrue(window.supportFragmentManager.fragments.any { it is LoginFlowFragment && it.isVisible })

        // Its texts and art come from the stand-in's asset manifest.
        val root = window.window.decorView
        fun texts() = mutableListOf<String>().also { collectTexts(root, it) }
        waitFor { "Log in with your email or phone to load your game." in texts() }
        texts().forEach { println("SDK window: $it") }

        drawTo(root, "target/example-host.png")
    }

    @Test
    fun thenAPlayerLogsInThroughTheWindowWithThePinThatTheStandInSends() {
        val (host, window) = present()
        val server = ExampleHost.server!!
        server.addAccount("player@example.com", null, "Player")
        val flow = window.supportFragmentManager.fragments.filterIsInstance<LoginFlowFragment>().single()
        fun page(type: Class<out Fragment>): View? = fragments(flow).firstOrNull { type.isInstance(it) }?.view
        val pager = flow.requireView().findViewById<ViewPager>(R.id.flowPager)

        page(LoginIntroPage::class.java)!!.findViewById<View>(R.id.okButton).performClick()
        waitFor { pager.currentItem == 1 }
        // The configuration offers SMS login, so the email page is the email tab of the login tabs.
        page(LoginEnterEmailTabFragment::class.java)!!.run {
            findViewById<EditText>(R.id.emailEditText).setText("player@example.com")
            findViewById<View>(R.id.okButton).performClick()
        }
        waitFor { pager.currentItem == 2 }
        fun enterPin(pin: String) = page(LoginPinPage::class.java)!!.run {
            findViewById<EditText>(R.id.pinEditText).setText(pin)
            findViewById<View>(R.id.okButton).performClick()
        }
        // A wrong PIN is refused: the error dialog opens and its button closes it.
        enterPin(if (server.pin("player@example.com") == "000000") "000001" else "000000")
        fun errorDialog() = window.supportFragmentManager.fragments.filterIsInstance<ErrorDialogFragment>().singleOrNull()
        waitFor { errorDialog()?.view != null }
        errorDialog()!!.requireView().findViewById<View>(R.id.errorOkButton).performClick()
        waitFor { errorDialog() == null }
        enterPin(server.pin("player@example.com")!!)
        waitFor { pager.currentItem == 3 }
        page(LoginConfirmFragment::class.java)!!.findViewById<View>(R.id.okButton).performClick()
        waitFor { host.loadedAccount == "player@example.com" }
    }

    /** The fragments under [parent], at any depth. */
    private fun fragments(parent: Fragment): List<Fragment> =
        parent.childFragmentManager.fragments.flatMap { listOf(it) + fragments(it) }

    private fun collectTexts(view: View, into: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) into += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), into)
    }
}
