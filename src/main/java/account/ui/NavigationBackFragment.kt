/*
 * A navigation fragment whose only navigation control is a white-tinted back button. onViewCreated
 * fills the navigation view list and sets the tint before the base setup runs.
 * showNavigationButton scales the button in once it is laid out, taking 500 ms on wide layouts and
 * 300 ms otherwise. hideNavigationButton fades and shrinks it to nothing over 300 ms.
 */
package account.ui

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import app.animation.AnimationInterpolators
import app.ui.animateScaleInOnLayout
import com.sellerex.id.R

class NavigationBackFragment : BaseNavigationFragment() {

    companion object {
        // Read by TransitionUtils.sharedElements: views kept visible while the fragment changes.
        @JvmField
        val sharedElements = setOf(R.id.navigation_back_button)
    }

    override fun hideNavigationButton(view: View) {
        // Does nothing when the view or the button is not present.
        val backButton = getBackButton() ?: return
        backButton.animate()?.apply {
            this.alpha(0.0f)
            scaleX(0.0f)
            scaleY(0.0f)
            setDuration(300)
            setInterpolator(AnimationInterpolators.stepInterpolator)
            start()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_navigation_landscape_back, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The list is empty when the button can't be found.
        navigationViews = listOfNotNull(getBackButton())
        getBackButton()?.let {
            ImageViewCompat.setImageTintList(it, ColorStateList.valueOf(ContextCompat.getColor(view.context, R.color.white)))
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun showNavigationButton(view: View) {
        val backButton = getBackButton() ?: return

        val duration = if (com.android.billingclient.api.ScreenHelpers.isWideLayout(this.resources)) 500L else 300L
        backButton.animateScaleInOnLayout(duration)
    }

    override fun getBackButton(): ImageButton? {
        return view?.findViewById<ImageButton>(R.id.navigation_back_button)
    }
}
