package example

import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Runs the main looper until [condition] holds (at most ten seconds), then asserts it. */
internal fun waitFor(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < deadline) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        Thread.sleep(10)
    }
    assertTrue(condition())
}

/**
 * Taps [view] as a finger does: scrolled to, as a player scrolls to it, then down and up at its centre, dispatched
 * through its window (none reaches a view that another covers).
 */
internal fun fingerTap(view: View) {
    view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
    val at = IntArray(2).also { view.getLocationInWindow(it) }
    val time = SystemClock.uptimeMillis()
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
        val event = MotionEvent.obtain(time, time, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0)
        view.rootView.dispatchTouchEvent(event)
        event.recycle()
    }
}

/** Drags [view] by [dy] pixels as a finger does: down at its centre, moved in steps a frame apart, up, through its window. */
internal fun fingerDrag(view: View, dy: Float) {
    val at = IntArray(2).also { view.getLocationInWindow(it) }
    val x = at[0] + view.width / 2f
    val y = at[1] + view.height / 2f
    val down = SystemClock.uptimeMillis()
    for (step in 0..11) {
        val action = when (step) { 0 -> MotionEvent.ACTION_DOWN; 11 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
        val event = MotionEvent.obtain(down, down + step * 16L, action, x, y + dy * minOf(step, 10) / 10, 0)
        view.rootView.dispatchTouchEvent(event)
        event.recycle()
    }
}

/** Each fragment in the window's navigation, head and body belongs to an entry of its back stack: one page shows. */
internal fun assertOnePage(window: com.sellerex.id.ui.MainActivity) {
    window.supportFragmentManager.executePendingTransactions()
    val tags = window.backStack.entries.flatMap { window.backStack.tagsOf(it) }
    val containers = setOf(com.sellerex.id.R.id.navigation, com.sellerex.id.R.id.head, com.sellerex.id.R.id.body)
    val strays = window.supportFragmentManager.fragments.filter { it.id in containers && it.tag !in tags }
    assertTrue("left on screen: $strays", strays.isEmpty())
}
