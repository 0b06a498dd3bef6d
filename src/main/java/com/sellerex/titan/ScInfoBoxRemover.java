/*
 * Detaches an info box's layout from its CoordinatorLayout parent and, if that leaves the
 * coordinator with no children, removes the coordinator from its own parent too.
 */
package com.sellerex.titan;

import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class ScInfoBoxRemover implements Runnable
{
    public final ScInfoBox infoBox;

    public final void run()
    {
        ScInfoBox infoBox = this.infoBox;
        CoordinatorLayout layout = (CoordinatorLayout)infoBox.boxLayout.getParent();

        // A null parent means the box is already detached, so nothing is removed.
        if (layout != null)
        {
            layout.removeView(infoBox.boxLayout);

            if (layout.getChildCount() == 0)
            {
                ViewGroup parent = (ViewGroup) layout.getParent();
                parent.removeView(layout);
            }
         }
    }

    public ScInfoBoxRemover(ScInfoBox infoBox)
    {
        this.infoBox = infoBox;
    }
}
