/*
 * Supplies the back and close buttons from the fragment_navigation_back layout to
 * BaseNavigationFragment. The base class fades these buttons during transitions and wires their
 * clicks, and the final overrides fix how the buttons are found and registered.
 */
package account.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sellerex.id.R

/** Back and close navigation buttons. */
internal open class BackButtonFragment : BaseNavigationFragment() {
    final override fun getBackButton(): View? = view?.findViewById(R.id.navigation_back_button)

    final override fun getCloseButton(): View? = view?.findViewById(R.id.navigation_close_button)

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // listOfNotNull drops either button if the layout lacks it, so setNavigationAlpha only
        // ever walks views that exist.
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
        inflater.inflate(R.layout.fragment_navigation_back, container, false)

    companion object {
        // Read by TransitionUtils.sharedElements: views kept visible while the fragment changes.
        @JvmField
        val sharedElements = setOf(R.id.navigation_back_button, R.id.navigation_close_button)
    }
}
