/*
 * Shows a TitanWebView and its container, then sets the view's size and top-left margins from four
 * stored values. When the web view is interactive and landscape, it forces sensor portrait, hides
 * the stage view, switches the web view to immersive fullscreen and swaps the two axes; otherwise
 * the values map across directly. The chosen params are saved on the TitanWebView, which
 * WebViewReloadRunnable later applies to a recreated view.
 */
package com.sellerex.titan;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import com.sellerex.id.R;

public final class WebViewLayoutUpdater implements Runnable
{
    public final TitanWebView webView;
    public final int marginFirst;
    public final int marginSecond;
    public final int sizeFirst;
    public final int sizeSecond;

    public void run()
    {
        webView.webView.setVisibility(View.VISIBLE);
        ((View) webView.webView.getParent()).setVisibility(View.VISIBLE);

        // Margins can only be set through MarginLayoutParams; with any other params type, only the
        // visibility changes.
        if (webView.webView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)
        {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)webView.webView.getLayoutParams();

            if(webView.interactive && webView.landscape)
            {
                GameApp.getInstance().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

                // The stage view is looked up in the window, and if it is absent nothing is
                // hidden.
                View view  = GameApp.getInstance().getWindow().findViewById(R.id.stage);
                if (view != null)
                    view.setVisibility(View.INVISIBLE);

                webView.webView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

                // The axes swap here: sizeFirst 1280 and sizeSecond 720 give width 720 and height
                // 1280, and marginFirst becomes the top margin instead of the left.
                params.width = sizeSecond;
                params.height = sizeFirst;
                params.leftMargin = marginSecond;
                params.topMargin = marginFirst;
            }
            else
            {
                params.width = sizeFirst;
                params.height = sizeSecond;
                params.leftMargin = marginFirst;
                params.topMargin = marginSecond;
            }

            // The params object taken from the view is stored and then set back, so the view
            // applies the changed values.
            webView.layoutParams = params;
            webView.webView.setLayoutParams(params);
        }
    }

    public WebViewLayoutUpdater(TitanWebView webView, int marginFirst, int marginSecond, int sizeFirst, int sizeSecond)
    {
        this.webView = webView;
        this.marginFirst = marginFirst;
        this.marginSecond = marginSecond;
        this.sizeFirst = sizeFirst;
        this.sizeSecond = sizeSecond;
    }
}
