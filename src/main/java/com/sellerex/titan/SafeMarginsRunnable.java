/*
 * Passes a DisplayCutout's safe insets to GameApp.setSafeMargins in bottom, top, left, right order
 * rather than the usual left, top, right, bottom.
 */
package com.sellerex.titan;

import android.view.DisplayCutout;

public final class SafeMarginsRunnable implements Runnable
{
    public final DisplayCutout cutout;

    public SafeMarginsRunnable(DisplayCutout cutout)
    {
        this.cutout = cutout;
    }

    public final void run()
    {
        GameApp.setSafeMargins(cutout.getSafeInsetBottom(), cutout.getSafeInsetTop(), cutout.getSafeInsetLeft(), cutout.getSafeInsetRight());
    }
}
