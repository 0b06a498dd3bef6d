package account.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import app.ui.animateScaleInOnLayout
import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.R

/**
 * Light-layout variant; the rest matches NavigationFragment.
 */
class LightNavigationFragment : BaseNavigationFragment() {
    companion object {
        // Read by TransitionUtils.sharedElements: views kept visible while the fragment changes.
        @JvmField
        val sharedElements = setOf(R.id.navigation_close_button)
    }

    override fun getCloseButton(): View? = view?.findViewById<ImageButton>(R.id.navigation_close_button)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_navigation_light, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set before super.onViewCreated, so the base setup runs with this layout's close button
        // already assigned.
        navigationViews = listOfNotNull(getCloseButton())

        super.onViewCreated(view, savedInstanceState)
    }

    override fun showNavigationButton(view: View) {
        // The scale-in takes 500 ms or 300 ms depending on ScreenHelpers.isWideLayout(resources). It is skipped when
        // there is no view.
        getCloseButton()?.animateScaleInOnLayout(if (ScreenHelpers.isWideLayout(resources)) 500L else 300L)
    }
}
