/*
 * Navigation fragment with one close button. It inflates its layout, exposes the button to the
 * base class through getCloseButton and navigationViews, and scales the button in when
 * showNavigationButton is called.
 */
package account.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import app.ui.animateScaleInOnLayout
import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.R

class NavigationFragment : BaseNavigationFragment() {
    companion object {
        // Read by TransitionUtils.sharedElements: views kept visible while the fragment changes.
        @JvmField
        val sharedElements = setOf(R.id.navigation_close_button)
    }

    /**
     * The button is looked up on each call and is null before the view exists or after it is
     * destroyed.
     */
    override fun getCloseButton(): View? = view?.findViewById<ImageButton>(R.id.navigation_close_button)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_navigation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // navigationViews is assigned before super.onViewCreated, so it is already set when the
        // base method runs. listOfNotNull leaves it empty if no close button is found.
        navigationViews = listOfNotNull(getCloseButton())

        super.onViewCreated(view, savedInstanceState)
    }

    override fun showNavigationButton(view: View) {
        // 500 ms or 300 ms depending on ScreenHelpers.isWideLayout(resources). It does nothing when the view is gone.
        getCloseButton()?.animateScaleInOnLayout(if (ScreenHelpers.isWideLayout(resources)) 500L else 300L)
    }
}
