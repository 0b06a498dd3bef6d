/*
 * Shows a single back button for the landscape layout. It scales the button in after the ENTER
 * animation, shrinks it out on EXIT, and tints it black or white after layout.
 * BaseNavigationFragment makes the button invisible when the back stack holds one entry or fewer,
 * and routes its clicks to handleBackAction.
 */
package account.ui

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.core.widget.ImageViewCompat
import app.animation.AnimationInterpolators
import app.ui.animateScaleInOnLayout
import app.ui.runAfterLayout
import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.R
import androidx.core.content.ContextCompat

/** Back navigation button for the landscape layout, tinted to match the layout direction and insets. */
internal open class LandscapeBackFragment : BaseNavigationFragment() {
    /**
     * Returns the narrower ImageButton type so the tint helpers below can take the result
     * directly.
     */
    final override fun getBackButton(): ImageButton? = view?.findViewById(R.id.navigation_back_button)

    final override fun showNavigationButton(view: View) {
        getBackButton()?.animateScaleInOnLayout(
            delay = if (ScreenHelpers.isWideLayout(resources)) {
                500L
            } else {
                300L
            }
        )
    }

    final override fun hideNavigationButton(view: View) {
        // Fades and scales the button to zero over 300 ms in every orientation, whereas the base
        // version hides only a wide-layout close button.
        getBackButton()?.animate()
            ?.alpha(0f)
            ?.scaleX(0f)
            ?.scaleY(0f)
            ?.setDuration(300L)
            ?.setInterpolator(AnimationInterpolators.stepInterpolator)
            ?.start()
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navigationViews = listOfNotNull(getBackButton())

        view.runAfterLayout {
            // Skips the tint if the fragment was removed before the layout pass ran.
            if (!isAdded) return@runAfterLayout

            getBackButton()?.let { button ->
                if (view.layoutDirection == View.LAYOUT_DIRECTION_RTL || ScreenHelpers.mainActivity(this)?.hasNoLeftInset() == true) {
                    ImageViewCompat.setImageTintList(button,
                        ColorStateList.valueOf(ContextCompat.getColor(view.context, R.color.black)))
                } else {
                    ImageViewCompat.setImageTintList(button,
                        ColorStateList.valueOf(ContextCompat.getColor(view.context, R.color.white)))
                }
            }
        }

        super.onViewCreated(view, savedInstanceState)
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.fragment_navigation_landscape_back, container, false)

    companion object {
        // Read by TransitionUtils.sharedElements: views kept visible while the fragment changes.
        @JvmField
        val sharedElements = setOf(R.id.navigation_back_button)
    }
}
