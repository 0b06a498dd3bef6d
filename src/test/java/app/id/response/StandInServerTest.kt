/*
 * Runs the account API and the web socket client against a local identity server and checks
 * sign-up, login and push flows end to end. Tests read PINs and accounts straight from the server,
 * so no email is involved. setUp points the session at the server's URL and installs a reflective
 * delegate before the shared services are updated, and tearDown stops the server. API answers
 * complete off the test thread while callbacks are posted to Robolectric's paused main looper, so
 * waitFor idles that looper until a condition holds or ten seconds pass.
 */
package app.id.response

import accounts.AccountToken
import accounts.Notification2
import android.app.Activity
import android.os.Looper
import app.ui.SessionManager
import com.sellerex.id.IdConfiguration
import com.sellerex.id.SupercellId
import com.sellerex.id.SupercellIdDelegate
import com.sellerex.id.api.ApiError
import com.sellerex.id.model.IdSocialAccount
import java.lang.reflect.Proxy
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.IdServerStandIn

@RunWith(RobolectricTestRunner::class)
class StandInServerTest {
    /**
     * Started when the class is constructed. JUnit 4 builds a new instance for each test method,
     * so each test gets its own server, and tearDown stops it.
     */
    private val server = IdServerStandIn.start()

    /**
     * Polls the condition and idles the main looper between tries so posted callbacks run. The 10
     * ms sleep lets background threads make progress. The closing assertTrue fails the test if the
     * 10 000 ms deadline ran out first.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(condition())
    }

    /**
     * Waits until the deferred has completed, so await returns at once with the value or rethrows
     * the failure.
     */
    private fun <T> Deferred<T>.get(): T {
        waitFor { isCompleted }
        return runBlocking { await() }
    }

    @Before
    fun setUp() {
        // The companion reads the system property only once per class loader.
        SessionManager.serverUrl = server.url
        // A set-up activity that the delegate hands out as its presenting activity.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The game token "game-token" here is also passed to the web socket in the push test, and
        // useWebSocket is switched on for that test.
        val config = IdConfiguration.NONE.copy(_gameAccountToken = "game-token", language = "en", game = "game", environment = "dev", useWebSocket = true)
        // A host that answers only with its configuration and the presenting activity.
        val delegate = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SupercellIdDelegate::class.java)) { proxy, method, args ->
            when (method.name) {
                "getConfig" -> config
                "presentingActivity" -> activity
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args[0]
                else -> if (method.returnType == Boolean::class.javaPrimitiveType) false else null
            }
        } as SupercellIdDelegate
        // setUp calls this before updateSharedServices. The push test later reads the notification
        // queue from getSharedServices.
        SupercellId.setupWithDelegate(activity, delegate)
        SupercellId.updateSharedServices()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun anAccountMadeWithAPinLogsInWithEmailAndPinAndGetsItsScidToken() {
        val api = AccountApi(server.url, null)
        // The server holds the creation PIN, so server.pin stands in for reading it from an email.
        assertTrue(api.requestCreate("player@example.com", null, false).get())
        val created = api.confirmCreate("player@example.com", null, server.pin("player@example.com")!!).get()

        // PIN is read again after the login request, and confirmLogin below uses this login PIN
        // rather than the creation one.
        assertTrue(api.requestLogin("player@example.com", null, sendEmail = false, isInitialRequest = true).get())
        val pin = server.pin("player@example.com")!!
        // The same PIN goes to confirmLogin next, so the test expects validation to leave it
        // usable. A freshly created account is reported as not bound.
        assertFalse(api.validateLogin("player@example.com", null, pin, true).get().isBound)
        val token = api.confirmLogin("player@example.com", null, pin, true).get()

        assertTrue(token is AccountToken.ScidToken)
        // Logging in must return the same token that account creation returned.
        assertEquals(created.token, token.token)
    }

    @Test
    fun aWrongPinIsRefusedWithTheServersErrorKey() {
        val api = AccountApi(server.url, null)
        server.addAccount("player@example.com", null, "Player")
        assertTrue(api.requestLogin("player@example.com", null, sendEmail = false, isInitialRequest = true).get())
        // Picks a PIN that must differ from the issued one: if the server issued 000000 it sends
        // 000001, otherwise 000000.
        val wrongPin = if (server.pin("player@example.com") == "000000") "000001" else "000000"

        val confirm = api.confirmLogin("player@example.com", null, wrongPin, true)
        // get() is not used because it would rethrow the failure; waiting and reading the
        // completion exception lets the test inspect the ApiError.
        waitFor { confirm.isCompleted }
        assertEquals("invalid_pin", (confirm.getCompletionExceptionOrNull() as ApiError).message)
    }

    @Test
    fun aFriendRequestPushedOverTheWebsocketReachesTheNotificationQueue() {
        val me = server.addAccount("me@example.com", null, "Me")
        val friend = server.addAccount("friend@example.com", null, "Friend")
        // Connects as "me", using the same game token as the configuration.
        val socket = WebSocketClient(SessionManager.webSocketUrl(), "game-token", me.token)
        socket.setEnabled(true)
        // Until the server reports me's socket as connected, a pushed friend request could find no
        // one listening.
        waitFor { server.sockets.connected(me.scid) }

        assertTrue(server.createFriendRequest(friend, me))

        val queue = SupercellId.getSharedServices().notificationQueue.queue
        // Polls the shared queue until a friend-request notification carrying the sender's name
        // arrives over the socket.
        waitFor { queue.filterIsInstance<Notification2.FriendRequestCreated>().any { it.name == "Friend" } }
        assertEquals(IdSocialAccount.Scid(friend.scid), queue.filterIsInstance<Notification2.FriendRequestCreated>().last().account)
        // Closes the connection before tearDown stops the server.
        socket.setEnabled(false)
    }
}
