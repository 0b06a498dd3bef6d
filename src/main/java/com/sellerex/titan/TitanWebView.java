/*
 * Overlays an Android WebView on the game window and bridges it to native code. The public methods
 * may be called from any thread: each posts a runnable to the UI thread through GameApp, because a
 * WebView must be driven from there. The client classes send page, error and swipe events back
 * through runOnView to the native methods declared here. init must run first; it creates a root
 * layout, the WebView and a hidden container for fullscreen custom views. The custom view and its
 * client are static, so only one can be shown at a time across all instances, and file-chooser
 * results return through request code 41019.
 */
package com.sellerex.titan;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import com.sellerex.id.R;

public class TitanWebView {

    /**
     * Null until the UI-thread task in init builds it, and left null if the WebView constructor
     * throws; isVisible then reports false.
     */
    public WebView webView;
    public FrameLayout rootLayout;
    public FrameLayout customViewContainer;
    public ViewGroup.MarginLayoutParams layoutParams;

    public TitanWebChromeClient chromeClient;

    /**
     * Holds the cached answer for canGoBack, so callers off the UI thread need not query the
     * WebView.
     */
    public boolean backAvailable;
    public String url;
    public boolean interactive;
    public boolean landscape;

    /**
     * Pending file-chooser callbacks: uploadMessage is used before API 21 and filePathCallback
     * from API 21. Each is answered once and then set to null.
     */
    public ValueCallback<Uri> uploadMessage;
    public ValueCallback<Uri[]> filePathCallback;

    /**
     * Static, so shared by all instances. It is non-null exactly while a fullscreen custom view is
     * attached, which is what isInCustomView reports.
     */
    public static View customView;
    /**
     * Holds the chrome client that showed the current custom view, so hideCustomView can route the
     * hide back to the instance that owns the container.
     */
    public static TitanWebChromeClient customViewClient;
    public WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Set through setObjPtr, and zeroed by close on the calling thread before the UI-thread close
     * work runs.
     */
    public long objPtr = 0L;

    /**
     * Does nothing when no custom view is shown; otherwise onHideCustomView clears both static
     * fields.
     */
    public static void hideCustomView() {
        if (customViewClient == null)
            return;

        customViewClient.onHideCustomView();
    }

    public static boolean isInCustomView() {
        return customView != null;
    }

    /**
     * Puts GameApp back to its defaultOrientation and makes the view with id stage visible again
     * when the window has one.
     */
    public static void restoreOrientation() {
        GameApp.getInstance().setRequestedOrientation(GameApp.getInstance().defaultOrientation);
        View view = GameApp.getInstance().getWindow().findViewById(R.id.stage);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public boolean canGoBack() {
        return backAvailable;
    }

    public void close() {
        objPtr = 0;
        GameApp.getInstance().runOnUiThread(new CloseRunnable(this));
    }

    public native void onPageStarted(String url);

    public native boolean shouldOverrideUrlLoading(String url);

    public native void onPageFinished(String url);

    public native void onReceivedError(String url);

    public native void onSwipeRight();

    public native void hideNative();

    /**
     * Like the other public actions, this only queues work with runOnUiThread, so it returns
     * before the script runs.
     */
    public void eval(String js) {
        GameApp.getInstance().runOnUiThread(new EvalRunnable(this, js));
    }

    public void goBack() {
        GameApp.getInstance().runOnUiThread(new GoBackRunnable(this));
    }

    public void hide() {
        GameApp.getInstance().runOnUiThread(new HideRunnable(this));
    }


    /**
     * interactive is stored at once on the caller's thread, while building the layout waits for
     * the UI thread. The null check on webView makes any call after a successful init do nothing.
     */
    public void init(boolean isDebugBuild, boolean interactive) {
        GameApp gameApp = GameApp.getInstance();

        this.interactive = interactive;

        gameApp.runOnUiThread(()-> {
            if (webView == null) {
                // Orientation is sampled once, when the WebView is first built.
                landscape = gameApp.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

                rootLayout = new FrameLayout(gameApp);
                FrameLayout.LayoutParams rootLayoutParams =
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT);

                rootLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

                gameApp.getWindow().addContentView(rootLayout, rootLayoutParams);

                // chromeClient and rootLayout must exist before createWebView, which installs the
                // client and adds the WebView to the layout.
                chromeClient = new TitanWebChromeClient(this);

                createWebView();

                if (webView != null) {
                    customViewContainer = new FrameLayout(gameApp);
                    FrameLayout.LayoutParams webParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

                    // The custom-view container starts hidden. Because it is added after
                    // rootLayout, it sits over it once onShowCustomView makes it visible.
                    customViewContainer.setVisibility(View.GONE);

                    webParams.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

                    gameApp.getWindow().addContentView(customViewContainer, webParams);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // Remote debugging of page contents is turned on only for debug builds on
                        // API 19 and above.
                        if (isDebugBuild) {
                            WebView.setWebContentsDebuggingEnabled(true);
                        }
                    }
                }
            }
        });
    }

    public void addSwipeRightRecognizer() {

        GameApp.getInstance().runOnUiThread(new GestureListenerSetup(this, this));
    }

    public boolean isVisible() {
        return webView != null && webView.getVisibility() == View.VISIBLE;
    }

    public void loadHTML(String optionsJSON) {
        GameApp.getInstance().runOnUiThread(new LoadHtmlRunnable(this, optionsJSON));
    }

    public void loadURL(String url) {
        GameApp.getInstance().runOnUiThread(new LoadUrlRunnable(this, url));
    }

    /**
     * Hands the position, both scales, the canvas scale and the stretch flag to MoveViewRunnable
     * on the UI thread.
     */
    public void moveView(float x, final float scaleX, float y, final float scaleY, float transX, final float transY, final float canvasScale, final boolean stretchToFill) {
        GameApp.getInstance().runOnUiThread(new MoveViewRunnable(this, stretchToFill, x, y, scaleX, scaleY, canvasScale));
    }

    public void reload() {
        GameApp.getInstance().runOnUiThread(new ReloadRunnable(this));
    }

    public void setAlpha(float alpha) {
        GameApp.getInstance().runOnUiThread(new SetAlphaRunnable(this, alpha));
    }

    @SuppressLint("SourceLockedOrientationActivity")
    public void show(int top, int left, int right, int bottom) {
        // The four edges reach WebViewLayoutUpdater in top, left, right, bottom order.
        GameApp.getInstance().runOnUiThread(new WebViewLayoutUpdater(this, top, left, right, bottom));
    }

    public long getObjPtr() {
        return objPtr;
    }

    public void setObjPtr(long ptr) {
        objPtr = ptr;
    }

    /**
     * Must run on the UI thread after rootLayout and chromeClient are set. The WebView starts
     * invisible, with a transparent background and alpha 0, so nothing shows until later show and
     * setAlpha calls. JavaScript and DOM storage are enabled for the pages it loads.
     */
    public final void createWebView() {
        try {
            webView = new WebView(GameApp.getInstance());
        }
        catch (Exception e) {
            webView = null;
            return;
        }

        webView.setVisibility(View.INVISIBLE);
        webView.setBackgroundColor(0x00000000);
        webView.setAlpha(0.f);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new TitanWebViewClient(this));
        webView.setWebChromeClient(chromeClient);

        rootLayout.addView(webView);
    }

    public void slideUp(final View v) {
        v.setVisibility(View.VISIBLE);
    }

    /**
     * One listener is registered per chooser launch, and it removes itself after handling request
     * 41019; other request codes pass through untouched.
     */
    public final class FileChooserResultListener implements GameApp.OnActivityResultListener {

        @Override
        public final void onActivityResult(int requestCode, int resultCode, Intent intent) {

            if (requestCode == 41019) {
                // From API 21 the Uri array result is delivered, and a cancel sends null. The
                // callback is then set to null so it fires only once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (filePathCallback != null) {
                        if (resultCode == Activity.RESULT_CANCELED) {
                            filePathCallback.onReceiveValue(null);
                        } else if (resultCode == Activity.RESULT_OK) {
                            filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                        }

                        filePathCallback = null;
                    }
                } else {
                    // Before API 21 a single Uri is delivered, which stays null unless the result
                    // is OK and carries an intent.
                    Uri result = null;

                    if (uploadMessage != null) {
                        if (resultCode == Activity.RESULT_OK && intent != null) {
                            result = intent.getData();
                        }

                        uploadMessage.onReceiveValue(result);
                        uploadMessage = null;
                    }
                }

                GameApp.getInstance().removeActivityResultListener(this);
            }
        }
    }

    public class TitanWebChromeClient extends WebChromeClient {

        /**
         * The argument is not stored; the enclosing TitanWebView is reached as the outer instance.
         */
        public TitanWebChromeClient(TitanWebView webView) {
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {

            // Because customView is static, a second request from any instance is refused at once
            // by reporting the new view as hidden.
            if ( customView != null ) {
                callback.onCustomViewHidden();
                return;
            }

            customView = view;
            customViewClient = this;
            customViewContainer.setVisibility(View.VISIBLE);
            customViewContainer.addView(view);

            customViewCallback = callback;
        }

        @Override
        public void onHideCustomView() {
            // The steps run in order: hide and detach the view, tell the WebView it is hidden,
            // then clear the statics so isInCustomView turns false.
            super.onHideCustomView();

            if (customView == null)
                return;

            customViewContainer.setVisibility(View.GONE);
            customView.setVisibility(View.GONE);

            customViewContainer.removeView(customView);

            customViewCallback.onCustomViewHidden();
            customView = null;
            customViewClient = null;
        }

        @TargetApi(21)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // A chooser that is still waiting is answered with null before it is replaced, so no
            // earlier request is left open.
            if (TitanWebView.this.filePathCallback != null) {
                TitanWebView.this.filePathCallback.onReceiveValue(null);
            }

            TitanWebView.this.filePathCallback = filePathCallback;

            // The result comes back through FileChooserResultListener with request code 41019
            Intent intent = fileChooserParams.createIntent();
            try {
                GameApp.getInstance().startActivityForResult(intent, 41019);
                // If no activity can handle the intent, the stored callback is cleared and false
                // is returned, which tells the WebView no chooser was shown.
                GameApp.getInstance().addActivityResultListener(new FileChooserResultListener());
                return true;
            } catch (ActivityNotFoundException e) {
                TitanWebView.this.filePathCallback = null;
                return false;
            }
        }
    }

    /**
     * Forwards page lifecycle events and errors from the WebView to the owner's native methods
     * through GameApp.runOnView.
     */
    public class TitanWebViewClient extends WebViewClient {

        public TitanWebView owner;

        public TitanWebViewClient(TitanWebView owner) {
            this.owner = owner;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            GameApp activity = GameApp.getInstance();

            // Back availability is refreshed after every finished page, before the finished event
            // is queued for native code.
            activity.runOnUiThread(new CanGoBackRunnable(this));
            activity.runOnView(new PageFinishedRunnable(this, url));
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            GameApp.getInstance().runOnView(new PageStartedRunnable(this, url));
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            super.shouldOverrideUrlLoading(view, url);

            GameApp activity = GameApp.getInstance();

            // Native code decides here: returning true stops the WebView from loading the URL
            // itself.
            return owner.shouldOverrideUrlLoading(url);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);

            reportError(description, failingUrl);
        }

        @TargetApi(23)
        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            webResourceResponse.getStatusCode();
            // Only main-frame HTTP errors are reported; failing images, scripts and other
            // sub-resources are ignored.
            if (!webResourceRequest.isForMainFrame()) {
                return;
            }
            CharSequence description = webResourceResponse.getReasonPhrase();
            String url = webResourceRequest.getUrl().toString();
            reportError(description, url);
        }

        @TargetApi(23)
        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
            webResourceError.getErrorCode();
            // Main-frame errors reach the older override through super, which reports them; a sub-resource's error is
            // not the page's.
        }

        /**
         * Only the failing URL reaches the native onReceivedError, through ReceivedErrorRunnable.
         */
        public final void reportError(CharSequence description, String failingUrl) {
            GameApp.getInstance().runOnView(new ReceivedErrorRunnable(this, failingUrl));
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // The current visibility is passed to WebViewReloadRunnable. Returning true tells the
            // system the crash was handled, so the app process is not killed along with the
            // renderer.
            int visibility = view.getVisibility();
            if (GameApp.getInstance() != null) {
                GameApp.getInstance().runOnUiThread(new WebViewReloadRunnable(this, visibility));
            }
            return true;
        }
    }

    public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        public TitanWebView owner = TitanWebView.this;

        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A right swipe needs more than 120 px of rightward travel and a horizontal speed
            // above 200 px/s. For example, moving from x 100 to 250 at 400 px/s passes, while
            // moving from 100 to 200 does not. Returning false leaves the event unconsumed.
            if (e2.getX() - e1.getX() > 120.0f &&
                    Math.abs(velocityX) > 200.0f) {
                GameApp.getInstance().runOnView(new SwipeRightRunnable(this));
            }

            return false;
        }
    }
}
