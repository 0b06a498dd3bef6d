package com.sellerex.titan;

/**
 * TitanWebView.moveView on the UI thread: places the web view at (x, y) of the game's canvas, scaled to the
 * screen by canvasScale. stretchToFill takes both scales as given; otherwise the smaller one keeps the aspect.
 */
public final class MoveViewRunnable implements Runnable {
    public final TitanWebView webView;
    public final boolean stretchToFill;
    public final float x;
    public final float y;
    public final float scaleX;
    public final float scaleY;
    public final float canvasScale;

    public MoveViewRunnable(TitanWebView webView, boolean stretchToFill, float x, float y, float scaleX, float scaleY, float canvasScale) {
        this.webView = webView;
        this.stretchToFill = stretchToFill;
        this.x = x;
        this.y = y;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.canvasScale = canvasScale;
    }

    public void run() {
        if (webView.webView == null) {
            return;
        }
        float horizontal = stretchToFill ? scaleX : Math.min(scaleX, scaleY);
        float vertical = stretchToFill ? scaleY : horizontal;
        webView.webView.setPivotX(0f);
        webView.webView.setPivotY(0f);
        webView.webView.setTranslationX(x * canvasScale);
        webView.webView.setTranslationY(y * canvasScale);
        webView.webView.setScaleX(horizontal);
        webView.webView.setScaleY(vertical);
    }
}
