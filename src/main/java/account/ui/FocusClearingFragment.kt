/*
 * Makes the fragment's root view group focusable ahead of its children, and on any touch hides the
 * keyboard and clears the current focus. The touch handler returns false, so the touch still goes
 * on to normal handling. Once posted, the root requests focus, so focus starts on the container
 * rather than on a child.
 */
package account.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.android.billingclient.api.ScreenHelpers

abstract class FocusClearingFragment : TabSelectableFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val viewGroup = view as? ViewGroup

        viewGroup?.isFocusable = true
        viewGroup?.isFocusableInTouchMode = true
        viewGroup?.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS

        viewGroup?.setOnTouchListener { _, _ ->
            activity?.let { ScreenHelpers.hideKeyboard(it) }
            activity?.currentFocus?.clearFocus()

            false
        }

        viewGroup?.post {
            viewGroup.requestFocus()
        }
    }

    open fun onLayoutReady() {

    }


    override fun onTabPaused() {

    }

    override fun onDestroyView() {
        super.onDestroyView()

        onTabPaused()
    }
}
