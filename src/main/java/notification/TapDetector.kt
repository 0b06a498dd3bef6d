/*
 * Layers tap detection over SwipeDismissTouchListener. Every event goes to the swipe delegate
 * first; then the press point is stored on ACTION_DOWN and compared on ACTION_UP.
 */
package notification

import android.view.MotionEvent
import android.view.View
import app.bind.DensityConstants

class TapDetector(view: View,
                  onDismiss: () -> Unit,
                  private val onTap: () -> Unit
) : View.OnTouchListener {

    private var downX = 0f
    private var downY = 0f

    private val delegate = SwipeDismissTouchListener(view, onDismiss)

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        if (event == null) {
            return false
        } else {
            val result = delegate.onTouch(view, event)

            when(event.action) {

                MotionEvent.ACTION_DOWN -> {
                    downX = event.x
                    downY = event.y
                }

                MotionEvent.ACTION_UP -> {
                    val dx = event.x - downX
                    val dy = event.y - downY

                    // A release within 10dp of the press counts as a tap.
                    val distance = 10f * DensityConstants.density

                    // Squared distances avoid a square root. At density 2 the limit is 20px, so a
                    // release 12px right and 16px down (20px) is a tap and returns true,
                    // overriding the delegate.
                    if (dx * dx + dy * dy <= distance * distance) {
                        onTap.invoke()
                        return true
                    }
                }

            }

            return result
        }
    }

}
