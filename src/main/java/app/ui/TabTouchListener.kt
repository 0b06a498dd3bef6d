/*
 * Handles touches on a tab button: it plays the tab-switch sound on release and bounces the
 * button's left and right tab icons through playIconBounce. It returns true on ACTION_DOWN so that
 * the view also receives the later ACTION_UP. It returns false for every other action, so those
 * events are not consumed.
 */
package app.ui

import android.view.MotionEvent
import android.view.View
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.EdgeAntialiasingImageView
import sound.SoundPlayer

internal class TabTouchListener(private val button: View) : View.OnTouchListener {
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        return when(motionEvent.action) {
            MotionEvent.ACTION_UP -> {
                SupercellId.getSharedServices().soundPlayer.playEffect(SoundPlayer.SoundEffect.TAB_SWITCH)
                val leftImageView = this.button.findViewById<View>(R.id.tab_icon_left) as EdgeAntialiasingImageView
                val rightImageView = this.button.findViewById<View>(R.id.tab_icon_right) as EdgeAntialiasingImageView
                playIconBounce(leftImageView, rightImageView)
                true
            }
            MotionEvent.ACTION_DOWN -> true
            else -> false
        }
    }
}
