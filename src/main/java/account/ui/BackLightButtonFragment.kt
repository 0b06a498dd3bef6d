/*
 * Provides the same back and close buttons as the default variant, inflated from
 * fragment_navigation_back_light. BaseNavigationFragment fades the collected views during enter
 * and exit animations and attaches the click handlers in its onViewCreated.
 */
package account.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sellerex.id.R

/** Back and close navigation buttons with the light layout. */
internal open class BackLightButtonFragment : BaseNavigationFragment() {
    final override fun getBackButton(): View? = view?.findViewById(R.id.navigation_back_button)

    final override fun getCloseButton(): View? = view?.findViewById(R.id.navigation_close_button)

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only buttons found in the inflated view are kept, so when setNavigationAlpha later walks
        // this list a missing button is skipped rather than reached through null.
        navigationViews = listOfNotNull(
            getBackButton(),
            getCloseButton()
        )

        super.onViewCreated(view, savedInstanceState)
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.fragment_navigation_back_light, container, false)

    companion object {
        // Read by TransitionUtils.sharedElements: views kept visible while the fragment changes.
        @JvmField
        val sharedElements = setOf(R.id.navigation_back_button, R.id.navigation_close_button)
    }
}
