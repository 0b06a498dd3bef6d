/*
 * Stores each new inset rect on the activity. Only when a previous rect exists and its left or
 * right side differs are panel margins and head size recomputed, before storing.
 */
package com.sellerex.id.ui

import android.graphics.Rect
import com.sellerex.id.view.RootFrameLayout

internal class InsetsListener(private val mainActivity: MainActivity) :
    RootFrameLayout.InsetsListener {

    override fun applyInsets(insets: Rect) {
        val previousInsets = mainActivity.panelBounds
        val shouldUpdate = previousInsets != null &&
            (previousInsets.left != insets.left || previousInsets.right != insets.right)

        if (shouldUpdate) {
            mainActivity.updatePanelMargins()
            mainActivity.updateHeadSize()
        }
        mainActivity.panelBounds = insets
    }

}
