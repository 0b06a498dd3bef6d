/*
 * Tracks whether a tab fragment is selected. The flag is recomputed from the resumed state and the
 * user-visible hint on resume and whenever the hint changes, and onTabSelected is called only on a
 * change from false to true. The flag is saved under "tabSelected" and restored in
 * onViewStateRestored, and onTabPaused runs when the view is destroyed.
 */
package account.ui

import android.os.Bundle
import androidx.fragment.app.Fragment

abstract class TabSelectableFragment : Fragment() {
    @JvmField
    var tabSelected: Boolean? = null

    open val isSelectable: Boolean get() = isResumed && userVisibleHint

    open fun onTabSelected() {

    }


    open fun onTabPaused() {

    }

    fun refreshTabSelection() {
        setTabSelected(isSelectable)
    }

    // Notifies only on a change from unselected to selected.
    fun setTabSelected(tabSelected: Boolean?) {
        val previous = this.tabSelected
        // A null on either side counts as no change, so the first value set never notifies; for
        // example, null to true is silent.
        val changed = previous != null && tabSelected != null && previous != tabSelected
        this.tabSelected = tabSelected

        if (changed && tabSelected == true) {
            onTabSelected()
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Without saved state this sets false, giving a known starting value from which a later
        // true can notify.
        setTabSelected(savedInstanceState?.getBoolean("tabSelected", false) ?: false)
    }

    final override fun setUserVisibleHint(value: Boolean) {
        super.setUserVisibleHint(value)

        refreshTabSelection()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        onTabPaused()
    }

    override fun onResume() {
        super.onResume()

        refreshTabSelection()
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // A null flag is not saved, so a restore without it falls back to false.
        tabSelected?.let {
            outState.putBoolean("tabSelected", it)
        }
    }
}
