/*
 * Once the bottom sheet dialog is shown, it opens the sheet fully expanded, skips the collapsed
 * stop and lets the sheet be swiped away.
 */
package account.ui

import android.content.DialogInterface
import android.widget.FrameLayout
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class BottomSheetShowListener(private val bottomSheetDialog: BottomSheetDialog) : DialogInterface.OnShowListener {

    override fun onShow(dialogInterface: DialogInterface) {
        // If the material sheet frame is not found, nothing is changed.
        val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        bottomSheet?.let {
            BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED
            BottomSheetBehavior.from(it).skipCollapsed = true
            BottomSheetBehavior.from(it).isHideable = true
        }
    }
}
