/*
 * Watches window insets and, when the display reports a cutout, queues a SafeMarginsRunnable
 * through the app's runOnView to pass the safe insets on; the insets are returned unchanged.
 */
package com.sellerex.titan;

import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

public final class DisplayCutoutListener implements View.OnApplyWindowInsetsListener
{
    public final GameApp app;

    public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets)
    {
        DisplayCutout screenCutout = windowInsets.getDisplayCutout();
        // getDisplayCutout is null when no cutout is reported, and then no margins are sent.
        if(screenCutout != null)
        {
            app.runOnView(new SafeMarginsRunnable(screenCutout));
        }

        return windowInsets;
    }

    public DisplayCutoutListener(GameApp app)
    {
        this.app = app;
    }
}
