/*
 * Shows a small popup with any content layout beside an anchor rectangle on screen, with a tail
 * pointing at the anchor. newInstance stores the anchor rect, the content layout id and the side
 * flag as arguments, and onCreateView inflates that content into the popup frame. onViewCreated
 * waits for the first layout, then sets gravity, tail, padding and vertical offset before
 * springing the popup in from 70% scale. Tapping the root dismisses it, and dismissWithAnimation
 * shrinks the container back to 70%.
 */
package account.ui

import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.dynamicanimation.animation.SpringAnimation
import app.animation.AnimationInterpolators
import app.ui.getFrameOnScreen
import app.ui.relayout
import app.ui.runAfterLayout
import com.sellerex.id.R

class InfoDialog : BaseDialogFragment() {
    companion object Factory {
        fun newInstance(rect: Rect, layout: Int, side: Boolean): InfoDialog {
            val fragment = InfoDialog()
            fragment.arguments = (fragment.arguments ?: Bundle()).apply {
                putParcelable("rect", rect)
                putInt("layout", layout)
                putBoolean("side", side)
            }
            return fragment
        }
    }

    private val dismissOnTap = true
    override val animationDuration: Long = 70

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.SupercellIdInfoDialogTheme)
    }

    override fun dismissWithAnimation() {
        // The base dismissal starts first and the container scale-down plays alongside it; the
        // scale-down is skipped when the view or container is absent.
        super.dismissWithAnimation()

        val fragmentView = view?.findViewById<FrameLayout>(R.id.dialogContainer) ?: return
        fragmentView.animate()?.apply {
            setDuration(animationDuration)
            setInterpolator(AnimationInterpolators.easeOut)
            this.scaleX(0.7f)
            scaleY(0.7f)
            start()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_info_dialog, container, false)

        val layoutId = arguments?.getInt("layout") ?: return rootView
        inflater.inflate(layoutId, rootView.findViewById<FrameLayout>(R.id.info_dialog_content), true)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (dismissOnTap) {
            // The whole root is clickable, so a tap on the area around the popup closes it; the
            // click sound is turned off.
            view.isSoundEffectsEnabled = false
            view.setOnClickListener { dismissWithAnimation() }
        }
        val nativeButtonFrame = arguments?.getParcelable("rect") ?: Rect()
        val isLeftSide = arguments?.getBoolean("side") == true
        val dialogFragment = view.findViewById<FrameLayout>(R.id.dialogContainer)
        // Kept invisible until it has been positioned and scaled, so it never flashes at its
        // unadjusted place.
        dialogFragment.alpha = 0f
        dialogFragment.runAfterLayout {
            // The layout callback can run after the fragment was removed, and in that case nothing
            // is touched.
            if (!isAdded) return@runAfterLayout

            (dialogFragment.layoutParams as? FrameLayout.LayoutParams)?.apply {
                val inRtl = ViewCompat.getLayoutDirection(dialogFragment) == ViewCompat.LAYOUT_DIRECTION_RTL
                // isLeftSide means the start side in the layout direction: left-to-right gives
                // LEFT gravity, right-to-left gives RIGHT.
                gravity = Gravity.CENTER_VERTICAL or if (inRtl xor isLeftSide) Gravity.LEFT else Gravity.RIGHT
            }

            val dialogTailStart = view.findViewById<ImageView>(R.id.dialogTailStart)
            dialogTailStart.visibility = if (isLeftSide) View.VISIBLE else View.GONE
            val dialogTail = view.findViewById<ImageView>(R.id.dialogTail)
            dialogTail.visibility = if (!isLeftSide) View.VISIBLE else View.GONE

            view.relayout()

            val viewFrame = view.getFrameOnScreen()
            val dialogFrame = dialogFragment.getFrameOnScreen()

            // Pad the dialog on the anchor's side so that its tail reaches the anchor rect
            var deltaDialogX = 0
            val inRtl = ViewCompat.getLayoutDirection(dialogFragment) == ViewCompat.LAYOUT_DIRECTION_RTL
            if (inRtl xor isLeftSide) {
                // Example: an anchor right edge at 120 px and a popup left edge at 0 add 120 px of
                // left padding, so the visible content begins at the anchor's edge.
                deltaDialogX = nativeButtonFrame.right - dialogFrame.left
                dialogFragment.setPadding(
                        dialogFragment.paddingLeft + deltaDialogX, dialogFragment.paddingTop,
                        dialogFragment.paddingRight, dialogFragment.paddingBottom
                )
            } else {
                // Mirrored case: a popup right edge at 1080 and an anchor left edge at 960 add 120
                // px of right padding.
                deltaDialogX = dialogFrame.right - nativeButtonFrame.left
                dialogFragment.setPadding(
                        dialogFragment.paddingLeft, dialogFragment.paddingTop,
                        dialogFragment.paddingRight + deltaDialogX, dialogFragment.paddingBottom
                )
            }

            view.relayout()

            // The pivot sits on the padded edge, at the anchor, so the scale spring grows the
            // popup out of the anchor point.
            dialogFragment.pivotX = if (inRtl xor isLeftSide) deltaDialogX.toFloat() else (dialogFragment.width - deltaDialogX.toFloat())
            dialogFragment.pivotY = dialogFragment.height * 0.5f

            // Center the dialog on the anchor vertically, kept within the root view's bounds
            val deltaY = nativeButtonFrame.exactCenterY() - dialogFrame.exactCenterY()
            // topY is the furthest the popup may move up and bottomY the furthest it may move down
            // while staying inside the root view; deltaY is clamped between them.
            val topY = viewFrame.top - dialogFrame.top
            val bottomY = viewFrame.bottom - dialogFrame.bottom
            // Example: anchor center 100, popup center 500, popup top 300 and root top 0 give
            // deltaY -400 and topY -300, so the popup moves up by 300.
            dialogFragment.translationY = if (deltaY >= topY) {
                if (deltaY > bottomY) bottomY.toFloat() else deltaY.toFloat()
            } else {
                topY.toFloat()
            }

            val dialogTailttt = view.findViewById<ImageView>(R.id.dialogTail)
            // The tail takes the part of deltaY that the clamp removed, -100 in the example above,
            // so it still points at the anchor center.
            dialogTailttt?.translationY = deltaY - dialogFragment.translationY

            val dialogTailSt = view.findViewById<ImageView>(R.id.dialogTailStart)
            dialogTailSt?.translationY = deltaY - dialogFragment.translationY

            dialogFragment.scaleX = 0.7f
            dialogFragment.scaleY = 0.7f

            SpringAnimation(dialogFragment, SpringAnimation.SCALE_X, 1f).apply {
                spring.dampingRatio = 0.5f
                spring.stiffness = 600f
                start()
            }
            SpringAnimation(dialogFragment, SpringAnimation.SCALE_Y, 1f).apply {
                spring.dampingRatio = 0.5f
                spring.stiffness = 600f
                start()
            }
            dialogFragment.alpha = 1f
        }
    }
}
