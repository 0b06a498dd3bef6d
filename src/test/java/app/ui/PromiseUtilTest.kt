/*
 * Checks the task helpers. thenUi continues a background task on the main thread, and mapFail
 * turns a thrown failure into a value. awaitWithMainLooper reads each result by idling
 * Robolectric's paused main looper until the deferred completes or five seconds pass, because
 * thenUi's step only runs once the looper is idled.
 */
package app.ui

import android.os.Looper
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PromiseUtilTest {

    private fun <T> Deferred<T>.awaitWithMainLooper(): T {
        val deadline = System.currentTimeMillis() + 5_000
        while (!isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return runBlocking { await() }
    }

    @Test
    fun thenUiRunsOnTheMainThreadAfterTheBackgroundTask() {
        var onMain = false
        val result = task { 2 }.thenUi {
            // Records whether the continuation ran on the main looper's thread. The background
            // result 2 times 3 gives the expected 6.
            onMain = Looper.myLooper() == Looper.getMainLooper()
            it * 3
        }.awaitWithMainLooper()
        assertEquals(6, result)
        assertTrue(onMain)
    }

    @Test
    fun mapFailTurnsAFailureIntoAValue() {
        // The exception's message "down" becomes the task's value, so await returns it instead of
        // rethrowing.
        val result = task<String> { throw IllegalStateException("down") }.mapFail { it.message!! }
        assertEquals("down", result.awaitWithMainLooper())
    }
}
